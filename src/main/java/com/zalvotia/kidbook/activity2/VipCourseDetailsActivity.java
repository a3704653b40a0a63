/*
 * Shows a VIP course page whose content comes from the server on every resume. It reads IsVip, id
 * and exType from the launching intent, then builds a two-tab pager of fragments that all receive
 * the same argument bundle. When exType is 1 it fetches audio catalogue details; when exType is 2
 * it fetches course plan details. Either way it turns the result into lists of ExclusiveDirectory
 * holding Story items and posts them on the default EventBus. While resumed, the activity
 * subscribes to Story events, which play that item's URL in the SuperPlayerView, and to String
 * events, which stop playback or refetch with another typeSort. Users who are not VIP get a dialog
 * leading to the member page instead of playback.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lihang.ShadowLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.DynamicFragmentAdapter;
import com.zalvotia.kidbook.bean3.AudioInfo;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.CourseDetails;
import com.zalvotia.kidbook.bean3.ExclusiveDirectory;
import com.zalvotia.kidbook.bean3.PlayerState;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintOpenVipDialog;
import com.zalvotia.kidbook.fragment.AboutCourseFragment;
import com.zalvotia.kidbook.fragment.DirectoryCourseFragment;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.view.DialogForFloatingWindowPermissions;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * VIP专属课程
 */

public class VipCourseDetailsActivity extends BaseActivity implements SuperPlayerView.OnSuperPlayerViewCallback {
    String TAG = "VipCourseDetailsActivity";

    @BindView(R.id.vip_course_details_tablayout)
    TabLayout mTablayout;
    @BindView(R.id.vip_course_details_viewpager)
    ViewPager mViewpager;
    @BindView(R.id.vip_course_details_super_player_view)
    SuperPlayerView mSuperPlayerView;
    @BindView(R.id.vip_course_details_rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.vip_course_details_iv_play_start)
    ImageView mIvPlayStart;
    @BindView(R.id.vip_course_details_tv_title)
    TextView mTvTitle;
    @BindView(R.id.vip_course_details_iv_cover)
    ImageView mIvCover;
    @BindView(R.id.vip_course_details_btn_open)
    ShadowLayout mBtnOpenVip;

    /**
     * Created lazily on the first qualifying onRestart and reused after that.
     */
    private DialogForFloatingWindowPermissions dialog;
    /**
     * Once set to true it is never cleared here, so the overlay-permission dialog appears at most
     * once per activity instance.
     */
    private boolean showPermissionsStatus;
    private DynamicFragmentAdapter mDynamicFragmentAdapter;
    private CourseDetails courseDetails;
    /**
     * Comes from the IsVip extra and defaults to false; it decides whether playback is allowed and
     * whether the open-VIP button is shown.
     */
    private boolean isVip=false;
    /**
     * Stays -1 when the extra is missing, and onResume then skips every fetch.
     */
    private int id;
    /**
     * 1 selects the audio endpoint and 2 selects the course endpoint; any other value, including
     * the -1 default, fetches nothing.
     */
    private int exType;
    /**
     * Sent with every audio-details request; onStopPlayVideo replaces it with "1" or "2", and
     * later resumes reuse the stored value.
     */
    private String typeSort="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isUMPageSwitch=false;
        setContentView(R.layout.activity_vip_course_details);
        StatusBarUtil.setLightMode(this);
        // Binding has to follow setContentView so the @BindView fields resolve before initValue
        // and initListener touch them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        isVip = intent.getBooleanExtra("IsVip", false);
        id = intent.getIntExtra("id", -1);
        exType = intent.getIntExtra("exType", -1);
        initValue(id);
        initListener();
    }

    /**
     * Toggles playback when the URL is already loaded and loads a new model otherwise. A playing
     * player is paused, a paused one resumes, an ended one restarts, and any other state is left
     * alone. Empty or null URLs do nothing.
     */
    private void playVideoModel(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        if (mSuperPlayerView.getPlayerUrl() != null && mSuperPlayerView.getPlayerUrl().equals(url)) {
            if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
                mSuperPlayerView.pausePlay();
            } else if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
                mSuperPlayerView.onResume();
            } else if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.END) {
                mSuperPlayerView.restartPlaye();
            }
            return;
        }
        // A different URL always builds a fresh model, and the view callback is attached again
        // after each load.
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = url;
        mSuperPlayerView.playWithModel(model);
        mSuperPlayerView.setPlayerViewCallback(this);
        // The text after the last dot is the suffix, so "x/y.mp3" gives "mp3". A URL with no dot
        // gives lastIndexOf -1, hence substring(0), the whole URL, which then falls into the
        // non-mp3 branch.
        String suffix = url.substring(url.lastIndexOf(".") + 1);
        if(suffix.equals("mp3")){
            // Audio gets the cover image as the player background, but only when the cover
            // drawable is a BitmapDrawable; otherwise no background is set.
            if (mIvCover.getDrawable() instanceof BitmapDrawable) {
                mSuperPlayerView.setPlayerBackground(((BitmapDrawable)mIvCover.getDrawable()).getBitmap());
            }
        }else{
            mSuperPlayerView.hidePlayerBackground();
        }
    }

    /**
     * Builds up to two directory groups: audioList becomes Story type 1 under "音频", and courseList
     * becomes Story type 2 under "课程". An empty or null list adds no group, so the posted list can
     * hold 0, 1 or 2 entries.
     */
    private void getVipCourseDetailsData(int id) {
        Map<String, String> params = new ArrayMap<>();
        params.put("id", id + "");
        NetUtil.getFromServer("http://203.0.113.10/cms/member/choice/plan/details", token, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Responses that fail validation are dropped with no callback or retry.
                if (!ResponseUtil.isValidResponse(response)) {
                    return;
                }
                Gson gson = new Gson();
                //字符串转模型
                BaseObjectBean<CourseDetails> bean = gson.fromJson(response.body(), new TypeToken<BaseObjectBean<CourseDetails>>() {
                }.getType());
                // Only code 1 counts as success; any other code leaves the UI and courseDetails
                // unchanged.
                if (bean.getCode() == 1) {
                    // Kept so the play button can start the first courseList item; until this
                    // arrives, that button does nothing for VIP users.
                    courseDetails = bean.getData();
                    if (courseDetails == null)
                        return;
                    String courseName = courseDetails.getCourseName();
                    if (!TextUtils.isEmpty(courseName)) {
                        mTvTitle.setText(courseName);
                    }
                    String courseCover = courseDetails.getCourseCover();
                    if (!TextUtils.isEmpty(courseCover)) {
                        if (!isFinishing())
                            Glide.with(mContext).load(courseDetails.getCourseCover()).into(mIvCover);
                    }
                    List<ExclusiveDirectory> directoryArrayList = new ArrayList<>();
                    List<CourseDetails.CourseListBean> audioList = courseDetails.getAudioList();
                    if (audioList != null && audioList.size() > 0) {
                        List<Story> dataList1 = new ArrayList<>();
                        for (CourseDetails.CourseListBean courseListBean : audioList) {
                            Story story = new Story();
                            story.setAudioUrl(courseListBean.getContentUrl());
                            story.setTitle(courseListBean.getContentName());
                            story.setPlayTimes(courseListBean.getPlayNum());
                            story.setLongTime(courseListBean.getDuration());
                            // Every story reuses the course cover as its picture.
                            story.setPicUrl(courseCover);
                            story.setStoryId(courseListBean.getId());
                            story.setType(1);
                            dataList1.add(story);
                        }
                        ExclusiveDirectory dataBean1 = new ExclusiveDirectory();
                        dataBean1.setDataList(dataList1);

                        dataBean1.setTypeName("音频");
                        directoryArrayList.add(dataBean1);
                    }
                    List<CourseDetails.CourseListBean> courseList = courseDetails.getCourseList();
                    if (courseList != null && courseList.size() > 0) {
                        List<Story> dataList2 = new ArrayList<>();
                        for (CourseDetails.CourseListBean courseListBean : courseList) {
                            Story story = new Story();
                            story.setAudioUrl(courseListBean.getContentUrl());
                            story.setTitle(courseListBean.getContentName());
                            story.setPlayTimes(courseListBean.getPlayNum());
                            story.setLongTime(courseListBean.getDuration());
                            story.setPicUrl(courseCover);
                            story.setStoryId(courseListBean.getId());
                            story.setType(2);
                            dataList2.add(story);
                        }
                        ExclusiveDirectory dataBean2 = new ExclusiveDirectory();
                        dataBean2.setDataList(dataList2);
                        dataBean2.setTypeName("课程");
                        directoryArrayList.add(dataBean2);
                    }
                    // Posted even when both lists were empty, so listeners receive an empty list
                    // in that case.
                    EventBus.getDefault().post(directoryArrayList);
                }
            }
        });
    }
    /**
     * Each non-null catalogue entry becomes one directory carrying its typeName and typeId. Its
     * adList entries become type-1 stories that use the banner as their picture, and a null adList
     * yields an empty directory.
     */
    private void getVipAudioDetailsData(int id,String typeSort) {
        Map<String, String> params = new ArrayMap<>();
        params.put("id",id+"");
        params.put("typeSort", typeSort);
        NetUtil.getFromServer("http://203.0.113.10/cms/member/choice/audio/banner/info", token, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!ResponseUtil.isValidResponse(response)) {
                    return;
                }
                Gson gson = new Gson();
                //字符串转模型
                BaseObjectBean<AudioInfo> bean = gson.fromJson(response.body(), new TypeToken<BaseObjectBean<AudioInfo>>() {
                }.getType());
                if (bean.getCode() == 1) {
                    AudioInfo data = bean.getData();
                    if (data == null)
                        return;

                    String banner = data.getBanner();
                    if (!TextUtils.isEmpty(banner)) {
                        // The banner also becomes the cover bitmap that playVideoModel later uses
                        // as the mp3 background.
                        Glide.with(mContext).load(banner).into(mIvCover);
                    }
                    List<ExclusiveDirectory> directoryArrayList = new ArrayList<>();
                    List<AudioInfo.CatalogueListBean> catalogueListBeanList = data.getCatalogueList();
                    if (catalogueListBeanList != null && catalogueListBeanList.size() > 0) {
                        for (AudioInfo.CatalogueListBean bean1 : catalogueListBeanList) {
                            if (bean1 == null) continue;
                            List<AudioInfo.CatalogueListBean.AdListBean> adListBeanList = bean1.getAdList();
                            List<Story> dataList = new ArrayList<>();
                            if (adListBeanList != null) {
                                for (AudioInfo.CatalogueListBean.AdListBean adListBean : adListBeanList) {
                                    Story story = new Story();
                                    story.setStoryId(adListBean.getAudioId());
                                    story.setAudioUrl(adListBean.getAudioUrl());
                                    story.setTitle(adListBean.getAudioName());
                                    story.setPlayTimes(adListBean.getPlayNum());
                                    story.setLongTime(adListBean.getDuration());
                                    story.setPicUrl(banner);
                                    story.setType(1);
                                    dataList.add(story);
                                }
                            }
                            ExclusiveDirectory dataBean1 = new ExclusiveDirectory();
                            dataBean1.setDataList(dataList);
                            dataBean1.setTypeName(bean1.getTypeName());
                            dataBean1.setTypeId(bean1.getTypeId());
                            directoryArrayList.add(dataBean1);
                        }
                        //发通知告诉显示内容的fragment发生更改
                        EventBus.getDefault().post(directoryArrayList);
                    }
                }
            }
        });
    }
    /**
     * On Android M and later, coming back to this screen while the shared AudioPlayer is STARTED
     * and overlay permission is missing shows the permission dialog once.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext) && AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                if (dialog == null) {
                    dialog = new DialogForFloatingWindowPermissions(mContext);
                }
                if (!showPermissionsStatus) {
                    showPermissionsStatus=true;
                    dialog.show();
                }
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here is paired with unregistration in onPause, because EventBus rejects
        // registering the same subscriber twice; events are therefore only delivered while
        // resumed.
        EventBus.getDefault().register(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        // A player that was playing or paused is resumed, and one left in FLOAT mode returns to
        // WINDOW mode.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING ||
                mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE
                ) {
            Log.i(TAG, "onResume state :" + mSuperPlayerView.getPlayerState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }
        //判断是否是全屏
        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            View decorView = getWindow().getDecorView();
            // Returning here also skips the data refetch further down.
            if (decorView == null)
                return;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                int visibility = 8;
                decorView.setSystemUiVisibility(visibility);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(visibility);
            }
        }

        // The fetch repeats on every resume, so returning from another screen (for example after
        // buying membership) reloads the content.
        if(id!=-1){
            if(exType==1){
                getVipAudioDetailsData(id,typeSort);
            }else if(exType==2){
                getVipCourseDetailsData(id);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // A player in FLOAT mode is left running so the floating window keeps playing after the
        // activity leaves the foreground.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
                mSuperPlayerView.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release always runs; the reset is skipped in FLOAT mode.
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }

    }

    /**
     * Only the audio page gets a fixed title here; course pages take their title from the fetched
     * courseName. The adapter is built once, guarded by the null check, and both fragments share
     * one Bundle holding id, token, isVip and exType.
     */
    private void initValue(int id) {
        if (exType == 1) {
            mTvTitle.setText("VIP专属音频课程");
        }
        if(isVip){
            mBtnOpenVip.setVisibility(View.GONE);
        }
        if (mDynamicFragmentAdapter == null) {
            mViewpager.removeAllViewsInLayout();
            List<String> titleList = new ArrayList<>();
            titleList.add("简介");
            titleList.add("目录");
            List<Fragment> fragments = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putString("token",token);
            bundle.putBoolean("isVip",isVip);
            bundle.putInt("exType",exType);
            AboutCourseFragment aboutCourseFragment=new AboutCourseFragment();
            aboutCourseFragment.setArguments(bundle);
            fragments.add(aboutCourseFragment);
            DirectoryCourseFragment directoryCourseFragment= new DirectoryCourseFragment();
            directoryCourseFragment.setArguments(bundle);
            fragments.add(directoryCourseFragment);

            mDynamicFragmentAdapter = new DynamicFragmentAdapter(mContext, getSupportFragmentManager(), fragments, titleList);
            mViewpager.setAdapter(mDynamicFragmentAdapter);
            // With two pages, a limit of 1 keeps the other page alive, so neither fragment is
            // recreated on swipes.
            mViewpager.setOffscreenPageLimit(1);
            mTablayout.setupWithViewPager(mViewpager);
            // setupWithViewPager creates one tab per adapter title, so each getTabAt index in this
            // range is non-null; each tab is then given the custom view from getTabView.
            for (int i = 0; i < mTablayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = mTablayout.getTabAt(i);
                tabAt.setCustomView(getTabView(titleList, i));
            }
        }
        // Tab 0 is the one getTabView colours as selected, so the initial page and the highlight
        // agree.
        mViewpager.setCurrentItem(0);//默认第一个
    }

    /**
     * Selection changes only the text colour (dark when selected, grey when not); the 17dip size
     * is the same in both states.
     */
    private void initListener() {
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null)
                    return;
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tablayout_item_name);
                tabTextView.setTextColor(Color.parseColor("#252829"));
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null)
                    return;
                TextView tabTextView = tab.getCustomView().findViewById(R.id.tablayout_item_name);
                tabTextView.setTextColor(Color.parseColor("#616162"));
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The back view finishes the activity, and the open button goes to the member page titled with
     * R.string.member. The play view shows the VIP dialog to non-VIP users; for VIP users it plays
     * the first courseList entry.
     */
    @OnClick({R.id.vip_course_details_iv_back,R.id.vip_course_details_iv_play_start,R.id.vip_course_details_btn_open})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.vip_course_details_iv_back:
                finish();
                break;
            case R.id.vip_course_details_btn_open:
                String titleName = getResources().getString(R.string.member);
                MainApp.instances.toMemberVip(mContext, "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage", 2, titleName);
                break;
            case R.id.vip_course_details_iv_play_start:
                if(!isVip){
                    showHintBabyInfoDialog();
                   return;
                }
                // courseDetails is only set by the course fetch, so with exType 1 this stays null
                // and the play view does nothing.
                if (courseDetails == null) {
                    break;
                }
                List<CourseDetails.CourseListBean> courseList = courseDetails.getCourseList();
                if (courseList != null && !courseList.isEmpty()) {
                    String audioUrl = courseList.get(0).getContentUrl();
                    if(!TextUtils.isEmpty(audioUrl)){
                        mIvPlayStart.setVisibility(View.GONE);
                        mIvCover.setVisibility(View.GONE);
                        mSuperPlayerView.setVisibility(View.VISIBLE);
                        playVideoModel(audioUrl);
                    }
                }
                break;

        }
    }

    /**
     * Confirming dismisses the dialog first and then opens the same member page as the open
     * button.
     */
    private void showHintBabyInfoDialog(){
        final HintOpenVipDialog hintBabyInfoDialog = new HintOpenVipDialog(mContext,"想学习该课程","此课程需要购买会员才能解锁","首月仅需9.9元");
        hintBabyInfoDialog.findViewById(R.id.dialog_openvip_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintBabyInfoDialog.dismiss();
                String titleName = getResources().getString(R.string.member);
                MainApp.instances.toMemberVip(mContext, "http://203.0.113.10/template/html/memberCenter/index.html#/vipPage", 2, titleName);
            }
        });
        hintBabyInfoDialog.show();
    }
    /**
     * Fullscreen hides the title bar and the open button; leaving fullscreen shows the button
     * again only for non-VIP users, matching initValue.
     */
    @Override
    public void onStartFullScreenPlay() {
        mBtnOpenVip.setVisibility(View.GONE);
        mRlTitle.setVisibility(View.GONE);
    }

    @Override
    public void onStopFullScreenPlay() {
        if(!isVip){
            mBtnOpenVip.setVisibility(View.VISIBLE);
        }
        mRlTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    /**
     * Broadcasts a snapshot of the current state and URL on the default EventBus after each player
     * state report.
     */
    @Override
    public void onPlayerState() {
        PlayerState playerState = new PlayerState();
        playerState.setState(mSuperPlayerView.getPlayerState());
        playerState.setUrl(mSuperPlayerView.getPlayerUrl());
        EventBus.getDefault().post(playerState);
    }
    /**
     * Any Story posted on the EventBus lands here on the main thread. A non-VIP user gets the
     * dialog; otherwise the cover and start icon are hidden and the URL goes to playVideoModel, so
     * a repeat of the current URL toggles pause or resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVideo(Story story) {
        if(!isVip){
            showHintBabyInfoDialog();
            return;
        }
        String audioUrl = story.getAudioUrl();
        if(!TextUtils.isEmpty(audioUrl)){
            mIvPlayStart.setVisibility(View.GONE);
            mIvCover.setVisibility(View.GONE);
            mSuperPlayerView.setVisibility(View.VISIBLE);
            playVideoModel(audioUrl);
        }

    }
    /**
     * "stop" stops playback unless the player is floating, then hides the player with INVISIBLE
     * and shows the cover again. "1" or "2" stores the new typeSort and refetches audio details
     * whatever exType is. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPlayVideo(String typeSort) {
        if (typeSort == null)
            return;
        if (typeSort.equals("stop")) {
            if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.stopPlay();
            }
            mSuperPlayerView.setVisibility(View.INVISIBLE);
            mIvCover.setVisibility(View.VISIBLE);
        }else if(typeSort.equals("1")||typeSort.equals("2")){
            this.typeSort=typeSort;
            getVipAudioDetailsData(id,typeSort);
        }

    }

    /**
     * Inflates without a parent, since the TabLayout attaches the view itself. Every tab starts
     * grey except index 0, which starts dark to match the default page.
     */
    public View getTabView(List<String> mList, int tabId) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_item, null);
        TextView textView = view.findViewById(R.id.tablayout_item_name);
        textView.setText(mList.get(tabId));
        textView.setTextColor(Color.parseColor("#616162"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        if (tabId == 0) {
            textView.setTextColor(Color.parseColor("#252829"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
        return view;
    }
}
