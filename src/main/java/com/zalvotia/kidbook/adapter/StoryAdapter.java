/*
 * Shows a numbered story list and marks the story the audio player is currently playing. Each bind
 * compares the row's story with AudioPlayer's now-playing story and status. Every row tap reports
 * the story to the listener and then redraws the whole list, so the highlight follows the player.
 * The list is set in the constructor and can be replaced, appended to, cleared in place or read
 * back.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.StoryListActivity;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer;
import com.zalvotia.kidbook.utils.LikeNumberUtil;

import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.MyHolder> {


    private List<Story> dataList = null;
    private Context context;
    private OnRecyclerItemUpdateNumberListener monItemClickListener;

    public StoryAdapter(Context context, List<Story> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_story, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final Story story = dataList.get(position);
        Story playerStory = AudioPlayer.getInstance().getNowPlaying();
        // Numbers start at one and are padded to two digits: position 0 shows "01" and position 11
        // shows "12"; the first three rows get the highlight color only inside StoryListActivity.
        holder.tvNumber.setText(String.format("%02d", (position + 1)));
        if(context instanceof StoryListActivity && position>=0 && position<3){
            holder.tvNumber.setTextColor(Color.parseColor("#4BAAFF"));
        }
        // 1 取出标题
        String name = story.getTitle();
        if (!TextUtils.isEmpty(name)) {
            holder.tvName.setText(name);
            // A title is highlighted only when its story id matches the now-playing story and the
            // player is STARTED. A paused story, a different story or no story playing gets the
            // default color. Titles are set and colored only when non-empty.
            if(playerStory!=null) {
                if (story.getStoryId() == playerStory.getStoryId()
                        && AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                    holder.tvName.setTextColor(Color.parseColor("#4BAAFF"));
                }else{
                    holder.tvName.setTextColor(Color.parseColor("#2F2F2F"));
                }
            }else {
                holder.tvName.setTextColor(Color.parseColor("#2F2F2F"));
            }
        }
        // 2 取出播放次数
        int like = story.getPlayTimes();
        // A negative play count or duration leaves the text as the layout or an earlier bind set
        // it; other values are formatted by LikeNumberUtil.
        if (like >= 0) {
            holder.tvAmountPlay.setText(LikeNumberUtil.conversionLikeNum(like));
        }
        // 3 取出时长
        int time = story.getLongTime();
        if (time >= 0) {
            holder.tvTime.setText(LikeNumberUtil.conversionTime(time));
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setDataList(List<Story> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();

    }

    public void addDateList(List<Story> list) {
        this.dataList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list object itself, so a caller holding that list, from getDataList or from the
     * constructor, sees it emptied too.
     */
    public void removeAllDataList() {
        this.dataList.retainAll(dataList);
        this.dataList.clear();
        this.notifyDataSetChanged();
    }

    public void set0nItemClickListener(OnRecyclerItemUpdateNumberListener listener) {
        monItemClickListener = listener;
    }

    public List<Story> getDataList(){
        return this.dataList;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * 自定义接口，用于回调条目点击事件
     */
    public interface OnRecyclerItemUpdateNumberListener {
        void onClickItem(Story story, int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvNumber;
        TextView  tvName;
        TextView  tvAmountPlay;
        TextView  tvTime;

        public MyHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.item_rv_story_tv_number);
            tvName = (TextView) itemView.findViewById(R.id.item_rv_story_tv_name);
            tvAmountPlay = (TextView) itemView.findViewById(R.id.item_rv_story_tv_amount_play);
            tvTime = (TextView) itemView.findViewById(R.id.item_rv_story_tv_longTime);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monItemClickListener != null) {
                        // getAdapterPosition returns -1 while the adapter is updating, so the
                        // bounds check comes before the story is read.
                        int position = MyHolder.this.getAdapterPosition();
                        if (position > -1&&dataList!=null&&position<dataList.size()) {
                            monItemClickListener.onClickItem(dataList.get(position), position);
                        }
                    }
                    // The redraw runs even when no listener is set, so row colors are recomputed
                    // against the player state after every tap.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
