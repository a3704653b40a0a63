/*
 * Lists the books of a series. Each row shows a cover loaded through GlideFactory and the book
 * name, and when the series type is 3 the first three rows also get a rank badge. Tapping a row
 * opens PictureBookDetailsActivity with that book's id. The list starts empty and setDataList
 * replaces it whole, redrawing every row.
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
import com.zalvotia.kidbook.bean2.XbkSeriesBookDtoListBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.view.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.MyHolder> {

    private Context context;
    private List<XbkSeriesBookDtoListBean> dataList;
    /**
     * When this is 3, rows 0, 1 and 2 get rank icons 1, 2 and 3; any other value hides the badge
     * on every row.
     */
    private int seriesType;        //为3时前三项显示名次图标

    public BookAdapter(Context context, int seriesType) {
        this.seriesType = seriesType;
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_book, viewGroup, false);
        MyHolder myHolder = new MyHolder(convertView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        XbkSeriesBookDtoListBean bean = dataList.get(i);
        // The cover URL is the book path with the result of NetUtil.geturl for 100 and 100
        // appended; the same book image serves as both placeholder and error image.
        GlideFactory.setPlaceAndErr(MainApp.instances, bean.getBookPath() + NetUtil.geturl(MainApp.instances, 100, 100)
                , R.mipmap.kidbook_image_book
                , R.mipmap.kidbook_image_book
                , myHolder.mIvCover);

        if (seriesType == 3) {
            if (i == 0) {
                myHolder.mIvChampion.setVisibility(View.VISIBLE);
                myHolder.mIvChampion.setImageResource(R.drawable.reading_icon_1);
            } else if (i == 1) {
                myHolder.mIvChampion.setVisibility(View.VISIBLE);
                myHolder.mIvChampion.setImageResource(R.drawable.reading_icon_2);
            } else if (i == 2) {
                myHolder.mIvChampion.setVisibility(View.VISIBLE);
                myHolder.mIvChampion.setImageResource(R.drawable.reading_icon_3);
            } else {
                // Visibility is set on every branch because holders are reused: a row that showed
                // a badge at position 0 must hide it when rebound at position 5.
                myHolder.mIvChampion.setVisibility(View.GONE);
            }
        } else {
            myHolder.mIvChampion.setVisibility(View.GONE);
        }

        myHolder.mTvName.setText(bean.getBookName());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setDataList(List<XbkSeriesBookDtoListBean> dataList) {
        // Keeps a reference to the caller's list, not a copy.
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        RCImageView mIvCover;
        TextView mTvName;
        ImageView mIvChampion;

        public MyHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.item_rv_book_name);
            mIvChampion = itemView.findViewById(R.id.item_rv_book_champion);

            mIvCover = itemView.findViewById(R.id.item_rv_book_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time. NO_POSITION, or an index past
                    // the current list (for example after a shorter list was swapped in), ends the
                    // click with no action.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= dataList.size()) {
                        return;
                    }
                    XbkSeriesBookDtoListBean bean = dataList.get(position);
                    Intent intent = new Intent(context, PictureBookDetailsActivity.class);
                    // The detail screen receives the book id under the key "bookId".
                    intent.putExtra("bookId", bean.getBookId());
                    context.startActivity(intent);

                }
            });
        }
    }
}
