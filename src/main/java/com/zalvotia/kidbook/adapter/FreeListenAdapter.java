/*
 * Shows free-listening resources as rows with a cover and a name, and hands the tapped Resource to
 * a listener. The list starts empty and is replaced whole by setDataList, which refreshes every
 * row. Both binding and the tap handler read that list by position. Taps are dropped until
 * setOnRecyclerItemOnClickListener sets a listener.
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
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.view.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class FreeListenAdapter extends RecyclerView.Adapter<FreeListenAdapter.MyHolder> {
    private List<Resource> dataList;
    private Context context;

    public FreeListenAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    //重写方法
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_book, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    //将数据绑定到对应item位置上的缓存控件中
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //根据位置获取在dataList中对应位置的Resource对象(便于之后从中获取数据)
        Resource resource = dataList.get(position);

        String picUrl = resource.getPicUrl();
        // An empty picture URL or category name clears that view. Holders
        // here are shared across positions.
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(context).load(picUrl).into(holder.mIvCover);
        } else {
            // Going through Glide, rather than only clearing the drawable, also cancels any
            // request still loading for the row this holder showed before.
            Glide.with(context).load((String) null).into(holder.mIvCover);
        }
        if (!TextUtils.isEmpty(resource.getCategoryName())) {
            holder.mTvName.setText(resource.getCategoryName());
        } else {
            holder.mTvName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        RCImageView mIvCover;

        public MyHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.item_rv_book_name);
            mIvCover = itemView.findViewById(R.id.item_rv_book_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are dropped while the row has no adapter position, for example during
                    // its removal.
                    if (onRecyclerItemOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onRecyclerItemOnClickListener.onClickItemFreeListen(dataList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * 设置数据
     */
    public void setDataList(List<Resource> list) {
        // Held by reference; a null list makes getItemCount throw.
        this.dataList = list;
        notifyDataSetChanged();
    }

    private OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;

    public interface OnRecyclerItemOnClickListener {
        void onClickItemFreeListen(Resource resource);
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
    }
}
