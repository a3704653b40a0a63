/*
 * Shows the stories of a course as numbered rows with title, play count and length, and marks the
 * row that is playing now. Audio stories are matched against the AudioPlayer singleton by story id
 * and status. Video stories are matched by URL against the PlayerState last given to
 * setPlayerState. Tapping a row goes to the registered listener. Tapping the icon of the audio
 * player's current story pauses or resumes it through PlayerService when it is started or paused;
 * any other icon tap goes to the listener. setDataList, setPlayerState, sortListData and
 * addDataList each redraw the whole list.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.PlayerState;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.media.audio.ManagedMediaPlayer;
import com.zalvotia.kidbook.media.audio.PlayerService;
import com.zalvotia.kidbook.utils.LikeNumberUtil;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseDetailsAdapter extends RecyclerView.Adapter<CourseDetailsAdapter.MyHolder> {

    private Context context;
    private List<Story> dataList;
    private OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;

    /**
     * Latest video player state; it is null until setPlayerState is called, and while null no
     * video row counts as playing.
     */
    private PlayerState playerState;

    public CourseDetailsAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_course_details, viewGroup, false);
        MyHolder myHolder = new MyHolder(convertView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        Story story = dataList.get(i);
        String name = story.getTitle();

        // Numbers come from the position, zero-padded to two digits: position 0 shows 01, position
        // 9 shows 10, and position 99 shows 100.
        myHolder.mTvNumber.setText(String.format("%02d", i + 1));

        if (!TextUtils.isEmpty(name)) {
            myHolder.mTvName.setText(name);
        }
        int amountPlay = story.getPlayTimes();
        // Counts and times below zero are skipped and leave the text as it was.
        if (amountPlay >= 0) {
            myHolder.tvAmountPlay.setText(LikeNumberUtil.conversionLikeNum(amountPlay));
        }
        int longTime = story.getLongTime();
        if (longTime >= 0) {
            myHolder.tvTime.setText(LikeNumberUtil.conversionTime(longTime));
        }

        if (story.getType() == 1) {  //故事类型 ,1.音频，2.视频
            Story nowPlaying = AudioPlayer.getInstance().getNowPlaying();
            // An audio row counts as playing only when it is the player's current story and the
            // status is STARTED; a paused current story shows the start icon.
            if (nowPlaying != null && story.getStoryId() == nowPlaying.getStoryId()
                    && AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                updatePlayStatusUI(myHolder, true);
            } else {
                updatePlayStatusUI(myHolder, false);
            }
        } else if (story.getType() == 2) {   //故事类型 ,1.音频，2.视频
            // Video rows match on URL, comparing the player's URL with the story's audio URL
            // field. Only PLAYING gives the playing look; PAUSE, END and any other state give the
            // idle look.
            if (playerState != null && !TextUtils.isEmpty(playerState.getUrl()) && playerState.getUrl().equals(story.getAudioUrl())) {
                if (playerState.getState() == SuperPlayerDef.PlayerState.PLAYING) {
                    updatePlayStatusUI(myHolder, true);
                } else if (playerState.getState().equals(SuperPlayerDef.PlayerState.PAUSE)
                        || playerState.getState().equals(SuperPlayerDef.PlayerState.END)) {
                    updatePlayStatusUI(myHolder, false);
                } else {
                    updatePlayStatusUI(myHolder, false);
                }
            } else {
                updatePlayStatusUI(myHolder, false);
            }
        } else {
            updatePlayStatusUI(myHolder, false);
        }
    }

    /**
     * Sets every visual property on both branches because holders are reused, so a row that was
     * playing is fully reset when it stops or is rebound to another story.
     */
    private void updatePlayStatusUI(MyHolder myHolder, boolean isPlaying) {
        if (isPlaying) {
            Glide.with(context)
                    .load(R.mipmap.ic_play_stop_orange)
                    .into(myHolder.mIvIcon);
            myHolder.mTvName.setTextColor(Color.parseColor("#FA6400"));
            myHolder.mIvPlayNow.setVisibility(View.VISIBLE);

            // The title's layout params are cast to LinearLayout.LayoutParams, so the title must
            // sit directly in a LinearLayout in the row layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myHolder.mTvName.getLayoutParams();
            // getDimension returns pixels as a float, which is truncated here to int.
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_6);
            myHolder.mTvName.setLayoutParams(params);
        } else {
            Glide.with(context)
                    .load(R.mipmap.ic_play_start_orange)
                    .into(myHolder.mIvIcon);
            myHolder.mTvName.setTextColor(Color.parseColor("#000000"));
            myHolder.mIvPlayNow.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myHolder.mTvName.getLayoutParams();
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_0);
            myHolder.mTvName.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setDataList(List<Story> dataList) {
        // Keeps a reference to the caller's list, so later addDataList calls append to that same
        // list.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void sortListData() {
        // Reverses the current order in place rather than sorting by a key; because numbers come
        // from positions, the new top row shows as 01.
        Collections.reverse(dataList);
        notifyDataSetChanged();
    }

    public void addDataList(List<Story> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        TextView mTvNumber;
        TextView tvAmountPlay;
        TextView tvTime;
        ImageView mIvIcon;
        ImageView mIvPlayNow;

        public MyHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.item_course_details_tv_name);
            mIvIcon = itemView.findViewById(R.id.item_course_details_tv_icon);
            mTvNumber = itemView.findViewById(R.id.item_course_details_tv_number);
            mIvPlayNow = itemView.findViewById(R.id.item_course_details_iv_play_now);
            tvAmountPlay = itemView.findViewById(R.id.item_course_details_tv_amount_play);
            tvTime = itemView.findViewById(R.id.item_course_details_tv_longTime);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is reported while a holder is being removed or before a pending
                    // layout update, so such taps are ignored.
                    if (onRecyclerItemOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onRecyclerItemOnClickListener.onclickItem(dataList, dataList.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
            mIvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Story nowPlaying = AudioPlayer.getInstance().getNowPlaying();
                    Story mStory = dataList.get(getAdapterPosition());
                    // When this is the audio player's current story, PAUSED resumes and STARTED
                    // pauses; any other status falls back to the listener, just like a row tap.
                    if (nowPlaying != null && mStory != null && nowPlaying.getStoryId() == mStory.getStoryId()) {
                        if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.PAUSED) {
                            PlayerService.resumePlayerService();
                        } else if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                            PlayerService.pausePlayerService();
                        } else {
                            if (onRecyclerItemOnClickListener != null) {
                                onRecyclerItemOnClickListener.onclickItem(dataList, dataList.get(getAdapterPosition()), getAdapterPosition());
                            }
                        }
                    } else {
                        // A different story is handed to the listener, which decides how to start
                        // it.
                        if (onRecyclerItemOnClickListener != null) {
                            onRecyclerItemOnClickListener.onclickItem(dataList, dataList.get(getAdapterPosition()), getAdapterPosition());
                        }
                    }
                }
            });

        }
    }


    public interface OnRecyclerItemOnClickListener {
        /**
         * Receives the whole current list, the tapped story and its adapter position.
         */
        void onclickItem(List<Story> dataList, Story data, int position);
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
        notifyDataSetChanged();
    }
}
