/*
 * Lists exchange options, each showing a coin count and an egg count with a label chosen by egg
 * type, and highlights one selected row. The selection is a single index, selPosition, which
 * starts at 0, so the first row is highlighted before any tap. Tapping a row moves the selection,
 * reports it to the listener and redraws every row so only one keeps the selected background.
 * setDataList reports the current selection again after new data arrives, and getSelItemData reads
 * it back.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.EggEcge;
import com.zalvotia.kidbook.view.RoundImageView;

import java.util.List;

/**
 * 兑换适配器
 */
public class EggExchangeAdapter extends RecyclerView.Adapter<EggExchangeAdapter.MyHolder> {

    private Context context;
    /**
     * Index of the selected row; it is not reset when the list is replaced, so it can point past
     * the end of a shorter list.
     */
    private int selPosition;
    private List<EggEcge.EggBean.RuleListBean> dataList = null;
    private int eggType;

    public EggExchangeAdapter(Context context, List<EggEcge.EggBean.RuleListBean> dataList, int eggType) {
        this.context = context;
        this.dataList = dataList;
        this.eggType = eggType;
    }

    /**
     * Each position is its own view type, so holders are only reused at the position they were
     * built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder,返回每一项的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_list, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;

    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //将数据绑定到布局
        EggEcge.EggBean.RuleListBean bean = dataList.get(position);
        if (selPosition == position) {
            holder.layout.setBackgroundResource(R.drawable.item_exchange_bg_sel);
        } else {
            holder.layout.setBackgroundResource(R.drawable.item_exchange_bg_un);
        }
        int coinNum = bean.getCoinNum();
        // Counts below zero leave the previous text in place.
        if (coinNum > -1) {
            holder.tvCoinNumber.setText(String.valueOf(coinNum));
        }

        int eggNum = bean.getEggNum();
        if (eggNum > -1) {
            holder.tvEggNumber.setText(String.valueOf(eggNum));
        }
        // Egg types 1 and 2 each pick a label; any other value leaves the label as it was.
        if (eggType == 1) {
            holder.tvEggText.setText("个乐享蛋");
        } else if (eggType == 2) {
            holder.tvEggText.setText("个熊熊蛋");
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnClickRecyclerItemListener {

        void onClickItem(EggEcge.EggBean.RuleListBean data, int position);

    }

    private OnClickRecyclerItemListener monItemClickListener;

    class MyHolder extends RecyclerView.ViewHolder {

        RoundImageView ivCover;
        TextView tvEggNumber;
        TextView tvEggText;
        TextView tvCoinNumber;
        ConstraintLayout layout;

        public MyHolder(View view) {
            super(view);
            tvEggNumber = (TextView) view.findViewById(R.id.item_exchange_tv_egg_number);
            tvEggText = (TextView) view.findViewById(R.id.item_exchange_tv_egg_text);
            tvCoinNumber = (TextView) view.findViewById(R.id.item_exchange_tv_coin_number);

            layout = (ConstraintLayout) view.findViewById(R.id.item_exchange_layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The selection is stored before the listener runs, and the full redraw
                    // afterwards clears the highlight from the row selected before.
                    selPosition = pos;
                    if (monItemClickListener != null)
                        monItemClickListener.onClickItem(dataList.get(selPosition), selPosition);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setDataList(List<EggEcge.EggBean.RuleListBean> dataList, int eggType) {
        this.dataList = dataList;
        this.eggType = eggType;
        notifyDataSetChanged();
        // The listener hears about the kept selection only when it still fits the new list; for a
        // list of 3 with selPosition 5 nothing is reported, and getSelItemData then returns null.
        if (dataList.size() <= 0 || selPosition >= dataList.size()) {
            return;
        }
        if (monItemClickListener != null)
            monItemClickListener.onClickItem(dataList.get(selPosition), selPosition);
    }

    public void set0nItemClickListener(OnClickRecyclerItemListener onClickRecyclerItemListener) {
        this.monItemClickListener = onClickRecyclerItemListener;
    }

    /**
     * Returns null when there is no list, or when the list no longer holds the selected position.
     */
    public EggEcge.EggBean.RuleListBean getSelItemData() {
        if (dataList != null && selPosition < dataList.size()) {
            return dataList.get(selPosition);
        }
        return null;
    }
}
