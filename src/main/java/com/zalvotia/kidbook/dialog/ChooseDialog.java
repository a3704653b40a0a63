/*
 * Title-less dialog with a transparent window that shows the dialog_cancelbind layout and cannot
 * be closed by a touch outside it.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

public class ChooseDialog extends Dialog {

    private TextView tv_title;
    private TextView tv_text;
    private Button btn_confirm;
    private Button btn_cancel;

    public ChooseDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView; Android throws if content
        // is added first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_cancelbind);
    }

}
