/*
 * Exchange-rules popup with a close icon. It colours part of the two hint texts the layout already
 * holds, then wraps the window to its content, centred.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.StringUtil;

public class HintExchangeRuleDialog extends Dialog {

    private ImageView mTvClose;
    private TextView mTvHint1;
    private TextView mTvHint2;
    private Context mContext;

    public HintExchangeRuleDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_hintexchangerule);
        mTvHint1 = findViewById(R.id.dialog_exchange_rule_tv_hint1);
        mTvHint2 = findViewById(R.id.dialog_exchange_rule_tv_hint2);
        mTvClose = findViewById(R.id.dialog_btn_close);
        // The close icon is the only way out besides the back key, since touches outside are
        // ignored.
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reads the text the layout already holds, so it must run after setContentView and
        // findViewById. Both hints get the same range 0 to 2 and the same colour, and are set back
        // as styled text.
        mTvHint1.setText(StringUtil.matcherSearchText(mTvHint1.getText().toString(),0, 2, Color.parseColor("#F7B500")));
        mTvHint2.setText(StringUtil.matcherSearchText(mTvHint2.getText().toString(),0, 2, Color.parseColor("#F7B500")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }

}
