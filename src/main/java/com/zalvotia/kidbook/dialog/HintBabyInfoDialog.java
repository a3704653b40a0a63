/*
 * Popup that shows a cover image and two lines of text taken from a PopupInfo. All content is
 * bound in the constructor, and onCreate then shrinks the window to wrap its content, centred.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.common.MainActivity;

public class HintBabyInfoDialog extends Dialog {

    private ImageView mIvBg;
    private TextView mTvContent;
    private TextView mTvContent2;

    public HintBabyInfoDialog(Context context, PopupInfo pop) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_hintbabyinfo);
        mIvBg = findViewById(R.id.dialog_hintbabyinfo_iv_bg);
        mTvContent = findViewById(R.id.dialog_hintbabyinfo_tv_hint_1);
        mTvContent2 = findViewById(R.id.dialog_hintbabyinfo_tv_hint_2);
        try {
            // The context is cast to MainActivity to check that it is not destroyed before Glide
            // loads into it; any other context type throws here, the catch swallows it and the
            // image is skipped.
            if (!TextUtils.isEmpty(pop.getCover()) && context != null && !((MainActivity) context).isDestroyed()) {
                Glide.with(context).load(pop.getCover()).into(mIvBg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty text from the PopupInfo keeps whatever default text the layout already has.
        if (!TextUtils.isEmpty(pop.getContent())) {
            mTvContent.setText(pop.getContent());
        }
        if (!TextUtils.isEmpty(pop.getViceContent())) {
            mTvContent2.setText(pop.getViceContent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, after the constructor, so these size settings override
        // the window's default size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }

}
