/*
 * Binds the load-more row of a multi-type list: each bind sets a fixed label and picks the text
 * color from the Integer item. It also wires a click that reports the row's current adapter
 * position, read at click time, to the OnLoadMore callback, which the owner must assign before the
 * row is clicked.
 */
package com.zalvotia.kidbook.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.multype.base.MultiItemView;
import com.zalvotia.kidbook.multype.base.ViewHolder;

public class LoadViewBinder extends MultiItemView<Integer> {

    public OnLoadMore onLoadMore;

    @Override
    public int getLayoutId() {
        return R.layout.item_loadmore;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final Integer position, int i) {
        if (holder!=null&&position!=null){
            TextView text  = holder.getView(R.id.loadMore);
            // The view's original colors are kept in its own tag on first bind, so a row turned
            // black for item -1 gets them back when it is later bound with any other value.
            if (text.getTag(R.id.loadMore) == null) {
                text.setTag(R.id.loadMore, text.getTextColors());
            }
            if(position == -1){
                text.setTextColor(Color.BLACK);
            } else {
                text.setTextColor((ColorStateList) text.getTag(R.id.loadMore));
            }
            text.setText("展开更多回复");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMore.onLoadMore(holder.getAdapterPosition());
            }
        });
    }
    public  interface  OnLoadMore{
        void  onLoadMore(int position);
    }
}
