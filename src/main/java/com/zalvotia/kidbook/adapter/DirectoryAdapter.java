/*
 * Shows a list of directories, each a header row with a name and an arrow icon above a nested list
 * of stories that can be collapsed or expanded. Each row owns one nested CourseDetailsAdapter,
 * created on its first bind and reused when the holder is recycled, which receives the directory's
 * stories, the shared click listener and the current player state. Collapse state lives in
 * isCollapsedList, one flag per position, which setDataList sizes and the arrow click flips.
 * setPlayerState rebinds every row so each nested adapter gets the new state.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.ExclusiveDirectory;
import com.zalvotia.kidbook.bean3.PlayerState;
import com.zalvotia.kidbook.bean3.Story;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录适配器
 *
 */
public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.MyHolder> {

    private Context context;
    private List<ExclusiveDirectory> dataList;
    /**
     * Passed unchanged to every nested adapter, so taps on any story in any directory reach this
     * one listener.
     */
    private CourseDetailsAdapter.OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;

    /**
     * isCollapsedList starts empty and is filled by setDataList, so call setDataList before any row is
     * bound.
     */
    public DirectoryAdapter(Context context,
                            CourseDetailsAdapter.OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.context = context;
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
        this.dataList = new ArrayList<>();
        this.isCollapsedList = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder,返回每一项的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_directory, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    /**
     * 需要显示的子音频列表对应的集合
     */
    private List<Boolean> isCollapsedList;

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        //将数据绑定到布局
        ExclusiveDirectory directory = dataList.get(position);
        String name = directory.getTypeName();
        if (!TextUtils.isEmpty(name)) {
            holder.mTvName.setText(name);
        } else {
            holder.mTvName.setText("");
        }
        //显示资源目录中子音频的集合
        if (!isCollapsedList.get(position)) {
            // A false flag means expanded, with the list shown under a down arrow; true hides the
            // list and uses the up arrow. The flag list must be at least as long as dataList when
            // rows are bound.
            holder.mRecyclerView.setVisibility(View.VISIBLE);
            holder.mIvIcon.setImageResource(R.mipmap.ic_back_down_4);
        } else {
            holder.mRecyclerView.setVisibility(View.GONE);
            holder.mIvIcon.setImageResource(R.mipmap.ic_back_up_4);
        }

        // The nested list is set up only once per holder; later binds just swap its data, so a
        // recycled holder keeps its layout manager, adapter and listener.
        if (holder.adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.mRecyclerView.setLayoutManager(layoutManager);
            holder.adapter = new CourseDetailsAdapter(context);
            holder.mRecyclerView.setAdapter(holder.adapter);
            holder.adapter.setOnRecyclerItemOnClickListener(onRecyclerItemOnClickListener);
        }
        List<Story> stories = directory.getDataList();
        // An empty or null story list clears the nested adapter's current data.
        if (stories != null && stories.size() > 0) {
            holder.adapter.setDataList(stories);
        } else {
            holder.adapter.setDataList(new ArrayList<Story>());
        }
        // Pushed on every bind so nested adapters that are newly created, or rebound after
        // recycling, pick up the latest state.
        holder.adapter.setPlayerState(this.playerState);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Stores the given list itself. Flags are rebuilt only when the count changes, so replacing 3
     * directories with another 3 keeps each position's collapse state, while a list of 4 resets
     * every row to expanded.
     */
    public void setDataList(List<ExclusiveDirectory> dataList) {
        this.dataList = dataList;
        // When the size changes, the flag list is cleared and refilled with one false per directory.
        if (isCollapsedList == null || isCollapsedList.size() != dataList.size()) {
            isCollapsedList.clear();
            for (ExclusiveDirectory directory : dataList) {
                isCollapsedList.add(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the last value given to setPlayerState; it is null until then and is handed as is to
     * each nested adapter.
     */
    private PlayerState playerState;

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ImageView mIvIcon;
        RecyclerView mRecyclerView;
        CourseDetailsAdapter adapter;

        public MyHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.directory_course_audio_title);
            mIvIcon = (ImageView) view.findViewById(R.id.directory_course_audio_arrow);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.directory_course_audio_list);
            //图标箭头点击监听事件
            mIvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while the row has no adapter position, since there is no
                    // flag to read or write.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    boolean isCollapsed = isCollapsedList.get(getAdapterPosition());
                    // The holder's views are changed directly, with no rebind, and the flipped
                    // flag is stored so later binds of this position look the same; for example a
                    // false flag (expanded) hides the list, shows the up arrow and stores true.
                    if (isCollapsed) {
                        mIvIcon.setImageResource(R.mipmap.ic_back_down_4);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mIvIcon.setImageResource(R.mipmap.ic_back_up_4);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    isCollapsed = !isCollapsed;
                    isCollapsedList.set(getAdapterPosition(), isCollapsed);
                }
            });
        }
    }

}
