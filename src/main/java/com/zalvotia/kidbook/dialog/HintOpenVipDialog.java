/*
 * Membership prompt with a title, two hint lines and a close icon. The constructor keeps the three
 * strings and sets the layout. onCreate finds the views, fills any non-empty string into its view
 * and wires the close icon, and sets a centred window that wraps its content.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

public class HintOpenVipDialog extends Dialog{

    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTvContent1;
    private TextView mTvContent2;
    private String title;
    private String content1;
    private String content2;

    /**
     * Null or empty strings are allowed; they leave the layout's default text in that view.
     */
    public HintOpenVipDialog(Context context, String title, String content1,String content2) {
        super(context);
        this.title=title;
        this.content1=content1;
        this.content2=content2;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_hintopenvip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
        // Views are looked up only after setContentView in the constructor and super.onCreate, so
        // findViewById finds them here.
        mTvTitle = findViewById(R.id.dialog_openvip_tv_title);
        mTvContent1 = findViewById(R.id.dialog_openvip_tv_hint_1);
        mTvContent2 = findViewById(R.id.dialog_openvip_tv_hint_2);
        mIvClose = findViewById(R.id.dialog_btn_close);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content1)) {
            mTvContent1.setText(content1);
        }
        if (!TextUtils.isEmpty(content2)) {
            mTvContent2.setText(content2);
        }

        // Closing is only possible through this icon or the back key, since outside touches are
        // disabled.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
