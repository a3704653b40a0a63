/*
 * Shows free picture books as rows with a cover and a title, and opens PictureBookDetailsActivity
 * for the tapped book. The list starts empty and is swapped whole by setDataList, which refreshes
 * every row. Binding and the click handler both read that same list by position.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.bean3.FreeBook;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.view.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class FreeBookAdapter extends RecyclerView.Adapter<FreeBookAdapter.MyHolder> {
    private List<FreeBook> dataList;
    private Context context;

    public FreeBookAdapter(Context context) {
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
        //根据位置获取在dataList中对应位置的FreeBook对象(便于之后从中获取数据)
        FreeBook freeBook = dataList.get(position);
        // The cover URL gets a suffix built by NetUtil.geturl with 100 and 100, and the book
        // placeholder shows while the image loads and on error.
        GlideFactory.setPlaceAndErr(MainApp.instances, freeBook.getBookCover() + NetUtil.geturl(MainApp.instances,100,100),R.mipmap.kidbook_image_book,R.mipmap.kidbook_image_book,holder.mIvCover);
        holder.mTvName.setText(freeBook.getBookName());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        RCImageView mIvCover;
        ImageView mIvChampion;

        public MyHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.item_rv_book_name);
            mIvCover = itemView.findViewById(R.id.item_rv_book_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed has no position, so the tap is ignored rather
                    // than reading the list at -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FreeBook freeBook = dataList.get(getAdapterPosition());

                    Intent intent = new Intent(context, PictureBookDetailsActivity.class);
                    // The details screen receives only the book id, under the key bookId.
                    intent.putExtra("bookId",freeBook.getBookId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置数据
     */
    public void setDataList(List<FreeBook> list) {
        // Keeps the caller's list by reference; a null list here makes getItemCount throw.
        this.dataList = list;
        notifyDataSetChanged();
    }
}
