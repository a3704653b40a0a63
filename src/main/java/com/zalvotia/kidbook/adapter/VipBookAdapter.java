/*
 * Shows VipBookInfo items as book cards with a cover, a name and, for seriesType 3, a rank badge
 * on the first three rows. setDataList swaps in a new list and redraws everything. Each row's
 * click looks up the item at its current adapter position and passes it to the listener, if one is
 * set.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.VipBookInfo;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.view.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *vip绘本
 */


public class VipBookAdapter extends RecyclerView.Adapter<VipBookAdapter.MyHolder> {
    /**
     * Starts as an empty list so getItemCount is 0 until setDataList is called; after that it is
     * the caller's own list object, not a copy.
     */
    private List<VipBookInfo> dataList;
    private OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;
    private Context context;
    private int seriesType;    //3 时显示前三名图标

    public VipBookAdapter(Context context,int seriesType) {
        this.seriesType=seriesType;
        this.context=context;
        dataList = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_book,viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int position) {
        VipBookInfo info = dataList.get(position);
        // The cover address is the cover string followed by whatever NetUtil.geturl returns for
        // 100 by 100; the same book image stands in while loading and on error.
        GlideFactory.setPlaceAndErr(MainApp.instances,
                info.getGoodsCover() + NetUtil.geturl(MainApp.instances,100,100),
                R.mipmap.kidbook_image_book, R.mipmap.kidbook_image_book, myHolder.mIvCover);
        // Every branch sets the badge's visibility, so a recycled row never keeps a badge from an
        // earlier position. With seriesType 3, positions 0 to 2 get icons 1 to 3 and position 5 is
        // hidden; any other seriesType hides the badge on all rows.
        if(seriesType==3){
            if (position==0){
                myHolder.mIvChampion.setVisibility(View.VISIBLE);
                myHolder.mIvChampion.setImageResource(R.drawable.reading_icon_1);
            }else if (position==1){
                myHolder.mIvChampion.setVisibility(View.VISIBLE);
                myHolder.mIvChampion.setImageResource(R.drawable.reading_icon_2);
            }else if (position==2){
                myHolder.mIvChampion.setVisibility(View.VISIBLE);
                myHolder.mIvChampion.setImageResource(R.drawable.reading_icon_3);
            }else {
                myHolder.mIvChampion.setVisibility(View.GONE);
            }
        }else{
            myHolder.mIvChampion.setVisibility(View.GONE);
        }
        myHolder.mTvName.setText(info.getGoodsName());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<VipBookInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        RCImageView mIvCover;
        ImageView mIvChampion;//冠军，亚军，季军
        public MyHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.item_rv_book_name);
            mIvChampion = (ImageView) itemView.findViewById(R.id.item_rv_book_champion);
            mIvCover = (RCImageView) itemView.findViewById(R.id.item_rv_book_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or the data
                    // is being reset, and skipping then avoids dataList.get(-1). The listener is
                    // read at click time, so setting it after the holder exists still works.
                    if (onRecyclerItemOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onRecyclerItemOnClickListener.onClickItemVipBook(dataList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnRecyclerItemOnClickListener {
        void onClickItemVipBook(VipBookInfo itemDetail);
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
    }


}
