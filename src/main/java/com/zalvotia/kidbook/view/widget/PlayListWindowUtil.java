/*
 * Shows a story play list as an overlay view added straight onto the hosting activity's decor view
 * rather than into a separate window. showPopupWindow inflates the layout, attaches it, looks up
 * its child views, wires the close button and background to hidePopupWindow, then fills the title
 * and RecyclerView; the lookups must run before the listener and data steps that use those views.
 * Taps on list items come back through onClickItem and go to the caller's OnClickListener, and
 * notifyAdapter refreshes the list after the data changes.
 */
package com.zalvotia.kidbook.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.StoryAdapter;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.utils.SpaceItemDecorationL;

import java.util.List;

/**
 * <p>description: 播放列表弹窗，添加在decorView之上</p>
 */
public class PlayListWindowUtil implements StoryAdapter.OnRecyclerItemUpdateNumberListener {

    private Context mContext = null;
    /**
     * Non-null only while the overlay is attached: showPopupWindow sets it and hidePopupWindow
     * clears it, so calling hidePopupWindow again does nothing.
     */
    private View mView;
    private TextView mTvTitle; //   标题
    private ImageView mIvClose; //   关闭
    private RecyclerView mRecyclerView; //   RecyclerView
    private StoryAdapter storyAdapter; //   RecyclerView的adapter
    private boolean isShowWindow = false; // 播放列表是否展开
    private View bgView; // 覆盖背景

    private OnClickListener onClickListener;

    private ViewGroup viewGroup; // viewGroup

    public PlayListWindowUtil(Context context) {
        this.mContext = context;
        // 获取decorview
        viewGroup = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
    }

    /**
     * <p>description: 显示</p>
     */
    public void showPopupWindow(List<Story> titles, int isCheckPosition, OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        mView = LayoutInflater.from(mContext).inflate(R.layout.window_play_list_layout, null);
        mView.setFocusable(true);
        // The default constructor sets width and height to MATCH_PARENT, so the overlay fills the
        // decor view once added.
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mContext.getResources();
        viewGroup.addView(mView, mLayoutParams);
        isShowWindow = true;
        initview();
        addListener();
        initValue(titles, isCheckPosition);
    }

    private void initview() {
        mTvTitle = (TextView)mView.findViewById(R.id.window_play_list_tv_title);
        mRecyclerView = (RecyclerView)mView.findViewById(R.id.window_play_list_recyclerview);
        bgView = mView.findViewById(R.id.view_bg);
        mIvClose = (ImageView)mView.findViewById(R.id.window_play_list_iv_close);
    }

    private void addListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
            }
        });
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
            }
        });

    }

    private void initValue(List<Story> titles, int isCheckPosition) {
        // The title carries the story count, for example 12 stories give "听听列表 (12)".
        mTvTitle.setText("听听列表 (" + titles.size() + ")");
        mTvTitle.getPaint().setFakeBoldText(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        storyAdapter = new StoryAdapter(mContext, titles);
        mRecyclerView.setAdapter(storyAdapter);
        // Each show inflates a fresh RecyclerView, so this decoration is added once per list and
        // the spacing does not build up across shows.
        mRecyclerView.addItemDecoration(new SpaceItemDecorationL((int)mContext.getResources()
            .getDimension(R.dimen.dp_2))); //间距
        storyAdapter.set0nItemClickListener(this);

        // The scroll target comes from the player's current queue index: index 7 scrolls to
        // position 5, while indexes 0 to 3 leave the list where it starts.
        int queueIndex = AudioPlayer.getInstance()
            .getQueueIndex();
        if (queueIndex > 3) {
            // 滚动到当前播放项之前两项的位置
            mRecyclerView.scrollToPosition(queueIndex - 2);
        }
    }

    /**
     * <p>description: 隐藏</p>
     */
    public void hidePopupWindow() {
        isShowWindow = false;
        if (mView != null) {
            viewGroup.removeView(mView);
            mView = null;
        }
    }

    @Override
    public void onClickItem(Story audioBeen, int position) {
        // With no listener set, item taps are dropped.
        if (onClickListener != null) {
            onClickListener.onClickItem(audioBeen, position);
        }
    }

    public void notifyAdapter() {
        // Does nothing until showPopupWindow has created the adapter.
        if (storyAdapter != null) {
            storyAdapter.notifyDataSetChanged();
        }
    }

    public interface OnClickListener {
        void onClickItem(Story audioBeen, int position);
    }
}
