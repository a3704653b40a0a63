/*
 * Plays a vertically swiped list of videos fetched page by page from a server, giving each
 * instantiated pager page its own TXVodPlayer, and shows the details, like count, follow state and
 * tags of the video on screen. onCreate reads the launching intent to pick the list filters,
 * requests the first page and builds the pager. The page transformer starts playback once a page
 * settles at offset zero, then fetches that work's details. The fields mCurrentPosition,
 * mStartedPosition and mTXVodPlayer record which page is current, which one was last started and
 * which player the controls, seek bar and lifecycle callbacks act on. A Handler loop refreshes the
 * seek bar every second, and a hidden WebView page supplies share data through a JavaScript
 * bridge.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ImgMold;
import com.zalvotia.kidbook.bean.JsTo;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ListBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.ShareBaseActivity;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LikeNumberUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.view.Statusbar;
import com.zalvotia.kidbook.view.CircleImageView;
import com.zalvotia.kidbook.view.ExpandableTextView;
import com.zalvotia.kidbook.view.StatusType;
import com.zalvotia.kidbook.view.WarpLinearLayout;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives playback events from every page's player, because each player created by MyPagerAdapter
 * registers this activity as its listener. It also handles all overlay clicks through onClick.
 */
public class VideoPlayerActivity extends ShareBaseActivity implements ITXVodPlayListener, View.OnClickListener {



    /**
     * ButterKnife fills these views in onCreate, so they stay null until ButterKnife.bind has run.
     */
    @BindView(R.id.img_share) ImageView img_share;
    @BindView(R.id.name_tv) TextView name_tv;
    @BindView(R.id.date_tv) TextView date_tv;
    @BindView(R.id.viewPager) VerticalViewPager viewPager;
    @BindView(R.id.play_btn) ImageView play_btn;
    @BindView(R.id.loading) ProgressBar loading;
    @BindView(R.id.tv_video_during) TextView tv_video_during;
    @BindView(R.id.speak_tv) TextView speak_tv;
    @BindView(R.id.dz_tv) TextView dz_tv;
    @BindView(R.id.dz_img) ImageView dz_img;
    @BindView(R.id.pl_tv) TextView pl_tv;
    @BindView(R.id.pl_img) ImageView pl_img;
    @BindView(R.id.desc_tv) ExpandableTextView desc_tv;
    @BindView(R.id.video_seekBar) SeekBar video_seekBar;
    @BindView(R.id.hot_flag_ll) WarpLinearLayout hot_flag_ll;
    @BindView(R.id.guanzhu_tv) TextView guanzhu_tv;
    @BindView(R.id.head_img) CircleImageView head_img;
    @BindView(R.id.webview) WebView webview;
    @BindView(R.id.iv_back) ImageView iv_back;



    /**
     * Created in initView. It owns one PlayerInfo per instantiated page, and onDestroy tells it to
     * stop all of them.
     */
    private MyPagerAdapter adapter;

    /**
     * The server's works in display order. A first-page response replaces the list and later pages
     * are appended to it, and the adapter's getCount reads its size.
     */
    private List<Works> paths = new ArrayList<>();
    private TXCloudVideoView mVideo_view;

    private String forumType;//（1活动 2 忠详堂）
    private String activityId;//活动编号
    /**
     * Left at "" or set to "3" or "1" by initData1. getVideoList turns an empty or "0" value into
     * null before each request.
     */
    private String plate = "";
    /**
     * Mirrors the server's like state for the current work. It is set from the details response
     * and changed only when a like or unlike request returns code 1.
     */
    private boolean isPraise = false;
    private Handler mHandler = new MyHandler(this);
    private boolean isGuanzhu = false;
    private String userid;
    private WorksInfoBean.DataBean dataBean;
    /**
     * Paging state for getVideoList. page starts at 1 and is incremented only after a successful
     * load that reports more pages, and isHasNextPage decides whether reaching the last item asks
     * for more.
     */
    private int pageSize = 10;
    private int page = 1;
    private boolean isHasNextPage = false;
    private boolean isTipShow = false;//是否已经提示了
    private int mCurrentPosition;//当前加载的视频集合中的位置
    private String searchWords;//搜索关键字
    private int memberId;
    private String mark;
    private int forumId;
    private String from;
    private String getMemberId;
    private StatusType desc_tv_type;
    private TXVodPlayer mTXVodPlayer;
    /**
     * Starts at -1 so that it differs from the first page's position 0, which lets the transformer
     * start that page once.
     */
    private int mStartedPosition = -1;//已开始播放的视频位置


    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {

    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == 2007){
            loading.setVisibility(View.VISIBLE);
        }else if (event == 2006){
            if (mTXVodPlayer != null) {
                // Acts only when a current player has been chosen, and then resumes that player no
                // matter which page's player sent the event.
                mTXVodPlayer.resume();
                //加上loading 清除
                play_btn.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        }else if (event == 2003){
            //开始
            play_btn.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        }else if (event == 2013){
            // Off-screen pages also own players that send events, so only the player that was
            // started for the current page is resumed here.
            if (mTXVodPlayer == player) {
                mTXVodPlayer.resume();
                loading.setVisibility(View.GONE);
                play_btn.setVisibility(View.GONE);
            }
        }else if (event == 2004){
            play_btn.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        }else if (event < 0){
            // 错误事件不做处理
        }
    }

    // 上次双击的时间
    private long lastDbClick = 0;


    private long lastSingleClick;

    /**
     * Separates single taps from double taps. A confirmed single tap toggles pause and resume on
     * the current page's player, but only when more than 1000 ms have passed since the last double
     * tap.
     */
    class MyGesListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            lastSingleClick = System.currentTimeMillis();
            // Example: a double tap at 5000 ms and a confirmed single tap at 5800 ms give 800,
            // which is not over 1000, so playback is left as it is.
            if (lastSingleClick - lastDbClick > 1000) {
                PlayerInfo playerInfo = adapter.findPlayerInfo(mCurrentPosition);
                if (playerInfo != null) {
                    if (playerInfo.txVodPlayer.isPlaying()) {
                        playerInfo.txVodPlayer.pause();
                    }else {
                        playerInfo.txVodPlayer.resume();
                    }

                }
            }
            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // Sends message 90. MyHandler only acts on UPDATE_SEEKBAR, so this message is printed
            // and does nothing else.
            mHandler.sendEmptyMessage(90);
            lastDbClick = System.currentTimeMillis();
            return super.onDoubleTap(motionEvent);
        }



        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return super.onDoubleTapEvent(motionEvent);
        }
    }

    @Override protected void handleBondle(Intent paramsIntent, Bundle paramsBundle) {
    }

    @Override protected int bindLayout() {
        return R.layout.activity_video_player;
    }

    /**
     * The order matters. ButterKnife must bind the views before initData1 and initView register
     * click listeners on them, and EventBus registration here is matched by unregister in
     * onDestroy.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullScreen(this);

        // The spacer view takes the height of the status bar, so content below it starts under the
        // status bar area left by fullScreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = findViewById(R.id.status_bar_fix);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Statusbar.getStatusBarHeight(this));
            view.setLayoutParams(layoutParams);
        }
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        AudioPlayer.getInstance().release();
        initAuthorization();
        initData1();
        initView();
    }
    /**
     * Turns the "from" extra into at most one list filter: forumType, plate, searchWords,
     * activityId or getMemberId. An unknown or missing label leaves every filter unset. It then
     * requests the first page.
     */
    private void initData1() {
        userid= MainApp.getInfo4Account("userID");

        // A missing ForumId extra gives 0. getVideoList rereads this extra on every request
        // instead of using this field.
        forumId =getIntent().getIntExtra("ForumId",0);
        from = getIntent().getStringExtra("from");
        if ("忠详堂".equals(from)) {
            forumType = "2";
        } else if ("关注列表".equals(from)) {
            plate = "3";
        } else if ("搜索".equals(from)) {
            searchWords = getIntent().getStringExtra("search");
        } else if ("已结束活动".equals(from)) {
            // The int extra defaults to 0, which gives "0", and getVideoList then turns that value
            // into null.
            activityId = getIntent().getIntExtra("activityId",0)+"";
        } else if ("活动列表".equals(from)) {
            forumType = "1";
        } else if ("个人主页".equals(from)) {
            getMemberId = getIntent().getStringExtra("memberId");
        } else if ("推荐列表".equals(from)) {
            plate = "1";
        }
        iv_back.setOnClickListener(this);

        getVideoList();
    }
    void initView() {
        // Keeps the display on for as long as this window is shown, so it does not sleep during
        // playback.
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tv_video_during.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        speak_tv.setOnClickListener(this);
        pl_img.setOnClickListener(this);
        dz_img.setOnClickListener(this);
        guanzhu_tv.setOnClickListener(this);
        img_share.setOnClickListener(this);
        head_img.setOnClickListener(this);



        adapter = new MyPagerAdapter();

        // The pager keeps one page on each side of the current one, so up to three PlayerInfo
        // entries, each with its own player, exist at the same time.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops the previous page's player and clears its last frame, and shows loading
                // until the transformer starts the new page.
                mCurrentPosition = i;
                if (mTXVodPlayer != null) {
                    loading.setVisibility(View.VISIBLE);
                    mTXVodPlayer.stopPlay(true);
                }
                //加载下一页
                if (mCurrentPosition ==paths.size()-1) {
                    //加载更多
                    if (isHasNextPage) {
                        // Example: with 10 loaded items and more pages on the server, selecting
                        // index 9 requests the next page before the user reaches the end.
                        getVideoList();
                    }
                }



            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // When the pager settles on the last item and there is no next page, the first
                // settle only arms isTipShow. A later settle while still on that item shows the
                // end toast, and settling anywhere else disarms it again.
                if (i ==ViewPager.SCROLL_STATE_IDLE) {
                    if (mCurrentPosition ==paths.size()-1) {
                        if (!isHasNextPage) {
                            if (isTipShow) {
                                PostToast.show("已经到底了～");
                            }
                            isTipShow=true;
                        }
                    } else {
                        isTipShow=false;
                    }
                }
            }
        });

        // 页面停稳后开始播放当前视频
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // transformPage runs for every visible page on every scroll frame. A page counts
                // only when it sits exactly at offset 0, and comparing against mStartedPosition
                // makes each newly current position start just once.
                if (position != 0 || mStartedPosition == mCurrentPosition) {
                    return;
                }

                PlayerInfo playerInfo = adapter.findPlayerInfo(mCurrentPosition);
                if (playerInfo != null) {
                    mStartedPosition = mCurrentPosition;
                    // forumId becomes the current work's id, which the like, comment, share and
                    // JavaScript calls all read.
                    forumId = playerInfo.forumId;


                    // Fetches the details, and records a browse through getWorks, each time a page
                    // starts.
                    getWorks(playerInfo.forumId);
                    mTXVodPlayer = playerInfo.txVodPlayer;
                    Log.d("视频","url="+paths.get(mCurrentPosition).getImage()+"  position="+position
                    );
                    // The work's image field is used as the playback URL. Players are created with
                    // autoplay off, so this call is what starts the video.
                    mTXVodPlayer.startVodPlay(paths.get(mCurrentPosition).getImage());

                    // Passing 0 makes setVideoProgress read the position from the player. It also
                    // starts the one-second seek bar refresh loop.
                    setVideoProgress(0);
                }
            }
        });

        viewPager.setAdapter(adapter);

        initWebView();

        // Remembers the last expand or contract state and hides the tags and date while the
        // description is contracted.
        desc_tv.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType statusType) {
                desc_tv_type = statusType;
                if (statusType ==StatusType.STATUS_CONTRACT) {
                    hot_flag_ll.setVisibility(View.GONE);
                    date_tv.setVisibility(View.GONE);
                } else {
                    hot_flag_ll.setVisibility(View.VISIBLE);
                    date_tv.setVisibility(View.VISIBLE);
                }
            }
        });

        desc_tv.setOnGetLineCountListener(new ExpandableTextView.OnGetLineCountListener() {
            @Override
            public void onGetLineCount(int lineCount, boolean hasEllipsis) {
                // A description that fits on one line without an ellipsis always shows the tags
                // and date. Longer text follows the last expand state, which getWorks resets to
                // contracted for each work.
                if (lineCount < 2 && !hasEllipsis) {
                    hot_flag_ll.setVisibility(View.VISIBLE);
                    date_tv.setVisibility(View.VISIBLE);
                } else {
                    if (desc_tv_type ==StatusType.STATUS_CONTRACT) {
                        hot_flag_ll.setVisibility(View.GONE);
                        date_tv.setVisibility(View.GONE);
                    } else {
                        hot_flag_ll.setVisibility(View.VISIBLE);
                        date_tv.setVisibility(View.VISIBLE);
                    }

                }
            }
        });


        //设定拖动时间进行视频的重播
        video_seekBar.setOnSeekBarChangeListener(mSeekBarListener);

    }

    /**
     * All overlay clicks come through here.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // The result intent carries dataBean only once details have loaded, so the caller
                // can update its copy of the work's counts and like state.
                if (dataBean != null) {
                    Intent intent = getIntent();
                    intent.putExtra("DataBean", dataBean);
                    setResult(0, intent);
                }
                finish();
                break;
            case R.id.speak_tv:
            case R.id.pl_img:
                Intent intent = new Intent(this, VideoCommentNewActivity.class);
                intent.putExtra("forumId",forumId);
                intent.putExtra("worksAutherId",memberId);
                // Before details arrive, the counts passed to the comment screen come from the
                // text already shown.
                intent.putExtra("praise",dataBean != null ? dataBean.getPraiseNum() + "" : dz_tv.getText().toString());
                intent.putExtra("speak",dataBean != null ? dataBean.getCommentNum() + "" : pl_tv.getText().toString());
                intent.putExtra("isPraise",isPraise);
                startActivity(intent);
                break;
            case R.id.dz_img:
                if (isPraise==false) {
                    praise(forumId);
                }else {
                    cancelPraise(forumId);
                }
                // The like button stays without a listener until the request's success or error
                // callback puts it back, so repeated taps cannot send overlapping requests.
                dz_img.setOnClickListener(null);
                break;
            case R.id.guanzhu_tv:
                // Follow and unfollow requests have no such guard and only change state when the
                // server returns code 1.
                if (isGuanzhu==false) {
                    isAttention(memberId);
                }else {
                    cancelAttention(memberId);
                }
                break;
            case R.id.img_share:
                share();
                // Share stays disabled until getWorks succeeds again or the "resumeShare" event
                // arrives.
                img_share.setOnClickListener(null);
                break;
            case R.id.head_img:
                Intent intent1 = new Intent(this, PersonalActivity.class);
                intent1.putExtra("MemberId", memberId);
                startActivity(intent1);
                // Opens the author's page and closes this screen.
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removing handler messages stops the pending seek bar refresh before the players are
        // released.
        EventBus.getDefault().unregister(this);
        if (mVideo_view != null) {
            mVideo_view.onDestroy();
            mVideo_view = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mTXVodPlayer = null;
        // Stops every page's player, the current one included, and empties the adapter's list.
        adapter.onDestroy();
        stopPlay(true);
        // 释放AudioFocus
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Gives up audio focus, passing null as the listener.
        am.abandonAudioFocus(null);

        Log.d("视频","onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses only the current page's player; off-screen players were created with autoplay off
        // and are not touched.
        super.onPause();

        if (mVideo_view != null) {
            mVideo_view.onPause();
        }

        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
        Log.d("视频","onPause");

    }

    @Override protected void onStop() {
        super.onStop();
        Log.d("视频","onStop");

    }



    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastFrame);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mVideo_view != null) {
            mVideo_view.onResume();
        }

        // Resumes the same current player that onPause paused.
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
        Log.d("视频","onResume");

    }


    /**
     * 记录浏览
     */
    void browse(final int forumId) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("forumId", forumId + "");
        NetUtil.postToServer("http://203.0.113.10/cms/forum/browse", token
                , parmas, new NewStringCallback(mContext) {
                    @Override public void onSuccess(Response<String> response) {
                        super.onSuccess(response);

                    }
                });
    }


    /**
     * 加入点赞
     */
    void praise(final int forumId) {

        // On code 1 it marks the work as liked and adds one to the count kept in dataBean, so it
        // relies on getWorks having set dataBean. Example: a praiseNum of 99 becomes 100, and
        // LikeNumberUtil formats that number for display.
        NetUtil.postToServer("http://203.0.113.10/cms/forum/praise", token
                , "forumId", forumId, new NewStringCallback(mContext) {
                    @Override public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The listener goes back on before parsing, so the button works again
                        // whatever the server's code was.
                        dz_img.setOnClickListener(VideoPlayerActivity.this);

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 1) {
                            isPraise = true;
                            dz_img.setBackgroundResource(R.mipmap.ic_like_back_sel);
                            int number = dataBean.getPraiseNum() + 1;
                            dz_tv.setText(LikeNumberUtil.conversionLikeNum(number));
                            dataBean.setIsPraise("1");
                            dataBean.setPraiseNum(number);
                        }
                    }

                    @Override public void onError(Response<String> response) {
                        super.onError(response);
                        dz_img.setOnClickListener(VideoPlayerActivity.this);
                    }
                });
    }

    /**
     * 取消点赞
     */
    void cancelPraise(final int forumId) {

        // The same flow as praise in reverse: on code 1 it clears the like and takes one from
        // dataBean's count, then stores both back into dataBean.
        NetUtil.postToServer("http://203.0.113.10/cms/forum/cancel/praise", token
                , "forumId", forumId, new NewStringCallback(mContext) {
                    @Override public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        dz_img.setOnClickListener(VideoPlayerActivity.this);

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 1) {
                            isPraise = false;
                            dz_img.setBackgroundResource(R.drawable.dz_40);
                            int number = dataBean.getPraiseNum() - 1;
                            dz_tv.setText(LikeNumberUtil.conversionLikeNum(number));

                            dataBean.setIsPraise("0");
                            dataBean.setPraiseNum(number);

                        }
                    }

                    @Override public void onError(Response<String> response) {
                        super.onError(response);
                        dz_img.setOnClickListener(VideoPlayerActivity.this);
                    }
                });
    }

    /**
     * 获取单个视频
     */
    void getWorks(final int forumId) {
        // Records the browse first, then requests the details. On code 1 it redraws the whole
        // overlay for this work; on any other code, or when nothing can be parsed, the overlay
        // keeps its old content.
        browse(forumId);
        NetUtil.getFromServer("http://203.0.113.10/cms/forum/details", token, forumId
                , new NewStringCallback(mContext) {
                    @Override public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Gson gson = new Gson();
                        WorksInfoBean infoBean = gson.fromJson(response.body(),
                                WorksInfoBean.class);
                        if (infoBean == null || infoBean.getCode() != 1) {
                            return;
                        }
                        // Resetting to contracted before setContent makes the line-count listener
                        // hide the tags and date for multi-line descriptions.
                        desc_tv_type= StatusType.STATUS_CONTRACT;
                        dataBean = infoBean.getData();
                        // Re-enables the share button that onClick disabled.
                        img_share.setOnClickListener(VideoPlayerActivity.this);

                        if (infoBean.getData() != null) {
                            memberId = infoBean.getData().getMemberId();
                            pl_tv.setText(LikeNumberUtil.conversionLikeNum(
                                    infoBean.getData().getCommentNum()));
                            dz_tv.setText(LikeNumberUtil.conversionLikeNum(
                                    infoBean.getData().getPraiseNum()));

                            if (StringUtil.isEmpty(infoBean.getData().getContent())) {
                                desc_tv.setVisibility(View.GONE);
                            } else {
                                desc_tv.setVisibility(View.VISIBLE);
                                desc_tv.setContent(infoBean.getData().getContent());
                            }


                            // Loads the work's avatar and uses a fallback drawable if loading
                            // fails. The isFinishing check keeps Glide from starting a load for a
                            // closing activity. When the avatar is empty, the logged-in account's
                            // image is shown instead.
                            if (!TextUtils.isEmpty(infoBean.getData().getAvatar())) {
                                if (!VideoPlayerActivity.this.isFinishing()) {
                                    Glide.with(VideoPlayerActivity.this)
                                            .load(infoBean.getData().getAvatar())
                                            .apply(RequestOptions.errorOf(R.drawable.derfault))
                                            .into(head_img);
                                }
                            } else {
                                Account account = MainApp.getAccount(VideoPlayerActivity.this);
                                if (account != null) {
                                    String imgUrl = account.getImageUrl();
                                    if (!TextUtils.isEmpty(imgUrl)) {
                                        Glide.with(VideoPlayerActivity.this)
                                                .load(imgUrl)
                                                .into(head_img);
                                    }
                                }
                            }

                            String name = infoBean.getData().getNickName();
                            if (!TextUtils.isEmpty(name)) {
                                name_tv.setText(name);
                            } else {
                                name_tv.setText(getResources().getString(R.string.nickname_defult));
                            }


                            if (infoBean.getData().getIsPraise().equals("1")) {
                                isPraise = true;
                                dz_img.setBackgroundResource(R.mipmap.ic_like_back_sel);
                            } else {
                                isPraise = false;
                                dz_img.setBackgroundResource(R.drawable.dz_40);
                            }


                            // The follow button is hidden on the user's own work. The check
                            // compares the stored user id string with memberId turned into a
                            // string; for example, "42" and 42 match.
                            if (!userid.equals(infoBean.getData().getMemberId() + "")) {
                                guanzhu_tv.setVisibility(View.VISIBLE);

                                if (infoBean.getData().getIsAttention().equals("1")) {
                                    isGuanzhu = true;
                                    guanzhu_tv.setText("已关注");
                                    guanzhu_tv.setBackgroundResource(R.drawable.shape_guanzhu_gray);

                                } else {
                                    isGuanzhu = false;
                                    guanzhu_tv.setText("关注");
                                    guanzhu_tv.setBackgroundResource(R.drawable.shape_guanzhu);

                                }
                            } else {
                                guanzhu_tv.setVisibility(View.GONE);
                            }

                            // Tags arrive as one comma-separated string, and each piece becomes a
                            // styled TextView chip; "a,b" gives two chips. The previous work's
                            // chips are removed first.
                            if (StringUtil.isEmpty(infoBean.getData().getTags())) {
                                hot_flag_ll.setVisibility(View.GONE);
                            }else {
                                String[] flags = infoBean.getData().getTags().split(",");
                                hot_flag_ll.removeAllViewsInLayout();
                                if (flags.length > 0) {
                                    for (int i = 0; i < flags.length; i++) {
                                        TextView mFlagView = new TextView(
                                                VideoPlayerActivity.this);
                                        mFlagView.setLayoutParams(new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                (int) getResources().getDimension(R.dimen.dp_20)
                                        ));
                                        mFlagView.setBackgroundResource(
                                                R.drawable.shape_video_tag_bg);
                                        mFlagView.setGravity(Gravity.CENTER);
                                        mFlagView.setTextColor(getResources()
                                                .getColor(R.color.color_FAFAFA));
                                        mFlagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                        mFlagView.setText(flags[i]);
                                        mFlagView.setPadding((int) getResources()
                                                        .getDimension(R.dimen.dp_8), 0,
                                                (int) getResources()
                                                        .getDimension(R.dimen.dp_8),
                                                0);
                                        hot_flag_ll.addView(mFlagView);
                                    }

                                }
                            }
                            // Keeps the first ten characters of createTime, so the value must have
                            // at least ten characters.
                            date_tv.setText(
                                "发布于" + infoBean.getData().getCreateTime().substring(0, 10));
                        }
                    }
                });
    }

    /**
     * 关注他人
     */
    void isAttention(final int memberId) {
        //加入到关注

        NetUtil.postToServer("http://203.0.113.10/cms/forum/attention", token
                , "memberId", memberId, new NewStringCallback(mContext) {
                    @Override public void onSuccess(Response<String> response) {
                        super.onSuccess(response);

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 1) {
                            isGuanzhu = true;
                            guanzhu_tv.setText("已关注");
                            guanzhu_tv.setBackgroundResource(R.drawable.shape_guanzhu_gray);

                        }
                    }
                });
    }

    /**
     * 取消关注他人
     */
    void cancelAttention(final int memberId) {

        // The reverse of isAttention: on code 1 it restores the unfollowed text and style.
        NetUtil.postToServer("http://203.0.113.10/cms/forum/cancel/attention", token
                , "memberId", memberId, new NewStringCallback(mContext) {
                    @Override public void onSuccess(Response<String> response) {
                        super.onSuccess(response);

                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 1) {
                            isGuanzhu = false;
                            guanzhu_tv.setText("关注");
                            guanzhu_tv.setBackgroundResource(R.drawable.shape_guanzhu);
                        }
                    }
                });
    }

    /**
     * 获取视频列表
     */
    void getVideoList() {
        // Empty or "0" filters are turned into null before every request, so the same
        // normalisation also applies when later pages are loaded.
        if (StringUtil.isEmpty(plate) || "0".equals(plate)) {
            plate = null;
        }
        if (StringUtil.isEmpty(searchWords)) {
            searchWords = null;
        }
        if (StringUtil.isEmpty(forumType) || "0".equals(forumType)) {
            forumType = null;
        }

        if (StringUtil.isEmpty(activityId) || "0".equals(activityId)) {
            activityId = null;
        }

        if (StringUtil.isEmpty(getMemberId) || "0".equals(getMemberId)) {
            getMemberId = null;
        }
        NetUtil.getVoideoList("http://203.0.113.10/cms/forum/video/list", token, page, pageSize, plate,
                searchWords, getIntent().getIntExtra("ForumId",0) + "", forumType, activityId, getMemberId,
                new NewStringCallback(
                        mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Returns early when ResponseUtil rejects the response, when nothing can
                        // be parsed or when there is no data, leaving paths and the paging state
                        // unchanged.
                        if (!ResponseUtil.isValidResponse(response)) {
                            return;
                        }
                        Gson gson = new Gson();

                        BaseObjectBean<ListBean<Works>> baseObjectBean = gson.fromJson(response.body(),
                                new TypeToken<BaseObjectBean<ListBean<Works>>>() {
                                }.getType());

                        if (baseObjectBean == null) {
                            return;
                        }
                        ListBean<Works> worksListBean = baseObjectBean.getData();
                        if (worksListBean == null) {
                            return;
                        }
                        // An empty first page means the opened work has no list entries, so the
                        // toast appears and every overlay control is disabled.
                        if (page == 1 && worksListBean.getList().size() <= 0) {
                            PostToast.show("该作品已删除");
                            img_share.setEnabled(false);
                            dz_img.setEnabled(false);
                            speak_tv.setEnabled(false);
                            pl_img.setEnabled(false);
                            guanzhu_tv.setEnabled(false);
                            head_img.setEnabled(false);
                            return;
                        }
                        List<Works> arrList = worksListBean.getList();
                        if (page == 1) {
                            paths = arrList;
                        } else {
                            paths.addAll(arrList);
                        }
                        adapter.notifyDataSetChanged();
                        // Paging stops only when the server reports both no next page and last
                        // page. Example: a page-1 response with hasNextPage true sets page to 2,
                        // so the next call asks for page 2.
                        if (!worksListBean.isHasNextPage() && worksListBean.isIsLastPage()) {
                            isHasNextPage = false;
                        } else {
                            isHasNextPage = true;
                            page++;
                        }
                    }
                });
    }

    /**
     * Builds pages on demand, one per work in paths. Each page gets its own player with autoplay
     * off, and the activity's transformer decides which one plays.
     */
    class MyPagerAdapter extends PagerAdapter {

        ArrayList<PlayerInfo> playerInfoList = new ArrayList<>();

        protected PlayerInfo instantiatePlayerInfo(int pos) {
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.pos =pos;
            // playURL is copied from the work's image field, the same value the transformer passes
            // to startVodPlay.
            playerInfo.playURL =paths.get(pos).getImage();

            TXVodPlayer txPlayer = new TXVodPlayer(VideoPlayerActivity.this);
            txPlayer.setRenderRotation(0);
            txPlayer.setRenderMode(1);
            txPlayer.setVodListener(VideoPlayerActivity.this);

            TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
            // Caches on external storage under txcache, keeps one cache item and asks for progress
            // events every 5000 ms.
            mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
            mPlayConfig.setMaxCacheItems(1);
            mPlayConfig.setProgressInterval(5000);
            txPlayer.setConfig(mPlayConfig);
            //不要自动播放
            txPlayer.setAutoPlay(false);
            playerInfo.txVodPlayer = txPlayer;

            playerInfoList.add(playerInfo);
            return playerInfo;
        }

        /**
         * Removes every entry with this position, not just the first one, stopping each player
         * before dropping it.
         */
        protected void destroyPlayerInfo(int pos) {
            for (;;) {
                PlayerInfo playerInfo = findPlayerInfo(pos);
                if (playerInfo == null) {
                    break;
                }

                playerInfo.txVodPlayer.stopPlay(true);
                playerInfoList.remove(playerInfo);
            }
        }

        /**
         * Linear search that returns the first entry with this position, or null when that page is
         * not instantiated.
         */
        public PlayerInfo findPlayerInfo(int pos) {
            for (int i = 0; i < playerInfoList.size(); ++i) {
                PlayerInfo playerInfo = playerInfoList.get(i);
                if (playerInfo.pos == pos) {
                    return playerInfo;
                }
            }
            return null;
        }

        /**
         * Same search, matched by player identity.
         */
        public PlayerInfo findPlayerInfo(TXVodPlayer txVodPlayer) {
            for (int i = 0; i < playerInfoList.size(); ++i) {
                PlayerInfo playerInfo = playerInfoList.get(i);
                if (playerInfo.txVodPlayer == txVodPlayer) {
                    return playerInfo;
                }
            }
            return null;
        }

        /**
         * Stops every player and empties the list.
         */
        public void onDestroy() {
            for (PlayerInfo playerInfo : playerInfoList) {
                playerInfo.txVodPlayer.stopPlay(true);
            }
            playerInfoList.clear();
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the inflated view itself, so the view serves as the page
            // key.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh layout and takes its pager position as its id.
            View convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.player_content, null);
            convertView.setId(position);

            TXCloudVideoView video_view = (TXCloudVideoView) convertView.findViewById(R.id.player_cloud_view);

            PlayerInfo playerInfo = instantiatePlayerInfo(position);
            playerInfo.rootView = convertView;
            playerInfo.video_view = video_view;
            playerInfo.txVodPlayer.setPlayerView(video_view);
            playerInfo.pos = position;
            // forumId is copied from the work when the page is created, and the transformer later
            // reads it for details and actions.
            playerInfo.forumId =paths.get(position).getForumId();

            // A tap on any page's video toggles the current player mTXVodPlayer, not necessarily
            // this page's player, and shows or hides the play button.
            video_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTXVodPlayer != null) {
                        if (mTXVodPlayer.isPlaying()) {
                            mTXVodPlayer.pause();
                            play_btn.setVisibility(View.VISIBLE);
                        }else {
                            mTXVodPlayer.resume();
                            play_btn.setVisibility(View.GONE);
                        }
                    }
                }
            });

            container.addView(convertView);
            return convertView;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Stops and drops this page's player before its view leaves the container.
            destroyPlayerInfo(position);
            container.removeView((View)object);
        }

        private void setViewLayout(int width, int height) {
        }

    }


    /**
     * Holds the activity through a WeakReference, so queued delayed messages do not keep a
     * destroyed activity reachable.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<VideoPlayerActivity> mActivity;

        public MyHandler(VideoPlayerActivity activity) {
            mActivity = new WeakReference<VideoPlayerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            if (mActivity.get() == null) {
                return;
            }

            // Each UPDATE_SEEKBAR calls setVideoProgress, which posts the next one. This is the
            // one-second refresh loop.
            if (msg.what == UPDATE_SEEKBAR) {
                mActivity.get().setVideoProgress(0);
            }

        }

    }

    /**
     * Stores the user's drag position and seeks only when the finger lifts. The value uses the
     * same units as the seek bar's max, which setVideoProgress takes from getDuration.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mVideoProgress = progress;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (mTXVodPlayer != null) {
                mTXVodPlayer.seek(mVideoProgress);
                setVideoProgress(mVideoProgress);

            }
        }
    };

    private int mVideoProgress = 0;

    /**
     * If no current player is set yet, it adopts and resumes the current page's player. Any
     * currentTime above 0 is used as the position; otherwise the player's own time is read.
     * Example: currentTime 0, player time 3.7 and duration 15.8 become progress 3 and max 15,
     * because the cast to long drops the fraction.
     */
    public int  setVideoProgress(int currentTime) {
        if (mTXVodPlayer == null) {
            PlayerInfo info =adapter.findPlayerInfo(mCurrentPosition);
            if (info != null) {
                info.txVodPlayer.resume();
                mTXVodPlayer = info.txVodPlayer;
            }
        }
        long currentPosition;
        if (currentTime > 0) {
            currentPosition = currentTime;
        }else {
            currentPosition =(long) mTXVodPlayer.getCurrentPlaybackTime();
        }

        long duration =(long) mTXVodPlayer.getDuration(); // 获取视频总时长

        video_seekBar.setMax((int) duration);
        video_seekBar.setProgress((int) currentPosition);
        //每秒钟刷新一次
        Message message = mHandler.obtainMessage();
        message.what = UPDATE_SEEKBAR;
        if (mHandler != null) {
            // 只保留一个刷新循环
            mHandler.removeMessages(UPDATE_SEEKBAR);
            mHandler.sendMessageDelayed(message, 1000);
        }
        return (int) currentPosition;
    }


    private static final int UPDATE_SEEKBAR = 0x0000;

    /**
     * Asks the web page for share arguments with arg "2" and the current forumId, and records the
     * share on the server. The page answers through AndroidJs with id "returnShareData", which
     * leads to doShareImg.
     */
    void share() {
        javaCallJS("getShareArguments", "2", false, true);
        //分享记录
        Map<String, String> map = new HashMap<>();
        map.put("forumId", forumId + "");
        NetUtil.postToServer("http://203.0.113.10/cms/forum/share", token, map, new NewStringCallback(
                mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
            }

        });
    }


    /**
     * Builds a window.<method> call. Example: method getShareArguments, arg "2" and forumId 57
     * give window.getShareArguments(2,57) when isStr is false, and
     * window.getShareArguments("2,57") when isStr is true, one quoted string. The script runs only
     * on KitKat or later, where evaluateJavascript exists.
     */
    protected void javaCallJS(String method, final String arg,
                              boolean isStr, boolean idShowShareDialog) {
        String script = null;
        if (isStr) {
            script = "window." + method +
                "(\"" + arg + "," + forumId +"\")";
        } else {
            script = "window." + method + "(" + arg + "," + forumId + ")";
        }
        LogManager.d("TAG_SHARE", "script:" + script);
        Log.d("share_script", String.format("script:%s", script));
        if (webview != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogManager.d("TAG_SHARE", "value:" + value);
                }
            });
        }

        if (idShowShareDialog == true) {
            // mark takes the argument, or "1" when the argument is empty.
            mark = TextUtils.isEmpty(arg) ? "1" : arg;
        }
    }

    private final class CWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    /**
     * Registered under the name AndroidJs, so page scripts can call JsAction. WebView runs
     * JavascriptInterface methods on its own background thread, not the UI thread.
     */
    public final class AndroidJs {

        @JavascriptInterface
        public void JsAction(final String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // Parses the JSON into a JsTo and passes on only messages that carry a non-empty ID,
            // casting the data to String.
            JsTo jsTo = JSON.parseObject(json, new TypeReference<JsTo<String>>() {
            });
            if (jsTo != null && !TextUtils.isEmpty(jsTo.getID())) {
                doWebCallback(jsTo.getID(), (String) jsTo.getData());
            }
        }
    }

    /**
     * Only "returnShareData" is handled, and it returns true; any other id is ignored and returns
     * false.
     */
    private boolean doWebCallback(final String id, final String json) {
        Debug.D(getClass(), "doWebCallback : " + id + "  json:" + json);
        boolean retValue = false;
        switch (id) {
            case "returnShareData":
                doShareImg(json);
                retValue = true;
                break;
            default:
                break;

        }
        return retValue;
    }

    @Override
    protected void doShareImg(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Parses the page's share JSON and stamps it with the current forumId as a string, then
        // passes the result on even if parsing gave null.
        ImgMold shareInfo = JSON.parseObject(data, ImgMold.class);

        if (shareInfo != null) {
            shareInfo.setCourseId(forumId + "");
        }
        loadImgShareDataFinish(shareInfo);
    }


    /**
     * Enables JavaScript and DOM storage, turns off caching and fixes text zoom at 100. It
     * registers the bridge before the page loads, then loads the share template page with the
     * session token appended as a query parameter.
     */
    private void initWebView() {
        if (webview == null) {
            return;
        }
        WebSettings wsets = webview.getSettings();
        wsets.setJavaScriptEnabled(true);// 可用JS
        wsets.setDefaultTextEncodingName("UTF-8");
        wsets.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the page play media without a user gesture on Jelly Bean MR1 and later.
            wsets.setMediaPlaybackRequiresUserGesture(false);
        }

        wsets.setAppCacheEnabled(false);
        wsets.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wsets.setSupportZoom(true);          // 支持缩放
        wsets.setUseWideViewPort(true);      // 大视图
        wsets.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wsets.setJavaScriptCanOpenWindowsAutomatically(true);
        wsets.setDisplayZoomControls(false);
        wsets.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wsets.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wsets.setDomStorageEnabled(true);

        webview.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        webview.loadUrl(
            "http://203.0.113.10/template/html/communityDetail/communityDetail.html?token="
                + token);
        final CWebClient client = new CWebClient();
        webview.setWebViewClient(client);
    }

    /**
     * Per-page record. pos is the pager position that both lookups use, and forumId is copied from
     * paths when the page is instantiated.
     */
    private class PlayerInfo {
        public int pos;
        public View rootView;
        public TXCloudVideoView video_view;
        public TXVodPlayer txVodPlayer;
        public String playURL;
        private int forumId;
    }

    /**
     * Multiplies by the screen density and adds 0.5, so truncating to int rounds the result.
     * Example: 10 at density 2.0 gives 20.5, which becomes 20.
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back key action other than ACTION_UP finishes with result code 0 and dataBean in the
        // intent, even when dataBean is still null, and consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            Intent intent = getIntent();
            intent.putExtra("DataBean", dataBean);
            setResult(0, intent);
            finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * EventBus calls this when a String event is posted. "resumeShare" puts back the share
     * listener that onClick removed; other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String eventMsg) {
        if ("resumeShare".equals(eventMsg)) {
            img_share.setOnClickListener(this);
        }
    }

}
