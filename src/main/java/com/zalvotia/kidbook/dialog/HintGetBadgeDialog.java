/*
 * Badge-earned popup. The constructor only stores the icon URL and two texts and sets the layout.
 * onCreate, which runs on the first show, then finds the views, loads the icon through Glide,
 * fills the texts and wires the close icon. It also wraps the window to its content, centred.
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

import com.bumptech.glide.Glide;
import com.lihang.ShadowLayout;
import com.zalvotia.kidbook.R;

/**
 * 获得徽章提示弹窗
 */
public class HintGetBadgeDialog extends Dialog{

    private ImageView mIvClose;
    private ShadowLayout mBtnConfig;
    private ImageView mIvIcon;
    private TextView mTvContent1;
    private TextView mTvContent2;

    /**
     * Kept until onCreate, because the views are not looked up until then.
     */
    private String iconUrl;
    private String content1;
    private String  content2;

    /**
     * Kept for Glide.with when the icon is loaded in onCreate.
     */
    private Context context;

    public HintGetBadgeDialog(Context context, String iconUrl, String content1,String content2) {
        super(context);
        this.context=context;
        this.iconUrl=iconUrl;
        this.content1=content1;
        this.content2=content2;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_hintgetbadge);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);

        mIvIcon = findViewById(R.id.dialog_getbadge_iv_bg);
        mTvContent1 = findViewById(R.id.dialog_getbadge_tv_hint_1);
        mTvContent2 = findViewById(R.id.dialog_getbadge_tv_hint_2);
        mIvClose = findViewById(R.id.dialog_btn_close);
        mBtnConfig = findViewById(R.id.dialog_getbadge_btn_confirm);

        // A null or empty URL leaves the layout's own image in place rather than handing Glide
        // nothing to load.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(context).load(iconUrl).into(mIvIcon);
        }

        // Empty texts keep the layout's default wording, so callers may pass null for either line.
        if (!TextUtils.isEmpty(content1)) {
            mTvContent1.setText(content1);
        }
        if (!TextUtils.isEmpty(content2)) {
            mTvContent2.setText(content2);
        }

        // Tapping the close icon only dismisses; touches outside were disabled in the constructor.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
