/*
 * Lists local video files with a thumbnail and, for file type 0, a formatted duration, and tracks
 * one selected position. A tap records the position, disables that thumbnail and reports the
 * click. The owner re-enables the thumbnail through setIsClick(true) once it is done. The file
 * list is held by reference and addAll refills it in place.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.TCUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择视频
 */

public class ChooseVideoAdapter extends BaseRecyclerAdapter<ChooseVideoAdapter.ViewHolder> {

    private Context context;
    private List<TCVideoFileInfo> videoFileInfoList;
    /**
     * Starts at 0; setCurrentSelectedPos notifies both the old and the new position so both rows
     * are rebound.
     */
    private int mCurrentSelectedPos;
    private OnItemClickListener onItemClickListener;
    private ImageView imageView;

    public ChooseVideoAdapter(Context context, List<TCVideoFileInfo> videoFileInfoList) {
        this.context = context;
        this.videoFileInfoList = videoFileInfoList;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCurrentSelectedPos(int selectedPos) {
        int lastSelectedPos = mCurrentSelectedPos;
        mCurrentSelectedPos = selectedPos;
        notifyItemChanged(lastSelectedPos);
        notifyItemChanged(mCurrentSelectedPos);
    }

    public int getmCurrentSelectedPos() {
        return mCurrentSelectedPos;
    }

    @Override
    public void onBindVH(ViewHolder holder, final int position) {
        TCVideoFileInfo videoInfo = videoFileInfoList.get(position);
        if (videoInfo.getFileType() == 0) {
            // The duration is in milliseconds and is divided by 1000 before formatting, so 65000
            // is passed on as 65; other file types leave the duration text untouched.
            holder.duration.setText(TCUtils.formattedTime(videoInfo.getDuration() / 1000L));
        }
        Glide.with(context)
                .load(Uri.fromFile(new File(videoInfo.getFilePath())))
                .apply(RequestOptions.errorOf(R.drawable.default_error))
                .apply(RequestOptions.noAnimation())
                .into(holder.thumb);
        //点击事件处理
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the most recently tapped thumbnail is remembered, so setIsClick re-enables
                // that one alone.
                imageView = holder.thumb;
                // Disabling blocks repeat taps until the owner calls setIsClick(true); the
                // position used is the one captured when the row was bound.
                holder.thumb.setEnabled(false);
                Log.d("click", "dianji");
                setCurrentSelectedPos(position);
                // A listener must be set before any tap, since it is called without a null check.
                onItemClickListener.onItemClick(view, position);

            }
        });
    }

    /**
     * false does nothing; true re-enables the last tapped thumbnail if there is one.
     */
    public void setIsClick(boolean isClick) {
        //恢复可点击
        if (isClick) {
            if (imageView != null) {
                imageView.setEnabled(true);
            }
        }
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ugc_video, parent, false));
    }

    @Override
    public int getItemCount() {
        return videoFileInfoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final TextView duration;

        public ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }

    public void addAll(ArrayList<TCVideoFileInfo> videoFileInfoList) {
        try {
            // Clears and refills the same list object given to the constructor, so the caller's
            // list changes too; any exception is printed and the list still redraws.
            this.videoFileInfoList.clear();
            this.videoFileInfoList.addAll(videoFileInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //通知更新
        notifyDataSetChanged();
    }
}
