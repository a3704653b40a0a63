/*
 * Shows role choices as image rows where at most one can be selected. Each bind loads the bean's
 * checked image for the selected position and its unchecked image for every other row. A tap on a
 * row's image stores that position in selPosition and rebinds all rows, so the former pick
 * reverts. It then passes the tapped bean's icon name to the listener, if one is set.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.PopupInfo;

import java.util.List;

public class AddBaby1Adapter extends RecyclerView.Adapter<AddBaby1Adapter.MyHolder> {
    private Context context;
    private OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;
    private List<PopupInfo.RoleTagsBean> dataList;

    String[] textSel = {"爸爸", "妈妈", "爷爷/姥爷", "奶奶/姥姥", "其他"};

    public AddBaby1Adapter(Context context, List<PopupInfo.RoleTagsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Index of the single selected row. The value -1 means nothing is picked, so every row binds
     * its unchecked image until the first tap.
     */
    int selPosition = -1;

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_add_baby_1, viewGroup, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        // Both branches load an image, so a reused holder never keeps the picture from the row it
        // showed before.
        PopupInfo.RoleTagsBean tagsBean = dataList.get(i);
        if (selPosition == i) {
            Glide.with(context).load(tagsBean.getChecked()).into(myHolder.checkBox);
        } else {
            Glide.with(context).load(tagsBean.getUnchecked()).into(myHolder.checkBox);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
    }

    /**
     * Replaces the list but keeps selPosition, so the same index stays selected in the new data.
     */
    public void setDataList(List<PopupInfo.RoleTagsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public interface OnRecyclerItemOnClickListener {
        void onSelectItem(String s);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;

        public MyHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_add_baby_1_checkbox);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before notifyDataSetChanged so that the rebind already sees the new
                    // selection and can revert the old one.
                    selPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    if (onRecyclerItemOnClickListener != null) {
                        onRecyclerItemOnClickListener.onSelectItem(dataList.get(selPosition).getIconName());
                    }
                }
            });
        }
    }
}
