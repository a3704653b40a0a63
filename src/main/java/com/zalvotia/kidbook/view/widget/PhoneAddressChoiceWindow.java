/*
 * Shows a full-screen popup listing four dialing codes and reports the one the user taps. Calling
 * showPopupWindow toggles the popup: it either drops it down below the anchor view passed to the
 * constructor with every row unhighlighted, or dismisses it. Tapping a row first highlights that
 * row and resets the other three, then passes its code string to the registered listener and
 * closes the popup. The back icon only closes the popup and reports nothing.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

/**
 * Acts as its own click listener, so a single switch on the view id handles the four rows and the
 * back icon.
 */
public class PhoneAddressChoiceWindow extends PopupWindow implements View.OnClickListener {

    public View view;

    private Context mContext = null;

    /**
     * Optional receiver for the chosen code; while it is null a tap on a row still closes the
     * popup.
     */
    private OnAdderssChoiceListener onAdderssChoiceListener;

    private RelativeLayout rlChina;
    private RelativeLayout rlChinaHk;
    private RelativeLayout rlChinaAm;
    private RelativeLayout rlChinaTw;
    private TextView tvChina;
    private TextView tvChinaHk;
    private TextView tvChinaAm;
    private TextView tvChinaTw;
    private View mView;
    private View parent;
    private ImageView ivBack;


    /**
     * These strings are exactly what the listener receives, one per row.
     */
    public static final String CHINA = "+86";
    public static final String CHINA_HK = "+852";
    public static final String CHINA_AM = "+853";
    public static final String CHINA_TW = "+886";

    public static final String LOGIN = "login";
    public static final String BINDING = "binding";

    /**
     * The anchor is stored before initView, and showPopupWindow later drops the popup below it.
     */
    public PhoneAddressChoiceWindow(Context context, View view) {
        this.view = view;
        mContext = context;
        initView();

    }

    private void initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.window_choice_phone_address, null);
        setContentView(mView);
        // Both sizes match the parent, so the popup covers the whole area below the anchor rather
        // than only wrapping its rows.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events such as back, and outside touches also
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        rlChina = (RelativeLayout) mView.findViewById(R.id.rl_china);
        rlChinaHk = (RelativeLayout) mView.findViewById(R.id.rl_china_hk);
        rlChinaAm = (RelativeLayout) mView.findViewById(R.id.rl_china_am);
        rlChinaTw = (RelativeLayout) mView.findViewById(R.id.rl_china_tw);
        tvChina = (TextView) mView.findViewById(R.id.tv_china);
        tvChinaHk = (TextView) mView.findViewById(R.id.tv_china_hk);
        tvChinaAm = (TextView) mView.findViewById(R.id.tv_china_am);
        tvChinaTw = (TextView) mView.findViewById(R.id.tv_china_tw);
        ivBack=(ImageView)mView.findViewById(R.id.iv_back_phone_address);
        rlChina.setOnClickListener(this);
        rlChinaHk.setOnClickListener(this);
        rlChinaAm.setOnClickListener(this);
        rlChinaTw.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * Acts as a toggle, so the same call both opens and closes the popup.
     */
    public void showPopupWindow(){
        if(!isShowing()){
            showAsDropDown(view);
            // Highlights are cleared on every show because a previous selection leaves its row
            // coloured when the popup closes.
            clearStatus();
        }else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row sets its highlight before toSkip, because toSkip dismisses the popup right
        // after notifying the listener.
        switch (v.getId()) {
            case R.id.rl_china:
                setChinaStatus();
                toSkip(CHINA);
                break;
            case R.id.rl_china_hk:
                setHKStatus();
                toSkip(CHINA_HK);
                break;
            case R.id.rl_china_am:
                setAMStatus();
                toSkip(CHINA_AM);
                break;
            case R.id.rl_china_tw:
                setTWStatus();
                toSkip(CHINA_TW);
                break;
            // Closes without calling the listener, so the caller keeps its current code.
            case R.id.iv_back_phone_address:
                dismiss();
        }
    }

    /**
     * Each set*Status method applies the selected colours to one row and the unselected colours to
     * the other three, so at most one row looks selected.
     */
    private void setTWStatus() {
        setStatus(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChina, tvChina);
        setWhiteBg(rlChinaHk, tvChinaHk);
        setWhiteBg(rlChinaAm, tvChinaAm);
    }

    private void setAMStatus() {
        setStatus(rlChinaAm, tvChinaAm);
        setWhiteBg(rlChina, tvChina);
        setWhiteBg(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChinaHk, tvChinaHk);
    }

    private void setHKStatus() {
        setStatus(rlChinaHk, tvChinaHk);
        setWhiteBg(rlChina, tvChina);
        setWhiteBg(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChinaAm, tvChinaAm);
    }

    private void setChinaStatus() {
        setStatus(rlChina, tvChina);
        setWhiteBg(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChinaHk, tvChinaHk);
        setWhiteBg(rlChinaAm, tvChinaAm);
    }

    /**
     * Puts all four rows back to the unselected colours.
     */
    private void clearStatus(){
        setWhiteBg(rlChina, tvChina);
        setWhiteBg(rlChinaTw, tvChinaTw);
        setWhiteBg(rlChinaHk, tvChinaHk);
        setWhiteBg(rlChinaAm, tvChinaAm);
    }

    private void setStatus(RelativeLayout rl, TextView tv) {
        rl.setBackgroundColor(mContext.getResources().getColor(R.color.color_F7F9FB));
        tv.setTextColor(mContext.getResources().getColor(R.color.color_FA9A3A));
    }

    private void setWhiteBg(RelativeLayout rl, TextView tv) {
        rl.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        tv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
    }

    /**
     * The listener is notified before dismiss, so it gets the code while the popup is still
     * showing.
     */
    private void toSkip(String address) {
        if (onAdderssChoiceListener != null) {
            onAdderssChoiceListener.onAdderssChoice(address);
        }
        dismiss();
    }

    public interface OnAdderssChoiceListener {
        void onAdderssChoice(String address);
    }

    /**
     * Replaces any earlier listener; passing null turns off notification.
     */
    public void setOnAdderssChoiceListener(OnAdderssChoiceListener onAdderssChoiceListener) {
        this.onAdderssChoiceListener = onAdderssChoiceListener;
    }
}
