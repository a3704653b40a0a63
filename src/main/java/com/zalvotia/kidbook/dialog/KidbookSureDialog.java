/*
 * Subclasses KidBookDialog and only sets sure_dialog_layout as its content in the constructor.
 */
package com.zalvotia.kidbook.dialog;

import android.content.Context;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.KidBookDialog;

public class KidbookSureDialog extends KidBookDialog {

    public KidbookSureDialog(Context context) {
        super(context);
        setContentView(R.layout.sure_dialog_layout);
    }
}
