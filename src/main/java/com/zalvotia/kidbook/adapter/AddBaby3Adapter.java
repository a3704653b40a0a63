/*
 * Lets the user pick up to three abilities from image tiles. Picks live in map, keyed by adapter
 * position, with the bean's icon name as the value. A tap toggles its position in or out of the
 * map, and a fourth pick is refused with a toast. The listener then gets the map and every row is
 * rebound. Binding always loads the unchecked image and marks a picked tile only by its
 * background, which is one of two drawables chosen by position.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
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

public class AddBaby3Adapter extends RecyclerView.Adapter<AddBaby3Adapter.MyHolder> {
    List<PopupInfo.FosterAbilityBean> dataList;
    private Context mContext;
    private OnRecyclerItemOnClickListener onRecyclerItemOnClickListener;
    /**
     * Maps selected positions to icon names. Its size stays at or below maxSel because a position
     * is only added while the map holds fewer entries.
     */
    Map<Integer, String> map;
    /**
     * Cap on picks held at once, checked only when a new position would be added.
     */
    private int maxSel = 3;

    public AddBaby3Adapter(Context mContext, List<PopupInfo.FosterAbilityBean> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
        map = new HashMap<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_add_baby_3, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        PopupInfo.FosterAbilityBean abilityBean = dataList.get(i);
        Glide.with(mContext).load(abilityBean.getUnchecked()).into(myHolder.checkBox);
        // Picked tiles follow a pattern over pairs of positions. Even i uses drawable 1 when i/2
        // is even and drawable 2 otherwise; odd i does the reverse. For example, i=0 gives 1, i=1
        // gives 2, i=2 gives 2, i=3 gives 1 and i=4 gives 1.
        if (map.containsKey(i)) {
            if (i % 2 == 0) {
                if (i / 2 % 2 == 0) {
                    myHolder.layout.setBackgroundResource(R.drawable.backgorund_add_baby_checkbox_1);

                } else {
                    myHolder.layout.setBackgroundResource(R.drawable.backgorund_add_baby_checkbox_2);
                }


            } else {
                if (i / 2 % 2 == 0) {
                    myHolder.layout.setBackgroundResource(R.drawable.backgorund_add_baby_checkbox_2);

                } else {
                    myHolder.layout.setBackgroundResource(R.drawable.backgorund_add_baby_checkbox_1);
                }

            }
        }else {
            // Unpicked tiles get the transition color, which also replaces any picked drawable a
            // reused holder still carries.
            myHolder.layout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transition));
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
            checkBox = itemView.findViewById(R.id.item_add_baby_3_checkbox);
            layout = itemView.findViewById(R.id.item_add_baby_3_layout);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is being removed or is not yet laid out has no position.
                    // Returning here keeps the map from getting that value as a key.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (map.containsKey(getAdapterPosition())) {
                        map.remove(getAdapterPosition());
                    } else {
                        // At the cap, a tap on an unpicked tile changes nothing, but it still
                        // reaches the listener call and rebind below.
                        if (map.size() == maxSel) {
                            PostToast.show("最多选择三个哦~");
                        } else {
                            map.put(getAdapterPosition(), dataList.get(getAdapterPosition()).getIconName());
                        }
                    }
                    if (onRecyclerItemOnClickListener != null) {
                        // The listener receives the adapter's own map, so later taps change what
                        // it holds.
                        onRecyclerItemOnClickListener.onSelectItem(map);
                    }
                    // A full rebind is needed because picks show only through the backgrounds that
                    // onBindViewHolder sets.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener onRecyclerItemOnClickListener) {
        this.onRecyclerItemOnClickListener = onRecyclerItemOnClickListener;
    }

    public interface OnRecyclerItemOnClickListener {
        void onSelectItem(Map<Integer, String> map);
    }
}
