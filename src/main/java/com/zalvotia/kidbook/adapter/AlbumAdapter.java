/*
 * Lists albums as cards showing a cover, category name, story count and play count, and reports a
 * tapped card's Resource and position. setDataList swaps in a new list, addDateList appends to the
 * current one, and removeAllDataList empties it; each then rebinds all rows. isFromVip is fixed at
 * construction and decides whether the VIP badge stays and where the play-count icon sits. Each
 * position is given its own view type, so RecyclerView never reuses one position's holder for
 * another.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.utils.LikeNumberUtil;
import com.zalvotia.kidbook.view.RoundImageView;

import java.util.List;

/**
 * Description: 专辑的适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyHolder> {
    private List<Resource> dataList = null;
    private Context context;
    private OnRecyclerItemUpdateNumberListener monItemClickListener;
    /**
     * Set once in the constructor. When false, every bind hides the VIP badge and shifts the
     * play-count icon.
     */
    private boolean isFromVip;

    public AlbumAdapter(Context context, List<Resource> dataList, boolean isFromVip) {
        this.context = context;
        this.dataList = dataList;
        this.isFromVip = isFromVip;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_album, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        Resource resource = dataList.get(i);
        String picUrl = resource.getPicUrl();
        // The cover is loaded only when its URL is non-empty; otherwise the image keeps what its
        // layout or an earlier bind left there. Text fields are cleared when empty or zero.
        if (!TextUtils.isEmpty(picUrl))
            Glide.with(context).load(picUrl).into(myHolder.ivCover);

        String categoryName = resource.getCategoryName();
        if (!TextUtils.isEmpty(categoryName))
            myHolder.tvName.setText(categoryName);
        else
            myHolder.tvName.setText("");

        int storyCount = resource.getStoryCount();
        // For example, a storyCount of 12 shows "12首", while zero clears the text.
        if (storyCount > 0)
            myHolder.tvMonitor.setText(storyCount + "首");
        else
            myHolder.tvMonitor.setText("");

        int playTimes = resource.getPlayTimes();
        // The play count is formatted by LikeNumberUtil. Zero or a negative count clears the text
        // instead.
        if (playTimes > 0)
            myHolder.tvAmountPlay.setText(LikeNumberUtil.conversionLikeNum(playTimes));
        else
            myHolder.tvAmountPlay.setText("");

        // Outside the VIP case the badge is hidden and the icon's top margin is taken from the
        // dp_15 dimension. getDimension gives pixels as a float, and the cast drops the fraction.
        // Nothing here shows the badge again or restores the margin.
        if (!isFromVip) {
            myHolder.mRlVip.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) myHolder.ivPlaytimes.getLayoutParams();
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.dp_15);
            myHolder.ivPlaytimes.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<Resource> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object passed in earlier, so that list must accept additions and is
     * shared with whoever supplied it.
     */
    public void addDateList(List<Resource> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Clears the held list object itself, so a caller holding the same list sees it emptied too.
     */
    public void removeAllDataList() {
        dataList.retainAll(dataList);
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The listener may stay null; taps are then ignored.
     */
    public void set0nItemClickListener(OnRecyclerItemUpdateNumberListener monItemClickListener) {
        this.monItemClickListener = monItemClickListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        // 头像
        RoundImageView ivCover;
        // 专辑名
        TextView tvName;
        // 播放数
        TextView tvAmountPlay;
        // 故事数量
        TextView tvMonitor;
        // vip
        RelativeLayout mRlVip;

        ImageView ivPlaytimes;


        public MyHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.item_rv_album_iv_head_portrait);
            tvName = itemView.findViewById(R.id.item_rv_album_tv_name);
            tvAmountPlay = itemView.findViewById(R.id.item_rv_album_tv_amount_play);
            tvMonitor = itemView.findViewById(R.id.item_rv_album_tv_monitor);
            mRlVip = itemView.findViewById(R.id.item_rv_album_rl_vip);
            ivPlaytimes = itemView.findViewById(R.id.item_rv_album_iv_amount_play);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are skipped while the holder has no adapter position, for example while
                    // its row is being removed.
                    if (monItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        monItemClickListener.onClickItem(dataList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }

    public interface OnRecyclerItemUpdateNumberListener {
        void onClickItem(Resource resource, int mPosition);
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView then reuses a holder
     * only for that same position, so the one-way hide and margin change in onBindViewHolder stay
     * with their own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
