/*
 * Shows a second sign-in reward dialog that announces count, 15 by default, in two text views.
 * initData writes the text when the views are found and again on each setCount, not when the
 * dialog shows. Showing starts the success sound if setPlayer supplied a Player, and grows the
 * view from half scale and opacity to full in one second. A tap on either button disables it, may
 * set Common.toActionPlan, stops the sound and runs the reverse animation, which finally passes
 * the icon view to onClick.
 */
package com.zalvotia.kidbook.discern;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.Common;

public class SignInGuideSecond extends BaseGuide implements DialogInterface.OnShowListener, Player.IListener, Animator.AnimatorListener {
	private Player player;
	private ImageView ivImage;
	private TextView textView_1;
	private TextView textView_2;
	private Button button;
	/**
	 * Reward amount shown in both text views; it stays 15 until setCount changes it.
	 */
	private int count = 15;
	private Button mBtnGoAction;

	public SignInGuideSecond(Context context, GuideType type) {
		super(context, type);
		setOnShowListener(this);
	}

	/**
	 * initData runs last because it needs the text views found just above.
	 */
	@Override
	protected void initViews() {
		ivImage = (ImageView) findViewById(R.id.iv_sign_in_icon);
		button = (Button) findViewById(R.id.btn_signin_complete);
		textView_1 = (TextView) findViewById(R.id.tv_signin_prize_1);
		textView_2 = (TextView) findViewById(R.id.tv_signin_prize_2);
		mBtnGoAction = (Button) findViewById(R.id.btn_action_plan);
		view.setScaleY(0.5f);
		view.setScaleX(0.5f);
		view.setAlpha(0.5f);
		initData();
	}

	@Override
	protected void initListener() {
		if (button != null)
		{
			button.setOnClickListener(this);
			mBtnGoAction.setOnClickListener(this);
		}
	}

	@Override
	protected int getContentLayoutID() {
		return R.layout.second_sign_in_success;
	}

	@Override
	protected boolean hasOffsetY() {
		return true;
	}

	@Override
	protected boolean isCancelOnTouchOutside() {
		return false;
	}

	/**
	 * Plays the sound only if a Player was set, then animates scaleX, scaleY and alpha from 0.5 to
	 * 1 over 1000 ms. The text is not refreshed here.
	 */
	@Override
	public void onShow(DialogInterface dialog) {
		if (player != null)
			player.startPlayer(R.raw.signin_success, Link.NORMAL);

		PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
		PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
		PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("Alpha", 0.5f, 1f);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, p1, p2, p3);
		animator.setDuration(1000);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	/**
	 * Silences the sound and shrinks from 1 back to 0.5 over 1000 ms before the end listener's
	 * step.
	 */
	private void onHide() {
		if (player != null)
			player.stopPlayer();

		PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f);
		PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f);
		PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("Alpha", 1f, 0.5f);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, p1, p2, p3);
		animator.setDuration(1000);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// a click on the icon closes the dialog once the hide animation is done
				onClick(ivImage);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	/**
	 * The icon branch, reached when the hide animation ends, only drops the player reference.
	 * Other views are disabled immediately so repeated taps cannot queue another hide. The
	 * action-plan button also sets Common.toActionPlan.
	 */
	@Override
	protected boolean onViewClick(View v) {
		if (v == ivImage) {
			if (player != null)
				player = null;
			return true;
		}
		v.setEnabled(false);
		if(v.getId() == R.id.btn_action_plan)
		{
			Common.toActionPlan = true;
		}
		onHide();
		return false;
	}

	/**
	 * isPlayEnd goes false on start and true on stop, error or completion, each of which then
	 * calls check4Exit.
	 */
	@Override
	public void onPlayStart(MediaPlayer player, Link link) {
		isPlayEnd = false;
	}

	@Override
	public void onPlayStop(Link link) {
		isPlayEnd = true;
		check4Exit();
	}

	@Override
	public void onPlayError(Link link) {
		isPlayEnd = true;
		check4Exit();
	}

	@Override
	public void onPlayCompletion(Link link) {
		isPlayEnd = true;
		check4Exit();
	}

	@Override
	public void onAnimationStart(Animator animation) {
		isAnimEnd = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		isAnimEnd = true;
		check4Exit();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		isAnimEnd = true;
		check4Exit();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		isAnimEnd = false;
	}

	private void check4Exit() {
		if (isPlayEnd) {
		}
	}

	/**
	 * Returns early until textView_1 exists. The @ placeholder becomes count plus 个, so the
	 * default 15 renders 15个 in the coloured font tag, and textView_2 reads x15. Html.fromHtml
	 * takes the legacy-mode flag on API 24 and later and the one-argument form before that.
	 */
	private void initData() {
		if (textView_1 == null) return;
		String tx = "<p>恭喜你任务奖励 <font size=\"3\" color=\"#FEDB19\">@</font> 熊熊蛋</p>";
		tx = tx.replace("@", count + "个");
		Spanned text = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			text = Html.fromHtml(tx, Html.FROM_HTML_MODE_LEGACY);
		} else {
			text = Html.fromHtml(tx);
		}
		if (text != null) textView_1.setText(text);
		textView_2.setText("x" + count);
	}

	/**
	 * Refreshes the text at once when the views exist. If called earlier, initData returns early
	 * and the stored value is shown when initViews calls it.
	 */
	public void setCount(int count) {
		this.count = count;
		initData();
	}

	private boolean isPlayEnd;
	private boolean isAnimEnd;

	/**
	 * Registering as listener lets the play callbacks track isPlayEnd. A null player keeps show
	 * and hide silent.
	 */
	public void setPlayer(Player player) {
		this.player = player;
		if (this.player != null)
			this.player.setiListener(this);
	}
}
