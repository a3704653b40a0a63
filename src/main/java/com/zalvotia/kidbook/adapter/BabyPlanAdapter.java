/*
 * Shows baby plan entries as cards with a cover and a name, plus a lock overlay for users without
 * VIP. setDataList swaps the list and setVip changes the lock flag, and both rebind every row. A
 * tap on a card passes its ChoiceInfo to the listener, provided one is set and the holder still
 * has a position.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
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
import com.zalvotia.kidbook.bean3.ChoiceInfo;

import java.util.ArrayList;
import java.util.List;

public class BabyPlanAdapter extends RecyclerView.Adapter<BabyPlanAdapter.MyHolder> {

    private Context context;
    private List<ChoiceInfo> dataList;
    private OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;
    /**
     * Starts false, so every row shows the lock until setVip(true) is called.
     */
    private boolean isVip;

    public BabyPlanAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so getItemCount returns zero before setDataList is called.
        dataList = new ArrayList<ChoiceInfo>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_baby_plan, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        ChoiceInfo bean = dataList.get(i);
        String cover = bean.getCover();
        // Cover and name are set only when non-empty; a blank value clears the view.
        if (!TextUtils.isEmpty(cover))
            Glide.with(context).load(cover).into(myHolder.mIvIcon);
        else
            Glide.with(context).load((String) null).into(myHolder.mIvIcon);

        String name = bean.getName();
        if (!TextUtils.isEmpty(name))
            myHolder.mTvName.setText(name);
        else
            myHolder.mTvName.setText("");
        // The lock depends only on isVip and not on the item, so one flag covers every row. Both
        // branches set visibility, so a reused holder always gets the current state.
        if (isVip) {
            myHolder.mRlLock.setVisibility(View.GONE);
        } else {
            myHolder.mRlLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Keeps the given list object as is; it is not copied.
     */
    public void setDataList(List<ChoiceInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Call this when VIP status changes. The full rebind then shows or hides the lock on every
     * visible row.
     */
    public void setVip(boolean vip) {
        isVip = vip;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        // 名字
        TextView mTvName;
        // 封面
        ImageView mIvIcon;
        // 锁
        RelativeLayout mRlLock;

        public MyHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.item_rv_baby_plan_tv_name);
            mIvIcon = itemView.findViewById(R.id.item_rv_baby_plan_iv_image);
            mRlLock = itemView.findViewById(R.id.item_rv_baby_plan_rl_lock);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped when no listener is set or the row has lost its position
                    // during removal.
                    if (onRecyclerItemOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        onRecyclerItemOnClickListener.onClickItemBabyPlan(dataList.get(getAdapterPosition()));
                }
            });
        }
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
    }

    public interface OnRecyclerItemOnClickListener {
        void onClickItemBabyPlan(ChoiceInfo choiceInfo);
    }

}
