/*
 * Shows and hides one app-wide loading dialog held in a static field. Showing builds a new 100 dp
 * square dialog and stores it. Dismissing closes it and clears the field.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.KidBookDialog;

public class LoadingUtil {
    private static KidBookDialog loadingDialog;
    public static void showLoadingDialog(Context context){
        // The field holds only the most recently shown dialog.
        loadingDialog=new KidBookDialog(context);
        loadingDialog.setContentView(R.layout.dialog_loading_layout);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The back key can cancel the dialog but outside touches cannot. A back-key cancel leaves
        // the field set until dismissLoadingDialog runs.
        loadingDialog.setCancelable(true);
        loadingDialog.getWindow().setLayout(UIUtils.dip2px(context,100),UIUtils.dip2px(context,100));
        loadingDialog.show();
    }
    public static void dismissLoadingDialog(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }
}
