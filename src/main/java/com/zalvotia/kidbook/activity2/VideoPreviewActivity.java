/*
 * Plays a video from the "path" intent extra full screen in a vertical pager, with one Tencent VOD
 * player per page. The adapter creates each player with auto-play off, and the player is resumed
 * only once it is current: on its prepared event, or when the page transformer sees the current
 * page settle at offset 0. setVideoProgress and MyHandler form a loop that refreshes the seek bar
 * and time label once a second. mTXVodPlayer, mCurrentPosition and isStopped are shared between
 * the pager callbacks and the lifecycle methods, which pause, stop and restart that player.
 */
package com.zalvotia.kidbook.activity2;

import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.media.videorecord.Strings;
import com.zalvotia.kidbook.view.Statusbar;
import com.zalvotia.kidbook.view.ExpandableTextView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放的类
 */

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener, ITXVodPlayListener {

    ImageView iv_back;
    VerticalViewPager viewPager; // 视频列表
    ImageView img_share;
    ProgressBar loading;
    SeekBar video_seekBar;
    ExpandableTextView desc_tv;
    RelativeLayout pl_rl;
    RelativeLayout auther_rl; // 导读

    WebView webview;

    TextView tv_video_during;
    private String path;
    /**
     * Sources for the pager, one entry per page; initData adds the single intent path, so the
     * adapter reports one page.
     */
    private List<String> paths = new ArrayList<>();
    private MyPagerAdapter adapter; // 视频播放的适配器
    private TXCloudVideoView mVideo_view;
    private int mCurrentPosition; // 当前页
    private boolean isPraise = false;
    private TXVodPlayer mTXVodPlayer;
    /**
     * Set by onStop so onResume knows the player was stopped and must reload the source rather
     * than just resume.
     */
    private boolean isStopped = false; // 播放器已在onStop中停止
    /**
     * Drives the once-a-second progress refresh; onDestroy clears its queue to end the loop.
     */
    private Handler mHandler = new MyHandler(this);
    private boolean isGuanzhu = false;
    private int page = 1; // 分页
    private int pageSize = 10; // 分页
    private int memberId;
    private String userid;
    private String plate = "";
    private String mark;
    private int forumId;
    private int position;
    private boolean isHasNextPage = false;

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        if (event == 2007) { //视频缓冲中
            loading.setVisibility(View.VISIBLE);
        } else if (event == 2006) { //视频播放结束
            if (mTXVodPlayer != null) {
                mTXVodPlayer.resume();
                loading.setVisibility(View.GONE);
            }
        } else if (event == 2003) { //第一个视频数据包被加载到
            loading.setVisibility(View.GONE);
        } else if (event == 2013) { //视频准备完成
            // A preloaded neighbour page also reports this event, so only the player that is
            // current starts playing.
            if (mTXVodPlayer == txVodPlayer) {
                mTXVodPlayer.resume();
                loading.setVisibility(View.GONE);
            }
        } else if (event == 2004) { //开始播放
            loading.setVisibility(View.GONE);
        } else if (event < 0) { //播放出错
            if (mTXVodPlayer != null) {
                loading.setVisibility(View.GONE);
                Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * Shows the progress of the current player, adopting the current page's player first if none
     * is set. A positive position is taken as given; zero or less reads the live playback time.
     * Values are seconds: at 12.7 s played of 60 s, progress is 12, max 60, and the label formats
     * 12000/60000 ms. Each call posts another UPDATE_SEEKBAR message a second later, so one call
     * keeps the refresh going.
     */
    public int setVideoProgress(int position) {
        if (mTXVodPlayer == null) { // 如果为空
            VideoPreviewActivity.PlayerInfo player = adapter.findPlayerInfo(mCurrentPosition); // 取出当前页的播放器
            if (player != null) {
                player.txVodPlayer.resume();
                mTXVodPlayer = player.txVodPlayer;
            }
        }
        long currentPositon;
        if (position > 0) {
            currentPositon = position;
        } else {
            currentPositon = (long) mTXVodPlayer.getCurrentPlaybackTime(); // 得到当前播放进度
        }
        long totalTime = (long) mTXVodPlayer.getDuration(); // 得到总时间
        if (currentPositon >= 0) {
            String tim = Strings.millisToString(currentPositon * 1000) + "/" + Strings.millisToString(totalTime * 1000);
            tv_video_during.setText(tim);
        }
        video_seekBar.setMax((int) totalTime); // seekbar
        video_seekBar.setProgress((int) currentPositon); // 设置seekbar的进度
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_SEEKBAR;
        if (mHandler != null) {
            mHandler.sendMessageDelayed(msg, 1000);
        }

        return (int) currentPositon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initData, which sets a listener on iv_back.
        fullScreen(this);
        setContentView(R.layout.activity_video_player);
        // From KitKat on, the spacer view is sized to the status bar height so content clears the
        // bar in full-screen mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = findViewById(R.id.status_bar_fix);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Statusbar.getStatusBarHeight(this));
            statusBar.setLayoutParams(layoutParams);
        }
        initAuthorization();
        ButterKnife.bind(this);


        // The paths must be filled before initView builds the adapter, because getCount reads
        // paths.size().
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userid = MainApp.getInfo4Account("userID");
        path = getIntent().getStringExtra("path");
        // 设置监听
        iv_back.setOnClickListener(this); // 返回键
        paths.add(path);
    }

    private static final int UPDATE_SEEKBAR = 0;

    /**
     * Holds the activity weakly so queued refresh messages do not keep a finished activity alive;
     * a collected activity drops the message.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<VideoPreviewActivity> mActivity;

        public MyHandler(VideoPreviewActivity activity) {
            mActivity = new WeakReference<VideoPreviewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case UPDATE_SEEKBAR:
                    mActivity.get().setVideoProgress(0);
                default:
                    break;
            }
        }
    }

    /**
     * 视频播放进度
     */
    private int mVideoProgress = 0;
    /**
     * Keeps the last position the user dragged to and seeks only when the drag ends, so the player
     * is not sought on every tiny move.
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
            mTXVodPlayer.seek(mVideoProgress);
            // A drag to 0 makes setVideoProgress read the live time instead of the value passed.
            setVideoProgress(mVideoProgress);
        }
    };

    /**
     * 初始化View
     */
    void initView() {
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        iv_back.setOnClickListener(this);
        pl_rl.setVisibility(View.GONE); // 屏蔽评论
        img_share.setVisibility(View.GONE); // 屏蔽分享
        desc_tv.setVisibility(View.GONE);
        auther_rl.setVisibility(View.GONE);

        adapter = new MyPagerAdapter();
        // Keeps one page on each side alive, so up to three players can exist at once.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;

                PlayerInfo pInfo = adapter.findPlayerInfo(position);
                // Pauses and rewinds the player of the page being left, and shows the spinner
                // until the new page starts.
                if (mVideo_view != null) {
                    //切换之后要把上个页面的暂停播放
                    loading.setVisibility(View.VISIBLE);
                    mTXVodPlayer.pause();
                    mTXVodPlayer.seek(0);
                    video_seekBar.setProgress(0);
                }
                // 加载更多视频
                if (mCurrentPosition == paths.size()) { // 当前页和所有数据条数一致
                    if (isHasNextPage) { // 是否有下一页

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs for every page during scrolling; only the page at offset exactly 0 (fully settled)
        // starts its player and becomes mTXVodPlayer.
        viewPager.setPageTransformer(false, (View view, float position) -> {
            if (position != 0) {
                return;
            }
            PlayerInfo player = adapter.findPlayerInfo(mCurrentPosition); // 获取当前页的播放器
            if (player != null) {
                player.txVodPlayer.resume();
                mTXVodPlayer = player.txVodPlayer;
            }
        });
        viewPager.setAdapter(adapter);
        video_seekBar.setOnSeekBarChangeListener(mSeekBarListener); // 设置seekbar的监听
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
        }
    }
    /**
     * 全屏播放的view
     */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * One entry per live page, matched to pages by pos; entries are added in
         * instantiatePlayerInfo and removed in destroyItem.
         */
        ArrayList<PlayerInfo> playerInfoList = new ArrayList<PlayerInfo>();

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // The page key is the inflated item view itself, as returned by instantiateItem.
            return v == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.player_content, null);
            // Gives each page view an id equal to its pager position.
            itemView.setId(position);
            TXCloudVideoView playView = (TXCloudVideoView) itemView.findViewById(R.id.player_cloud_view);

            PlayerInfo playerInfo = instantiatePlayerInfo(position);

            playerInfo.rootView = itemView;
            playerInfo.video_view = playView;

            TXVodPlayer vodPlayer = playerInfo.txVodPlayer;
            vodPlayer.setPlayerView(playView);
            playerInfo.pos = position;
            // Loads the source without playing, since auto-play is off; playback begins on the
            // prepared event or in the page transformer.
            vodPlayer.startVodPlay(paths.get(position));

            setVideoProgress(0);

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            destroyPlayerInfo(position);
            container.removeView((View) object);
        }

        /**
         * Builds a new player for the page, registers this activity as its listener and adds the
         * entry before the player is configured.
         */
        protected PlayerInfo instantiatePlayerInfo(int pos) {
            PlayerInfo info = new PlayerInfo(); // 播放信息
            info.pos = pos;
            playerInfoList.add(info); // 播放信息
            TXVodPlayer player = new TXVodPlayer(VideoPreviewActivity.this); // 初始化播放器
            player.setRenderRotation(0);
            player.setRenderMode(1);
            player.setVodListener(VideoPreviewActivity.this); // 设置回调
            TXVodPlayConfig mPlayConfig = new TXVodPlayConfig(); // 配置播放器
            // Caches media under a txcache folder on external storage, keeping at most 10 items.
            mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
            mPlayConfig.setMaxCacheItems(10); // 最多缓存10个
            mPlayConfig.setProgressInterval(5000);
            player.setConfig(mPlayConfig);
            player.setAutoPlay(false); // 不自动播放
            info.txVodPlayer = player;
            return info;
        }


        /**
         * Loops until no entry has this pos, so duplicate entries for one page are all stopped and
         * removed.
         */
        protected void destroyPlayerInfo(int pos) {
            PlayerInfo playerInfo;
            while ((playerInfo = findPlayerInfo(pos)) != null) {
                playerInfo.txVodPlayer.stopPlay(true); // 停止播放
                playerInfoList.remove(playerInfo);
            }
        }

        /**
         * 找到播放器信息
         *
         * @param pos
         * @return
         */
        public PlayerInfo findPlayerInfo(int pos) {
            int size = playerInfoList.size();
            for (int i = 0; i < size; i++) {
                PlayerInfo info = playerInfoList.get(i);
                if (info.pos == pos)
                    return info;
            }
            return null;
        }

        public PlayerInfo findPlayerInfo(TXVodPlayer player) {
            int size = playerInfoList.size();
            for (int i = 0; i < size; i++) {
                PlayerInfo info = playerInfoList.get(i);
                if (info.txVodPlayer == player) // 找到到播放器
                    return info;
            }
            return null;
        }

        /**
         * Stops every page's player and empties the list; the activity calls it when it is
         * destroyed.
         */
        public void onDestroy() {
            for (PlayerInfo playerInfo : playerInfoList) {
                playerInfo.txVodPlayer.stopPlay(true);
            }
            playerInfoList.clear();
        }

        private void setViewLayout(int width, int height) {
        }
    }

    /**
     * 播放器信息类
     */
    private class PlayerInfo {
        public TXVodPlayer txVodPlayer;
        public TXCloudVideoView video_view;
        public View rootView;
        public int pos;
        private int forumId;
    }

    /**
     * 销毁动作
     */
    @Override
    public void onDestroy() {
        if (mVideo_view != null) {
            mVideo_view.onDestroy();
            mVideo_view = null;
        }
        if (mHandler != null) {
            // Dropping all pending messages ends the once-a-second progress loop.
            mHandler.removeCallbacksAndMessages(null);
        }
        // The shared player reference is cleared before the adapter stops every page's player.
        mTXVodPlayer = null;
        adapter.onDestroy();
        stopPlay(true);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideo_view != null) {
            mVideo_view.onPause();
        }
        // If no player has been adopted yet, the current page's player is adopted and paused so
        // onResume can pick it up.
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        } else {
            PlayerInfo info = adapter.findPlayerInfo(mCurrentPosition);
            if (info != null) {
                mTXVodPlayer = info.txVodPlayer;
                mTXVodPlayer.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and unloads the current player; onResume reloads its source because of isStopped.
        stopPlay(true);
        isStopped = true;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        Log.d("视频", "onStop");
    }

    /**
     * 停止播放
     *
     * @param clearLastFrame 是否清除最后一帧
     */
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
        PlayerInfo info = adapter.findPlayerInfo(mCurrentPosition);
        // Only an existing current player is resumed here; a stopped one is loaded again.
        if (mTXVodPlayer != null) {
            if (isStopped) {
                // A stopped player has lost its source, so it is loaded again from the current
                // page's path.
                mTXVodPlayer.startVodPlay(paths.get(mCurrentPosition));
            } else {
                mTXVodPlayer.resume();
            }
        }
        isStopped = false;
    }
}
