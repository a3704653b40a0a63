/*
 * Shows a paged list of recorded tapes fetched from the server and lets the user play one tape at
 * a time through a Player. Each load stamps list positions on the tapes, and each bound row tags
 * its play icon with its Tape so clicks can find it. A click stops any current playback and,
 * unless that row was already playing, asks for audio focus and starts the tape. Player callbacks
 * and focus loss all go through updatePlayStatus, which sets per-tape status flags from the
 * player's current path and redraws the list. Pull-to-refresh resets the adapter page to 1 before
 * fetching, while load-more fetches with whatever page the adapter holds.
 */
package com.zalvotia.kidbook.activity;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BaseRefreshAdapter;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.Tape;
import com.zalvotia.kidbook.bean.TapePage;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.discern.Link;
import com.zalvotia.kidbook.discern.Player;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickEffect;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class AudioListActivity extends BaseActivity implements View.OnClickListener, Player.IListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Page size sent with every list request.
     */
    private static final int PAGENUM = 30;

    protected TitleActionBar titleBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private Player player;
    /**
     * Cached by updatePlayStatus: the path the player last reported and whether that path counts
     * as playing.
     */
    private String audioPath;
    private boolean status;
    private AudioManager audioManager;

    /**
     * Alternating row backgrounds, picked in convert by tape.isEven().
     */
    private int color1 = Color.parseColor("#FFFFFFFF");
    private int color2 = Color.parseColor("#FFF9FDFA");

    private AudioListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);

        // The player and its listener are set up before the views and first request, so any
        // callback finds a player to query.
        player = new Player();
        audioManager = (AudioManager) MainApp.instances.getSystemService(Context.AUDIO_SERVICE);
        player.setiListener(this);

        initViews();
        initData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_action_bar);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AudioListAdapter(refreshLayout);
        recyclerView.setAdapter(mAdapter);

        StatusBarUtil.setLightMode(this);
        if (titleBar != null) {
            titleBar.setDisplayMode(false);
            titleBar.setTitleText("宝宝语音");
            titleBar.displayRight(false);
        }
    }

    private void initData() {
        // Falls back to the account-stored token when the inherited token field is empty.
        String tk = token;
        if (TextUtils.isEmpty(tk)) {
            tk = MainApp.getInfo4Account("token");
        }
        NetUtil.getFromServer("http://203.0.113.10/borrow/audio/all", tk, mAdapter.getPage(), PAGENUM, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Stays null if the response is invalid, the body is not a success, or it has no
                // data; updateDataList is still called with it.
                List<Tape> tapes = null;
                if (ResponseUtil.isValidResponse(response)) {
                    MassBean<TapePage> bean = JSON.parseObject(response.body(), new TypeReference<MassBean<TapePage>>() {
                    });
                    if (ResponseUtil.isSuccessResponse(bean)) {
                        TapePage data = bean.getData();
                        if (data != null) {
                            tapes = data.getList();
                        }
                    }
                }
                updateDataList(tapes);
            }
        });
    }

    /**
     * After the adapter takes the new data, each non-null tape gets its index in the list, e.g.
     * the third row gets position 2.
     */
    private void updateDataList(List<Tape> tapes) {
        mAdapter.setNewData(tapes);

        List<Tape> originList = mAdapter.getData();
        if (originList != null && !originList.isEmpty()) {
            for (int i = 0; i < originList.size(); i++) {
                if (originList.get(i) != null) {
                    originList.get(i).setPosition(i);
                }
            }
        }
    }

    @Override
    public synchronized void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof Tape) {
                ClickEffect.viewClicked(v);
                switchPlayTape((Tape) tag);
            }
        }
    }

    /**
     * The status is read before stopPlayTape so a click on the playing row only stops it, while a
     * click on any other row stops the current tape and starts this one.
     */
    private void switchPlayTape(Tape tape) {
        boolean status = tape.isStatus();
        stopPlayTape();
        if (!status) {
            if (player != null && tape != null && tape.hasAudio()) {
                // Focus is requested before starting, so onAudioFocusChange is registered for the
                // whole time this tape plays.
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                player.startPlayer(tape.getAudioUrl(), Link.NORMAL);
            }
        }
    }

    private void stopPlayTape() {
        if (player != null) {
            player.stopPlayer();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onPlayStart(MediaPlayer mp, Link link) {
        // Start and stop pass false, so the status comes from player.isPlaying() at that moment.
        updatePlayStatus(false);
    }

    @Override
    public void onPlayStop(Link link) {
        updatePlayStatus(false);
    }

    @Override
    public void onPlayError(Link link) {
        // Error and completion force every row back to not playing.
        updatePlayStatus(true);
    }

    @Override
    public void onPlayCompletion(Link link) {
        updatePlayStatus(true);
    }

    /**
     * Each tape whose isSame matches the player's path gets the computed status; all others are
     * set false. With reset true, status is false, so every row shows the play icon. The list is
     * redrawn even when the player is null.
     */
    private void updatePlayStatus(boolean reset) {
        if (player != null) {
            audioPath = player.getPlayPath();
            status = reset ? false : player.isPlaying();
            List<Tape> originList = mAdapter.getData();
            if (originList != null && !originList.isEmpty()) {
                for (Tape origin : originList) {
                    if (origin == null) {
                        continue;
                    }
                    if (origin.isSame(audioPath)) {
                        origin.setStatus(status);
                    } else {
                        origin.setStatus(false);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback and gives up audio focus.
        stopPlayTape();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the player makes later callbacks skip the status update and click handling skip
        // playback.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only permanent focus loss is handled; transient loss leaves playback running.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (player != null && player.isPlaying()) {
                stopPlayTape();
                // Called after the stop, so the status reflects the player's state once stopped.
                updatePlayStatus(false);
            }
        }
    }

    class AudioListAdapter extends BaseRefreshAdapter<Tape, BaseViewHolder> {

        public AudioListAdapter(SmartRefreshLayout refreshLayout) {
            super(R.layout.audio_item_layout, refreshLayout);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, Tape tape) {
            // Holders are not recycled, so each bind builds its row afresh.
            viewHolder.setIsRecyclable(false);
            // The icon shows stop while the tape's status is set, and the tape itself is stored as
            // the icon's tag for onClick.
            viewHolder.setText(R.id.tv_book_name, tape.getBookName())
                    .setText(R.id.tv_audio_time, tape.getUpdateTime())
                    .setText(R.id.tv_audio_duration, tape.getDuration() + " s")
                    .setImageResource(R.id.iv_audio_play, tape.isStatus() ? R.mipmap.stop_icon : R.mipmap.play_icon)
                    .setTag(R.id.iv_audio_play, tape);

            if (tape.isEven()) {
                viewHolder.setBackgroundColor(R.id.ll_tape_item, color1);
            } else {
                viewHolder.setBackgroundColor(R.id.ll_tape_item, color2);
            }

            // Every bind attaches the activity as the icon's click listener.
            viewHolder.getView(R.id.iv_audio_play).setOnClickListener(AudioListActivity.this);
        }
    }

    class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
            // The load-more indicator is closed at once; the request completes asynchronously and
            // replaces the list through setNewData.
            refreshLayout.finishLoadMore();
            initData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {//刷新
            // Page goes back to 1 before the request, and the refresh indicator is closed right
            // after the request is sent rather than when its reply arrives.
            mAdapter.setPage(1);
            initData();
            refreshLayout.finishRefresh();
        }
    }
}
