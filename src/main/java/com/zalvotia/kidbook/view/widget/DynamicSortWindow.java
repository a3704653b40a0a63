/*
 * Popup that drops down below an anchor view and offers sort choices as radio buttons. The window
 * is sized at construction to fill the screen below the anchor. Checking a radio button reports a
 * sort type through OnSelectSortTypeListener and closes the window. showPopupWindow toggles it
 * open or closed.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.zalvotia.kidbook.R;

public class DynamicSortWindow extends PopupWindow {

    private Context mContext = null;
    private View mView;
    private RadioGroup mRadioGroup;
    private View parent;

    public DynamicSortWindow(Context context, View view) {
        parent = view;
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater LayoutInflater = android.view.LayoutInflater.from(mContext);
        View view = LayoutInflater.inflate(R.layout.window_dynamic_sort,
                null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window fills the screen below the parent.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        setHeight(mContext.getResources().getDisplayMetrics().heightPixels - location[1] - parent.getHeight());
        setFocusable(true);
        // Together with focusable, this lets a touch outside the window close it.
        setOutsideTouchable(true);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.window_dynamic_sort_radiogroup);
        View viewListDismiss = view.findViewById(R.id.window_dynamic_sort_view);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // With no listener set, checking a radio button neither reports anything nor
                // closes the window.
                if (onSelectSortTypeListener != null) {
                    // Newest, likes and comments map to 1, 2 and 3, and any other checked id
                    // reports 0.
                    int selsectType = 0;
                    switch (i) {
                        case R.id.window_dynamic_sort_radiogroup_news:
                            selsectType = 1;
                            break;
                        case R.id.window_dynamic_sort_radiogroup_like:
                            selsectType = 2;
                            break;
                        case R.id.window_dynamic_sort_radiogroup_comment:
                            selsectType = 3;
                            break;
                    }
                    onSelectSortTypeListener.onSelectSortType(selsectType);
                    dismiss();
                }
            }
        });
        // A tap on this part of the layout closes the window without changing the sort.
        viewListDismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 弹出popwindow
     */
    public void showPopupWindow() {
        // A second call while the window is showing closes it instead of showing it again.
        if (!isShowing()) {
            showAsDropDown(parent,0,0);
        } else {
            dismiss();
        }
    }

    private OnSelectSortTypeListener onSelectSortTypeListener;

    public void setOnSelectSortTypeListener(OnSelectSortTypeListener onSelectSortTypeListener) {
        this.onSelectSortTypeListener = onSelectSortTypeListener;
    }

    public interface OnSelectSortTypeListener {
        void onSelectSortType(int type);
    }


}
