/*
 * Title-less, transparent popup that only shows the no-scan-result layout. It ignores touches
 * outside and, on first show, wraps its window to the content and centres it.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalvotia.kidbook.R;

public class HintNoScanResultDialog extends Dialog{

    public HintNoScanResultDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_dialog_noscanresult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show; both dimensions use WRAP_CONTENT so the layout decides the size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }
}
