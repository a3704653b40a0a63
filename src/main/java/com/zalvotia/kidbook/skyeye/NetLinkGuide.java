/*
 * Guide dialog for the network-connection layout. A tap on confirm opens the system wireless
 * settings, and any click on cancle or confirm then dismisses the dialog through BaseGuide.
 */
package com.zalvotia.kidbook.skyeye;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zalvotia.kidbook.R;

public class NetLinkGuide extends BaseGuide{

    public NetLinkGuide(Context context) {
        super(context);
    }
    
    public NetLinkGuide(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Goes to BaseGuide's three-argument constructor, which neither inflates the layout nor
     * attaches click listeners.
     */
    protected NetLinkGuide(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.confirm) {
            Intent wifi = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            getContext().startActivity(wifi);
        }
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.network_connect_guide;
    }

}
