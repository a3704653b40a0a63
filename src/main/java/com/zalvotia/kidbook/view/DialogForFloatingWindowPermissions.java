package com.zalvotia.kidbook.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks the user to allow the floating window, so the mini player can stay on screen while audio
 * plays; the positive button opens the overlay permission settings of this app.
 */
public class DialogForFloatingWindowPermissions extends AlertDialog {

    public DialogForFloatingWindowPermissions(final Context context) {
        super(context);
        setTitle("开启悬浮窗权限");
        setMessage("开启悬浮窗权限后，离开播放页面时可以继续控制正在播放的音频。");
        setButton(BUTTON_POSITIVE, "去开启", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
