/*
 * Lists answer strings as check boxes and reports each check change, with the row's position, to a
 * listener. The list comes from the constructor or setStringList, and while it is null the adapter
 * shows no rows. Holders are marked non-recyclable, so a check box and its listener stay tied to
 * one row.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalvotia.kidbook.R;

import java.util.List;

public class BabyQuestionAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnCheckBoxChangeListener onCheckBoxChangeListener;
    private List<String> stringList;

    public BabyQuestionAdapter(Context context) {
        this.context = context;
    }

    public BabyQuestionAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.stringList = stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener onCheckBoxChangeListener) {
        this.onCheckBoxChangeListener = onCheckBoxChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_baby_question, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Holders that leave the screen are dropped rather than reused, so one row's checked state
        // never appears on another. A row rebuilt after scrolling starts from the layout's default
        // check state.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // getItemCount returns zero for a null list, so this guard only matters if a bind happens
        // right after the list is set to null.
        if (stringList != null) {
            viewHolder.checkBox.setText(stringList.get(position));
            // The lambda captures the position from bind time, and that is the index the listener
            // receives.
            viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (onCheckBoxChangeListener != null) {
                    onCheckBoxChangeListener.onCheckedChanged(buttonView, isChecked, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return stringList == null ? 0 : stringList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_baby_question);
        }
    }

    public interface OnCheckBoxChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }

}
