/*
 * Shows ChoiceInfo items as course cards with a cover image, a name and a lock overlay that is
 * hidden when the adapter was built with isVip true. The list can be replaced with setDataList or
 * extended with addDataList, both followed by a full redraw. A row click passes the item at the
 * current adapter position to the listener.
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

public class VipCourseAdapter extends RecyclerView.Adapter<VipCourseAdapter.MyHolder> {
    private List<ChoiceInfo> dataList;
    private OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;
    private Context context;
    /**
     * Fixed at construction and has no setter, so a change in VIP state needs a new adapter.
     */
    private boolean isVip;

    public VipCourseAdapter(Context context, boolean isVip) {
        this.isVip=isVip;
        this.context=context;
        dataList = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_vip_course,viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int position) {
        ChoiceInfo info = dataList.get(position);
        String cover = info.getCover();
        // A cover is loaded only when non-empty, and a name is set only when non-empty; otherwise
        // the view is cleared.
        if(!TextUtils.isEmpty(cover)){
            Glide.with(context).load(cover).into(myHolder.mIvIcon);
        } else {
            Glide.with(context).load((String) null).into(myHolder.mIvIcon);
        }
        if(!TextUtils.isEmpty(info.getName())){
            myHolder.mTvName.setText(info.getName());
        } else {
            myHolder.mTvName.setText("");
        }
        // Only the VIP case touches the lock; otherwise its visibility is left as the layout sets
        // it.
        if(isVip){
            myHolder.mRlLock.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Keeps the caller's list by reference, so later addDataList calls append into that same list
     * object.
     */
    public void setDataList(List<ChoiceInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
   /**
    * Appends to the current list and redraws all rows rather than notifying only the inserted
    * range.
    */
   public void addDataList(List<ChoiceInfo> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ImageView mIvIcon;
        RelativeLayout mRlLock;
        public MyHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.item_rv_vip_course_tv_name);
            mIvIcon = (ImageView) itemView.findViewById(R.id.item_rv_vip_course_iv_image);
            mRlLock = (RelativeLayout) itemView.findViewById(R.id.item_rv_vip_course_rl_lock);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipped at NO_POSITION, which happens while the row is being removed or the
                    // data reset, so dataList.get never sees -1.
                    if (onRecyclerItemOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onRecyclerItemOnClickListener.onclickItem(dataList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnRecyclerItemOnClickListener {
        void onclickItem(ChoiceInfo courseInfo);
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
    }


}
