/*
 * Shows a list of directory entries for a VIP audio or course set, and sends taps on those entries
 * either to playback or to a membership prompt. Its data arrives only over EventBus: while the
 * fragment is resumed, it takes the directory list, the player state and play-status strings and
 * pushes them into DirectoryAdapter. The exType argument picks the mode: 1 enables a sort toggle
 * that posts the chosen order over EventBus, and 2 hides that toggle. Non-VIP users get the
 * upgrade dialog on any entry tap instead of playback.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.StoryPlayActivity;
import com.zalvotia.kidbook.adapter.CourseDetailsAdapter;
import com.zalvotia.kidbook.adapter.DirectoryAdapter;
import com.zalvotia.kidbook.bean3.ExclusiveDirectory;
import com.zalvotia.kidbook.bean3.PlayerState;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintOpenVipDialog;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.view.widget.PlayAudioWindowUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DirectoryCourseFragment extends BaseFragment implements CourseDetailsAdapter.OnRecyclerItemOnClickListener {

    RecyclerView mDirectoryList;
    TextView mTvSort;
    NestedScrollView mScrollView;
    RelativeLayout mLayoutSort;

    /**
     * Starts false, which means forward order, and each sort click flips it.
     */
    private boolean sortStatus;//当前是否为逆序 true:逆序 false：正序
    private DirectoryAdapter directoryAdapter;

    private String mToken;
    private boolean isVip;
    /**
     * This is -1 when the argument is absent, and only the values 1 and 2 change behaviour below.
     */
    private int exType;

    @Override
    protected void init() {
        // Arguments must have been set, because a fragment created without them gets null here and
        // this line throws.
        Bundle bundle = getArguments();
        mToken = bundle.getString("token");
        isVip = bundle.getBoolean("isVip", false);
        exType = bundle.getInt("exType", -1);
        // mLayoutSort must already be bound at this point, because it is dereferenced here; in
        // course mode the sort control is removed from the layout.
        if (exType == 2) {
            mLayoutSort.setVisibility(View.GONE);
        }
        initDirectoryList();
    }

    @Override
    protected void lazyLoad() {

    }

    private void initDirectoryList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mDirectoryList.setLayoutManager(layoutManager);
        // The fragment is passed in as the adapter's click listener, so entry taps arrive in
        // onclickItem.
        directoryAdapter = new DirectoryAdapter(mContext, this);
        mDirectoryList.setAdapter(directoryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is paired with the unregister in onPause, so events are handled only while the
        // fragment is resumed and EventBus never sees a second register for the same subscriber.
        EventBus.getDefault().register(this);
        // Resets the list to the top each time the page comes back.
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Because of type erasure, EventBus matches on the raw List type, so the element type is not
     * checked at dispatch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDate(List<ExclusiveDirectory> directoriesList) {
        // Scrolls to the top before swapping the data, so the new list is shown from its first
        // entry.
        mScrollView.scrollTo(0, 0);
        directoryAdapter.setDataList(directoriesList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVideo(PlayerState playerState) {
        directoryAdapter.setPlayerState(playerState);
    }

    /**
     * This overloads the method above, and EventBus chooses between the two by the posted object's
     * class. The fragment also receives its own "1"/"2" sort posts here, and they fall through the
     * check below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVideo(String ev) {
        if (ev == null) return;
        if (ev.equals(PlayAudioWindowUtil.PLAY_AUDIO_STATUS_UPDATE)) {
            directoryAdapter.notifyDataSetChanged();
            // When the floating audio window is showing, it is refreshed along with the list.
            if (PlayAudioWindowUtil.isShowWindow()) {
                PlayAudioWindowUtil windowsUtil = PlayAudioWindowUtil.getInstance(mContext);
                windowsUtil.updatePlayStatus();
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_directory_course;
    }

    @Override
    protected String setPageName() {
        return "DirectoryCoursePage";
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.directory_course_layout_sort:
                // The toggle does nothing unless exType is 1. Example: from the initial false
                // state, one click shows the reverse label, sets true and posts "2"; a second
                // click shows the forward label, sets false and posts "1".
                if (exType == 1) {
                    if (sortStatus) {
                        mTvSort.setText("正序");
                        sortStatus = false;
                        EventBus.getDefault().post("1");
                    }else {
                        mTvSort.setText("逆序");
                        sortStatus = true;
                        EventBus.getDefault().post("2");
                    }
                }
                break;
        }
    }

    @Override
    public void onclickItem(List<Story> listStorys, Story story, int position) {
        // Non-members never reach playback, and the dialog is shown for every entry type.
        if (!isVip) {
            showHintBabyInfoDialog();
            return;
        }
        // Type 1 opens the full audio player, type 2 plays a video in place, and any other type is
        // ignored.
        if (story.getType() == 1) {//如果点击的是音频
            // Tells other subscribers to stop before the player screen opens.
            EventBus.getDefault().post("stop");
            Intent intent = new Intent(mContext, StoryPlayActivity.class);
            // When exType is neither 1 nor 2, no PlayType extra is added.
            if (exType == 1) {//音频
                intent.putExtra("PlayType", StoryPlayActivity.PLAY_TYPE_VIP_AUDIO);
            } else if (exType == 2) {//课程中音频
                intent.putExtra("PlayType", StoryPlayActivity.PLAY_TYPE_VIP_COURSE);
            }
            // The whole list and the tapped index are passed to the player so it can start at that
            // entry; the cast requires the runtime list to be Serializable.
            intent.putExtra("Storys", (Serializable) listStorys);
            intent.putExtra("Position", position);
            startActivity(intent);
        } else if (story.getType() == 2) {//如果点击的是视频
            // Audio is stopped and its window hidden so that only the video plays; the posted
            // Story lets another subscriber handle the video.
            PlayAudioWindowUtil.hideWindow();
            AudioPlayer.getInstance().stop();
            EventBus.getDefault().post(story);
            playCourseVip(story.getStoryId());
        }
    }

    /**
     * 视频
     *
     * @param id
     */
    private void playCourseVip(int id) {
        // Posts the story id as the id parameter, along with the token taken from the arguments.
        String url = "http://203.0.113.10/cms/member/choice/plan/content/play";
        Map<String, String> params = new ArrayMap<>();
        params.put("id", "" + id);
        NetUtil.postToServer(url, mToken, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!ResponseUtil.isValidResponse(response)) {
                }
            }
        });
    }

    /**
     * 跳至开通会员界面
     */
    private void showHintBabyInfoDialog() {
        // The texts stay null when exType is neither 1 nor 2, and they are passed to the dialog as
        // null.
        String title = null;
        String desc = null;
        String money = null;
        if (exType == 1) {
            title = "想学习该音频";
            desc = "此音频需要购买会员才能解锁";
            money = "首月仅需9.9元";
        } else if (exType == 2) {
            title = "想学习该课程";
            desc = "此课程需要购买会员才能解锁";
            money = "首月仅需9.9元";
        }
        HintOpenVipDialog hintBabyInfoDialog = new HintOpenVipDialog(mContext, title, desc, money);
        // The confirm button is looked up on the dialog before it is shown, and its click is set
        // to open the membership page.
        hintBabyInfoDialog.findViewById(R.id.dialog_openvip_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the dialog does not stay on top of the page that opens.
                hintBabyInfoDialog.dismiss();
                String url = "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage";
                MainApp app = MainApp.instances;
                String title = getResources().getString(R.string.member);
                app.toMemberVip(mContext, url, 2, title);
            }
        });
        hintBabyInfoDialog.show();
    }
}
