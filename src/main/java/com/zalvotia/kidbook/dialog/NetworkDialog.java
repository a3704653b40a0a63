/*
 * Network help dialog showing one caller-supplied hint and a button that closes it. The
 * constructor keeps the hint and makes the window title-less and transparent. onCreate sets the
 * layout, narrows the width, wires the button and fills the hint text.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.UIUtils;

public class NetworkDialog extends Dialog {

    private TextView textView;
    private Button btn_network;
    private String hint1;

    public NetworkDialog(Context context,String hint1) {
        super(context);
        this.hint1=hint1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        // Passing null gives the transparent background; setWindowBackground stays public so
        // callers can set a different one later.
        setWindowBackground(null);
    }

    public void setWindowBackground(Drawable background) {
        getWindow().setBackgroundDrawable(background == null ? new ColorDrawable(Color.TRANSPARENT) : background);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_networking_question);
        setCanceledOnTouchOutside(false);
        btn_network =((Button) findViewById(R.id.btn_network));
        textView =((TextView) findViewById(R.id.network_hint_step1));

        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        // Only the width is set, to the screen width minus 72 dip; the height keeps the window's
        // default.
        attributes.width = this.getContext().getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(this.getContext(), 72);
        this.getWindow().setAttributes(attributes);

        btn_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null or empty hint sets empty text, which clears any default wording from the layout.
        textView.setText(TextUtils.isEmpty(hint1)?"":hint1);
    }

}
