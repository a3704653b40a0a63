/*
 * Shows listening categories as sections, each a title over a GridLayout of tappable resource
 * tiles that are built in code at bind time. Position 0 is the recommendation section, with one
 * row of three narrow tiles over a blurred cover background. Other positions use two rows of three
 * wider tiles, with negative margins pulling the tiles together. Each tile's click hands its
 * Resource to the listener set by set0nItemClickListener. The grid must sit directly in a
 * ConstraintLayout, because its layout params are cast to that type.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.bean3.Categorys;
import com.zalvotia.kidbook.view.RoundImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 收听分类adapter
 */
public class ListenAdapter extends RecyclerView.Adapter<ListenAdapter.MyHolder> {
    private Context mContext;
    private List<Categorys> dataList = null;

    public ListenAdapter(Context context, List<Categorys> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    //重写方法
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_listen, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //根据位置获取在dataList中对应位置的Categorys对象(便于之后从中获取数据)
        Categorys categorys = dataList.get(position);
        // A null section leaves the holder as it was; with one view type per position, that holder
        // only ever shows this position.
        if (categorys == null)
            return;

        //设置标题
        String title = categorys.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.tvTitle.setText(title);
        }

        List<Resource> categoryList = categorys.getCategoryList();
        // With no child list the grid is not cleared, so tiles from an earlier bind of this
        // position stay.
        if (categoryList == null)
            return;

        // 重新绑定时先清掉旧的子项，避免重复添加
        holder.gridLayout.removeAllViews();
        for (int i = 0; i < categoryList.size(); i++) {
            final Resource resource = categoryList.get(i);
            View view = null;
            // The first section uses the recommend tile layout, and the rest use the second-level
            // layout.
            if (position == 0) {
                view = View.inflate(mContext, R.layout.item_listen_recommend, null);
            } else {
                view = View.inflate(mContext, R.layout.item_listen_second, null);
            }
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            if (position == 0) {
                holder.gridLayout.setRowCount(1);
                holder.gridLayout.setColumnCount(3);
                layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dp_102);
            } else {
                holder.gridLayout.setRowCount(2);
                holder.gridLayout.setColumnCount(3);
                layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dp_134);
            }
            // Indices 0 and 3 start a row of three, so they get the row's leading margin. For
            // position 0 that is dp_16, against dp_12 between tiles. For later positions it is 0,
            // against an overlap of -dp_20 between tiles.
            if (i == 0 || i == 3) {
                if (position > 0) {
                    layoutParams.leftMargin = (int) -mContext.getResources().getDimension(R.dimen.dp_0);
                } else {
                    layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.dp_16);
                }
            } else {
                if (position > 0) {
                    layoutParams.leftMargin = (int) -mContext.getResources().getDimension(R.dimen.dp_20);
                } else {
                    layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.dp_12);
                }
            }
            // In later sections the first row (i from 0 to 2) gets a bottom margin of -dp_20 and
            // the second row gets -dp_4. Position 0 uses a positive dp_12.
            if (position > 0) {
                if (i > 2) {
                    layoutParams.bottomMargin = (int) -mContext.getResources().getDimension(R.dimen.dp_4);
                } else {
                    layoutParams.bottomMargin = (int) -mContext.getResources().getDimension(R.dimen.dp_20);
                }
            } else {
                layoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.dp_12);
            }

            TextView tvName = view.findViewById(R.id.item_listen_stair_tv_name);
            RoundImageView iv = view.findViewById(R.id.item_listen_stair_iv_icon);

            String categoryName = resource.getCategoryName();
            if (!TextUtils.isEmpty(categoryName)) {
                tvName.setText(categoryName);
            }
            String picUrl = resource.getPicUrl();
            // An empty URL leaves the inflated layout's default image. The first section also
            // loads the same picture blurred, with radius 40 and downsampling 5, as the tile's
            // background.
            if (!TextUtils.isEmpty(picUrl)) {
                Glide.with(mContext).load(picUrl).into(iv);
                if (position == 0) {
                    RoundImageView ivBg = view.findViewById(R.id.item_listen_stair_iv_bg);
                    Glide.with(mContext).asBitmap().load(picUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(40, 5))).into(ivBg);
                }
            }

            holder.gridLayout.addView(view, layoutParams);

            // The same top margin is set on every pass of the loop: dp_25 for the first section
            // and dp_9 for the others.
            ConstraintLayout.LayoutParams layoutP = (ConstraintLayout.LayoutParams)holder.gridLayout.getLayoutParams();
            if (position == 0){
                //距离顶端距离
                layoutP.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_25);
            }else {
                layoutP.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_9);
            }
            holder.gridLayout.setLayoutParams(layoutP);

            // resource is final for each tile, so each click reports its own item rather than the
            // last one in the loop.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monItemClickListener != null) {
                        monItemClickListener.onClickItem(resource);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps the recommend section and the second-level sections
        // from sharing holders.
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        GridLayout gridLayout;

        public MyHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.list_item_tv_title);
            gridLayout = itemView.findViewById(R.id.listen_title_gridlayout);

            TextPaint tp = tvTitle.getPaint();
            // Fake bold is set once per holder, on the title's paint.
            tp.setFakeBoldText(true);

        }

    }

    /**
     * 点击item监听
     */
    private OnRecyclerItemListener monItemClickListener;

    public interface OnRecyclerItemListener {
        void onClickItem(Resource resource);
    }

    public void set0nItemClickListener(OnRecyclerItemListener listener) {
        this.monItemClickListener = listener;
    }
}
