/*
 * Shows one story category: on start it loads either the plain or the VIP story list for the
 * category id taken from the intent's Resource, then fills a header (blurred and plain cover,
 * name, track count, total plays) from the result and shows the stories in a vertical list.
 * Tapping a row opens StoryPlayActivity with the whole list and the tapped position, unless the
 * list came from the VIP area and the user is not a member, in which case a prompt to open
 * membership appears instead. While started it listens on EventBus for play-status strings to
 * redraw the rows and the floating play window. On restart it may ask for overlay permission while
 * audio is playing.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lihang.ShadowLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.StoryAdapter;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.bean3.BaseArrayBean;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintOpenVipDialog;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LikeNumberUtil;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecorationL;
import com.zalvotia.kidbook.view.DialogForFloatingWindowPermissions;
import com.zalvotia.kidbook.view.widget.PlayAudioWindowUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryListActivity extends BaseActivity implements StoryAdapter.OnRecyclerItemUpdateNumberListener {
    /**
     * Read from the "IsVip" extra (default false); decides the play type passed on and whether
     * locked rows open the player.
     */
    private boolean isVip;
    /**
     * Read from the "IsFromVip" extra; picks the endpoint in onStart and whether the VIP badge,
     * lock and open button stay visible.
     */
    private boolean isFromVip;
    private Resource resource;
    /**
     * Stays 0 when no Resource extra was passed, and onStart then loads nothing.
     */
    private int categoryId;
    private Context mContext;

    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;
    private StoryAdapter storyAdapter;
    private ImageView mIvBackGround;
    private ImageView mIvCover;
    private TextView mTvName;
    private TextView mTvMonitor;
    private TextView mTvAmountPlay;
    ImageView mIvLock;
    ImageView mIvVip;
    TextView mTvVip;
    ShadowLayout mBtnOpen;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {    //正在播放时提醒开启
                    if (dialog == null) {
                        dialog = new DialogForFloatingWindowPermissions(mContext);
                    }
                    if (!showPermissionsStatus) {
                        showPermissionsStatus = true;
                        dialog.show();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        StatusBarUtil.setLightMode(this);   //统一沉浸，透明状态栏黑色字体
        // Fills mIvLock, mIvVip, mTvVip and mBtnOpen; the visibility rules below read them, so
        // this must run first.
        ButterKnife.bind(this);
        mContext = this;
        initview();

        //获取数据
        Intent intent = getIntent();
        isVip = intent.getBooleanExtra("IsVip", false);
        isFromVip = intent.getBooleanExtra("IsFromVip", false);
        resource = (Resource) intent.getSerializableExtra("Resource");
        // Without a Resource extra categoryId keeps its default 0.
        if (resource != null)
            categoryId = resource.getCategoryId();

        // Not from VIP: all four VIP views are hidden. From VIP with a member: only the lock and
        // open button go, the badge stays. From VIP without membership: everything stays visible.
        if (!isFromVip) {
            mIvLock.setVisibility(View.GONE);
            mTvVip.setVisibility(View.GONE);
            mIvVip.setVisibility(View.GONE);
            mBtnOpen.setVisibility(View.GONE);
        } else {
            if (isVip) {
                mBtnOpen.setVisibility(View.GONE);
                mIvLock.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);   //开始订阅事件
        if (categoryId > 0) {
            if (!isFromVip) {
                getStoryList();
            } else {
                getVipStoryList();
            }
        }
    }

    /**
     * Looks up the views that ButterKnife does not bind; the header's cover, name, count and
     * play-total views are found here.
     */
    private void initview() {
        mIvBack = (ImageView) findViewById(R.id.story_iv_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.story_activity_recyclerview);
        mTvTitle = (TextView) findViewById(R.id.story_tv_title);
        mIvBackGround = (ImageView) findViewById(R.id.story_iv_background);
        mIvCover = (ImageView) findViewById(R.id.item_rv_story_iv_cover);
        mTvName = (TextView) findViewById(R.id.item_rv_story_tv_name);
        mTvMonitor = (TextView) findViewById(R.id.item_rv_story_tv_monitor);
        mTvAmountPlay = (TextView) findViewById(R.id.item_rv_story_tv_amount_play);
        mTvTitle.getPaint().setFakeBoldText(true);  //加粗
        mTvName.getPaint().setFakeBoldText(true);  //加粗
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shared by both loaders, so both endpoints must answer with a BaseArrayBean<Story> JSON body.
     * An invalid response, a code other than 1, or an empty or null list returns silently and
     * leaves the header and list as they were.
     */
    StringCallback stringCallback = new NewStringCallback(this) {
        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            //非空判断
            if (!ResponseUtil.isValidResponse(response)) {
                return;
            }
            Gson gson = new Gson();
            BaseArrayBean<Story> serverResponseBean = gson.fromJson(response.body(),
                    new TypeToken<BaseArrayBean<Story>>() {
                    }.getType());
            if (null != serverResponseBean && serverResponseBean.getCode() == 1) {
                List<Story> storyList = serverResponseBean.getData();
                if (storyList == null || storyList.size() == 0) {
                    return;
                }
                //上面部分
                String coverPic = storyList.get(0).getPicUrl();
                if (!TextUtils.isEmpty(coverPic)) {
                    // The response can arrive after the activity is gone; Glide refuses to load
                    // for a destroyed activity, so images are skipped then.
                    if (!isDestroy(StoryListActivity.this) && !isFinishing()) {
                        // Blurs with radius 25 after downsampling by 3 to form the background,
                        // while the next line shows the same picture sharp as the cover.
                        Glide.with(mContext).load(coverPic).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(mIvBackGround);
                        Glide.with(mContext).load(coverPic).into(mIvCover);
                    }
                }
                String name = storyList.get(0).getCategoryName();
                if (!TextUtils.isEmpty(name)) {
                    mTvName.setText(name);
                    mTvTitle.setText(name);
                }
                // The count is the number of returned stories, e.g. 12 stories gives "12首".
                int amount = storyList.size();
                mTvMonitor.setText(amount + "首");
                // Sums every story's play count, e.g. 1500 and 2300 give 3800, which
                // LikeNumberUtil formats for display.
                int amountPlay = 0;
                for (Story story : storyList) {
                    amountPlay += story.getPlayTimes();
                }
                mTvAmountPlay.setText(LikeNumberUtil.conversionLikeNum(amountPlay));

                //recyclerview
                if (storyAdapter == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                    mRecyclerView.setLayoutManager(layoutManager);
                    storyAdapter = new StoryAdapter(mContext, storyList);
                    mRecyclerView.setAdapter(storyAdapter);
                    int spacing = (int) mContext.getResources().getDimension(R.dimen.dp_4);
                    mRecyclerView.addItemDecoration(new SpaceItemDecorationL(spacing));
                    // Row clicks come back to onClickItem below.
                    storyAdapter.set0nItemClickListener(StoryListActivity.this);
                } else {
                    storyAdapter.setDataList(storyList);
                }
            }
        }
    };

    /**
     * The category id is appended as the last path segment of the request.
     */
    private void getStoryList() {
        String url = "http://203.0.113.1/device/story/list/" + categoryId;
        NetUtil.getFromServer(url, token, stringCallback);
    }

    /**
     * The category id goes as the "id" request parameter rather than in the path.
     */
    private void getVipStoryList() {
        String url = "http://203.0.113.1/cms/member/choice/album/audio/all";
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + categoryId);
        NetUtil.getFromServer(url, token, params, stringCallback);
    }

    @Override
    public void onClickItem(Story story, int position) {
        if (isFromVip && !isVip) {
            showHintBabyInfoDialog();
            return;
        }
        Intent intent = new Intent(this, StoryPlayActivity.class);
        if (isVip) {
            intent.putExtra("PlayType", StoryPlayActivity.PLAY_TYPE_VIP_LISTEN);
        } else {
            intent.putExtra("PlayType", StoryPlayActivity.PLAY_TYPE_LISTEN);
        }
        intent.putExtra("Storys", (Serializable) storyAdapter.getDataList());
        intent.putExtra("Position", position);
        intent.putExtra("Resource", resource);
        startActivity(intent);
    }

    /**
     * The confirm button dismisses the dialog first, then opens the member centre page through
     * MainApp with the member user-agent string.
     */
    private void showHintBabyInfoDialog() {
        final HintOpenVipDialog hintBabyInfoDialog = new HintOpenVipDialog(mContext, "想听听该音频", "此音频需要购买会员才能解锁", "首月仅需9.9元");
        hintBabyInfoDialog.findViewById(R.id.dialog_openvip_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintBabyInfoDialog.dismiss();
                String userAgent = getResources().getString(R.string.member);
                MainApp.instances.toMemberVip(mContext, "http://203.0.113.1/template/html/memberCenter/index.html#/vipPage", 2, userAgent);
            }
        });
        hintBabyInfoDialog.show();
    }

    /*  ---------------------------------------------------播放控制-------------------------------------------------------------  */
    private DialogForFloatingWindowPermissions dialog;
    /**
     * Set once the overlay prompt has been shown; nothing here resets it.
     */
    private boolean showPermissionsStatus;

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.dismiss();
        }
        EventBus.getDefault().unregister(this); //解绑事件
    }

    // 播放状态更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVideo(String eventBean) {
        if (eventBean == null) {
            return;
        }
        if (eventBean.equals(PlayAudioWindowUtil.PLAY_AUDIO_STATUS_UPDATE)) {
            if (storyAdapter != null) {
                storyAdapter.notifyDataSetChanged();
            }
            if (PlayAudioWindowUtil.isShowWindow()) {
                PlayAudioWindowUtil.getInstance(mContext).updatePlayStatus();
            }
        }
    }

    /**
     * Wired to the open button by the binding class; opens the same member page as the dialog's
     * confirm button.
     */
    public void onViewClicked() {
        String userAgent = getResources().getString(R.string.member);
        MainApp.instances.toMemberVip(mContext, "http://203.0.113.1/template/html/memberCenter/index.html#/vipPage", 2, userAgent);
    }
}
