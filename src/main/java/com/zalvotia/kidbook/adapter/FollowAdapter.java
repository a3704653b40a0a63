/*
 * Shows a list of users as RecyclerView rows, each with an avatar, a nickname and a follow button,
 * and reports follow-button taps to a listener. onBindViewHolder reads one AttentionBean per row
 * from dataList. setDataList replaces that list, addDateList appends to it and removeAllDataList
 * empties it, and each of them then refreshes every row. The button handler in MyHolder reads the
 * same list at the holder's current adapter position, so the list must match what is on screen
 * when a tap arrives. No tap is reported until set0nItemClickListener has been called.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.AttentionBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.view.CircleImageView;

import java.util.List;

/**
 * 关注adapter
 */
public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.MyHolder> {
    private Context context;
    /**
     * Held by reference and not copied, so addDateList and removeAllDataList also change the
     * caller's list, and a null list makes getItemCount throw.
     */
    private List<AttentionBean> dataList = null;

    public FollowAdapter(Context context, List<AttentionBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    //重写方法
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_follow, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //根据位置获取在dataList中对应位置的Attention对象(便于之后从中获取数据)
        AttentionBean bean = dataList.get(position);

        //设置头像
        String avatar = bean.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(avatar).apply(RequestOptions.errorOf(R.drawable.derfault)).into(holder.ivHeadPortrait);
        } else {
            // When the row has no avatar, the signed-in account's image is loaded instead. If that
            // is also empty, or there is no account, nothing is loaded into the view.
            Account account = MainApp.getAccount(context);
            if (account != null) {
                String imageUrl = account.getImageUrl();
                if(!TextUtils.isEmpty(imageUrl)){
                    Glide.with(context).load(imageUrl).into(holder.ivHeadPortrait);
                }
            }
        }

        //设置昵称
        String nickName = bean.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            holder.tvName.setText(nickName);
        } else {
            holder.tvName.setText(context.getString(R.string.nickname_defult));
        }

        // The row whose memberId, turned to text, equals the stored userID is the current user, so
        // its follow button is hidden. For example, memberId 42 becomes "42" and matches a userID
        // of "42".
        String info4Account = MainApp.getInfo4Account("userID");
        if (!TextUtils.isEmpty(info4Account) && info4Account.equals(bean.getMemberId() + "")) {
            holder.ivLike.setVisibility(View.GONE);
        }else {
            holder.ivLike.setVisibility(View.VISIBLE);
            //是否已关注
            String isAttention = bean.getIsAttention();
            // An isAttention of "1" draws the grey followed style, and any other non-empty value
            // draws the white follow style. An empty value leaves the button as it was last bound.
            if (!TextUtils.isEmpty(isAttention)) {
                if (isAttention.equals("1")) {
                    holder.ivLike.setBackgroundResource(R.drawable.personal_btn_follow_background_sel);
                    holder.ivLike.setTextColor(context.getResources().getColor(R.color.color_999999));
                    holder.ivLike.setText("已关注");
                } else {
                    holder.ivLike.setBackgroundResource(R.drawable.personal_btn_follow_background);
                    holder.ivLike.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                    holder.ivLike.setText("关注");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position and
        // state from other rows cannot carry over.
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        CircleImageView ivHeadPortrait;
        TextView tvName;
        Button ivLike;

        public MyHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.item_rv_follow_iv_name);
            ivHeadPortrait = itemView.findViewById(R.id.item_rv_follow_iv_head_portrait);
            ivLike = itemView.findViewById(R.id.item_rv_follow_btn_follow);
            ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or before
                    // layout, so the tap is dropped then rather than reading the list at -1.
                    if (monItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        monItemClickListener.onClickItemAttention(dataList.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }

    }

    /**
     * 设置数据
     */
    public void setDataList(List<AttentionBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     */
    public void addDateList(List<AttentionBean> list) {
        // Appends a page of results, so the current list must be growable; a fixed-size or
        // unmodifiable list throws here.
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeAllDataList() {
        dataList.retainAll(dataList);
        // Empties the shared list in place, so the caller's reference also becomes empty before
        // the refresh.
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 点击关注按钮监听
     */
    private OnRecyclerItemUpdateNumberListener monItemClickListener;

    public interface OnRecyclerItemUpdateNumberListener {
        void onClickItemAttention(AttentionBean attention, int position);
    }

    /**
     * Replaces any earlier listener; passing null stops tap reports.
     */
    public void set0nItemClickListener(OnRecyclerItemUpdateNumberListener listener) {
        this.monItemClickListener = listener;
    }
}
