/*
 * Shows a dialog with an animated view, a close icon and a paid-course link. Tapping the animated
 * view posts the stored data string to an awards endpoint, and the paid-course link opens
 * CourseListActivity. Frame-animation callbacks keep the close icon disabled while the animation
 * runs and start the smash sound 500 ms in; they then enable and reveal the link. The Player is
 * created by the two-argument constructor and is stopped and released on dismissal.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.okgo.NetUtil;

public class SmashGuide extends BaseGuide implements FrameAnimation.AnimationListener, DialogInterface.OnDismissListener {
	private Player         player;
	private AnimView       animView;
	private ImageView      ivClose;
	/**
	 * Request body for the awards post; only the two-argument constructor sets it.
	 */
	private String         data;
	private View           listPaidCourse;


	public SmashGuide(Context context, String data) {
		this(context);
		this.data = data;
		this.player = new Player();
		setOnDismissListener(this);
	}

	public SmashGuide(Context context) {
		super(context);
	}

	/**
	 * Every tapped view is disabled first so a control cannot fire twice. The animated view also
	 * triggers the awards post.
	 */
	@Override
	protected boolean onViewClick(View v) {
		v.setEnabled(false);
		if (v.getId() == R.id.ar_anim_view)
		{
			doLaunchSmash();
			giveBack2users();
		}
		else if(v.getId() == R.id.v_list_paid_courses)
		{
			doListPaidCourse();
		}

		// the dialog stays open while the smash animation plays
		return v.getId() != R.id.ar_anim_view;
	}

	/**
	 * Opens CourseListActivity with a two-entry bundle: the page url and an empty title.
	 */
	private void doListPaidCourse() {
		Context context = getContext();
		String url = "http://203.0.113.10/template/html/courseListPage/courseListPage.html?showAllList=0";
		Intent intent = new Intent(context, CourseListActivity.class);
		Bundle params = new Bundle(2);
		params.putString("url", url);
		params.putString("title", "");
		intent.putExtras(params);
		context.startActivity(intent);
	}

	private void doLaunchSmash() {
	}

	@Override
	protected int getOffset() {
		return 0;
	}

	@Override
	protected void initViews() {
		animView = (AnimView) findViewById(R.id.ar_anim_view);
		ivClose = (ImageView) findViewById(R.id.iv_close);

		// The paid-course link starts hidden and disabled; only onAnimationEnded reveals and
		// enables it.
		listPaidCourse = findViewById(R.id.v_list_paid_courses);
		listPaidCourse.setEnabled(false);
		listPaidCourse.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		ivClose.setOnClickListener(this);
		animView.setOnClickListener(this);
		listPaidCourse.setOnClickListener(this);
	}

	@Override
	protected int getContentLayoutID() {
		return R.layout.smash_dialog_layout;
	}

	/**
	 * The close icon stays disabled for the run. The sound is posted through the anim view to
	 * start 500 ms after the animation begins.
	 */
	@Override
	public void onAnimationStarted() {
		ivClose.setEnabled(false);
		animView.postDelayed(new Runnable() {
			@Override
			public void run() {
				player.startPlayer(R.raw.smash, Link.NORMAL);
			}
		},500);
	}

	@Override
	public void onAnimationEnded() {
		ivClose.setEnabled(true);
		listPaidCourse.setEnabled(true);
		listPaidCourse.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat() {
	}

	/**
	 * Posts data as the request body; the success callback ignores the response.
	 */
	private void giveBack2users() {
		NetUtil.doPost("http://203.0.113.10/user/receive/awards", data, new TextListener(MainApp.instances) {
			@Override
			public void onSuccess(Response<String> response) {

			}
		});
	}

	/**
	 * Stops any playing sound and releases the Player reference.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (player != null) {
			player.stopPlayer();
			player = null;
		}
	}
}
