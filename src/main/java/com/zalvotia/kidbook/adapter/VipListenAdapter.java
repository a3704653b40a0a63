/*
 * Shows ChoiceInfo items as listen cards with a rounded cover and a name, using the same flow as
 * the course adapter but with no lock or VIP state. setDataList replaces the list and redraws. A
 * row click hands the item at the current adapter position to the listener if one is set.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.ChoiceInfo;
import com.zalvotia.kidbook.view.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class VipListenAdapter extends RecyclerView.Adapter<VipListenAdapter.MyHolder> {
    /**
     * Empty until setDataList, which stores the caller's list by reference.
     */
    private List<ChoiceInfo> dataList;
    private OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;
    private Context context;

    public VipListenAdapter(Context context) {
        this.context=context;
        dataList = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_vip_listen,viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int position) {
        // Empty cover or name clears the view, so a recycled holder does not keep its previous image or text.
        ChoiceInfo info = dataList.get(position);
        String cover = info.getCover();
        if(!TextUtils.isEmpty(cover)){
            // Glide.with ties loads to the constructor's context rather than to the view's own
            // context.
            Glide.with(context).load(cover).into(myHolder.mIvIcon);
        }else{
            Glide.with(context).load((String) null).into(myHolder.mIvIcon);
        }
        if(!TextUtils.isEmpty(info.getName())){
            myHolder.mTvName.setText(info.getName());
        }else{
            myHolder.mTvName.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces the list and triggers a full redraw; this adapter has no append method.
     */
    public void setDataList(List<ChoiceInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        RCImageView mIvIcon;
        public MyHolder(View itemView) {
            super(itemView);
            // Ids are looked up under item_baby_plan names inside item_recyclerview_vip_listen, so
            // that layout must define them or these fields stay null.
            mTvName = (TextView) itemView.findViewById(R.id.item_baby_plan_tv_name);
            mIvIcon = (RCImageView) itemView.findViewById(R.id.item_baby_plan_iv_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The NO_POSITION check skips clicks on a row that is being removed or
                    // rebound, so dataList.get never sees -1.
                    if (onRecyclerItemOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onRecyclerItemOnClickListener.onClickItemVipListen(dataList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnRecyclerItemOnClickListener {
        void onClickItemVipListen(ChoiceInfo info);
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
    }
}
