/*
 * Help dialog that shows two step images and two hint texts, chosen by a type string. Either
 * constructor only sets up a title-less, transparent window. onCreate inflates the layout, hands
 * it to showImage1 to pick the images and texts, sizes the window to nearly the full screen and
 * wires the close icon.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.UIUtils;

public class HintVoiceDialog extends Dialog{

    /**
     * Selects the content in showImage1; null when the one-argument constructor is used, which
     * gives the default images and texts.
     */
    private String type;

    public HintVoiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public HintVoiceDialog(Context context,String type) {
        super(context);
        this.type=type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A null background falls back to transparent, so the window never gets the default dialog
     * frame.
     */
    public void setWindowBackground(Drawable background) {
        getWindow().setBackgroundDrawable(background == null ? new ColorDrawable(Color.TRANSPARENT) : background);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so that the same root view can be passed to showImage1 to look up its
        // children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_nohint_voice, null);
        setContentView(inflate);
        showImage1(inflate,type);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        // Width and height are the screen size minus 16 and 39 dip, turned into pixels by
        // UIUtils.dip2px.
        attributes.width = this.getContext().getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(this.getContext(), 16);
        attributes.height = this.getContext().getResources().getDisplayMetrics().heightPixels - UIUtils.dip2px(this.getContext(), 39);
        this.getWindow().setAttributes(attributes);
        findViewById(R.id.iv_diss_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Starts from the default images and texts and replaces them by type: "2" and "3" swap both
     * images, "4" swaps both images and both hint texts, and "1" or any other value keeps the
     * defaults.
     */
    private void showImage1(View root,String type) {
        //更换图片
        ImageView iv1 = root.findViewById(R.id.iv_1);
        ImageView iv2 = root.findViewById(R.id.iv_2);
        TextView noHintText2 = root.findViewById(R.id.no_hint_text2);
        TextView noHintText3 = root.findViewById(R.id.no_hint_text3);

        int dialog_iv1 = R.drawable.dialog_iv1;
        int dialog_iv2 = R.drawable.dialog_iv2;
        int no_hint_text2 = R.string.no_hint_text2;
        int no_hint_text3= R.string.no_hint_text3;
        // Switching on a null String throws NullPointerException, so null and empty type are
        // filtered out first and keep the defaults.
        if (!TextUtils.isEmpty(type)){
            switch (type) {
                case "1":
                    break;
                case "2":
                    dialog_iv1 =  R.drawable.activity_device_bind_super_boot;
                    dialog_iv2 = R.drawable.activity_device_bind_super_no_voice;
                    break;
                case "3":
                    dialog_iv1 = R.mipmap.device_noaudio_chill_step1;
                    dialog_iv2 = R.mipmap.device_noaudio_chill_step2;
                    break;
                case "4":
                    dialog_iv1 = R.mipmap.baby_care_link1;
                    dialog_iv2 = R.mipmap.baby_care_link2;
                    no_hint_text2 = R.string.babycare_hint_text2;
                    no_hint_text3 = R.string.babycare_hint_text3;
                    break;
            }
        }
        // Resource ids are applied after the switch, so every path sets all four views exactly
        // once.
        iv1.setImageResource(dialog_iv1);
        iv2.setImageResource(dialog_iv2);
        noHintText2.setText(no_hint_text2);
        noHintText3.setText(no_hint_text3);
    }
}
