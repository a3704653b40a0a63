/*
 * Shows a vertical list of book series. Each row holds a title, a "more" label shown only for
 * series type 2, and a nested horizontal list of that series' books. The outer list starts empty
 * and is replaced as a whole by setDataList.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean2.SeriesBookListBean;
import com.zalvotia.kidbook.utils.SpaceItemDecorationL;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.MyHolder> {


    private List<SeriesBookListBean> dataList = null;
    private Context context;

    public SeriesAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_series, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final SeriesBookListBean seriesList = dataList.get(position);
        holder.mTvTitle.setText(seriesList.getSeriesName());
        if (seriesList.getSeriesType() == 2) {
            holder.mTvMore.setVisibility(View.VISIBLE);
        } else {
            holder.mTvMore.setVisibility(View.GONE);
        }
        // 设置recyclerView 显示模式为 横向列表
        holder.mRvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        final BookAdapter adapter = new BookAdapter(context,seriesList.getSeriesType());
        holder.mRvList.setAdapter(adapter);
        // Books are handed over only when the list is non-null and non-empty; otherwise the fresh
        // inner adapter stays empty.
        if (seriesList.getXbkSeriesBookDtoList() != null && seriesList.getXbkSeriesBookDtoList().size() != 0) {
            adapter.setDataList(seriesList.getXbkSeriesBookDtoList());
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setDataList(List<SeriesBookListBean> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();

    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        AppCompatTextView mTvMore;
        RecyclerView mRvList;

        public MyHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.item_rv_series_title_name);
            mTvMore = (AppCompatTextView) itemView.findViewById(R.id.item_rv_series_title_more);
            mRvList = (RecyclerView) itemView.findViewById(R.id.item_rv_series_recyclerview);
            // The spacing decoration is added once per holder in its constructor rather than on
            // each bind, since every addItemDecoration call would add another gap; the gap size
            // comes from the dp_7 dimension.
            mRvList.addItemDecoration(new SpaceItemDecorationL((int) (context.getResources().getDimension(R.dimen.dp_7))));
            mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
