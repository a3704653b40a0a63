/*
 * Lets the user pick up to three attainments from image tiles. It uses the same toggle rules as
 * the ability picker: map holds each position with its icon name, and a tap adds or removes that
 * position. A fourth pick is refused with a toast, then the listener is called and every row is
 * rebound. A picked tile shows one fixed background drawable; an unpicked one shows the transition
 * color.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.utils.PostToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBaby4Adapter extends RecyclerView.Adapter<AddBaby4Adapter.MyHolder> {
    private Context mContext;
    List<PopupInfo.AttainmentsBean> dataList;
    private OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;
    /**
     * Keys are adapter positions, so the picks only match rows while dataList keeps its order and
     * size.
     */
    Map<Integer, String> map;

    int[] bgImageSel = {R.mipmap.ic_read, R.mipmap.ic_study, R.mipmap.ic_arts, R.mipmap.ic_science,
            R.mipmap.ic_living_habit, R.mipmap.ic_conduct, R.mipmap.ic_emotion, R.mipmap.ic_spirit};
    String[] textSel = {"阅读力", "学习能力", "艺术素养", "科学思维", "生活习惯", "良好品行", "情绪管理", "心灵健康"};
    private int maxSel = 3;

    public AddBaby4Adapter(Context mContext, List<PopupInfo.AttainmentsBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        map = new HashMap<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_add_baby_4, viewGroup, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        PopupInfo.AttainmentsBean bean = dataList.get(i);
        // The unchecked image is loaded for every row, picked or not. Selection is shown only
        // through the layout background below.
        Glide.with(mContext).load(bean.getUnchecked()).into(myHolder.checkBox);
        if (map.containsKey(i)) {
            myHolder.layout.setBackgroundResource(R.drawable.backgorund_add_baby_4_imageview);
        } else {
            // Setting the color here matters because holders are reused and may still carry a
            // picked tile's drawable.
            myHolder.layout.setBackgroundColor(mContext.getColor(R.color.transition));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;
        ConstraintLayout layout;

        public MyHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_add_baby_4_checkbox);
            layout = itemView.findViewById(R.id.item_add_baby_4_layout);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder with no adapter position is ignored, so the map never gets that
                    // value as a key.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (map.containsKey(getAdapterPosition())) {
                        map.remove(getAdapterPosition());
                    } else {
                        // Reached only for a position not yet in the map. At three picks, a
                        // removal still works and only additions are refused.
                        if (map.size() == maxSel) {
                            PostToast.show("最多选择三个哦~");
                        } else {
                            map.put(getAdapterPosition(), dataList.get(getAdapterPosition()).getIconName());
                        }
                    }
                    // Passes the live map, not a copy, and runs after every click on a bound row,
                    // including refused ones.
                    if (onRecyclerItemOnClickListener != null) {
                        onRecyclerItemOnClickListener.onSelectItem(map);
                    }
                    // Rebinds every row after the listener runs, so the backgrounds catch up with
                    // the map.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnRecyclerItemOnClickListener {
        void onSelectItem(Map<Integer, String> map);
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
    }
}
