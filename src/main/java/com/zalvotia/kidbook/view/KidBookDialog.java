/*
 * Transparent dialog whose setLayout converts a width in dp to pixels and writes it to the window
 * attributes. It keeps the current width when the converted value is zero or negative.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.view.WindowManager;

import com.pelmebex.lib.dialog.TransparentDialog;
import com.zalvotia.kidbook.utils.UIUtils;

public class KidBookDialog extends TransparentDialog {

    public KidBookDialog(Context context) {
        super(context);
    }

    public void setLayout(final int dpwidth){
        final int width = UIUtils.dip2px(getContext(), dpwidth);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp.width != width){
            lp.width = width <= 0 ? lp.width : width;
            getWindow().setAttributes(lp);
        }
    }
}
