/*
 * Toast helpers callable from any thread: every display path goes through post, which runs the
 * work at once on the main thread and otherwise queues it on a Handler of the main looper. Texts
 * and toasts use the application context MainApp.instances, and a nonzero image id switches to a
 * custom centered layout with the image above the text.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvotia.kidbook.common.MainApp;

/**
 * Shows toasts from any thread: the toast is always made and shown on the main thread.
 */
public class PostToast {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread first loads
     * the class.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Only creates the toast; show(Toast) displays it through post.
     */
    public static Toast newInstance(String msg) {
        return Toast.makeText(MainApp.instances, msg, Toast.LENGTH_SHORT);
    }

    public static void show(final Toast toast) {
        if (toast == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                toast.show();
            }
        });
    }

    public static void show(String msg) {
        // 0 selects the plain text toast.
        show(msg, 0);
    }

    public static void show(int resId) {
        // The string is resolved on the calling thread; only the toast work is posted.
        show(MainApp.instances.getString(resId), 0);
    }

    public static void show(int resId, int imageResId) {
        show(MainApp.instances.getString(resId), imageResId);
    }

    /**
     * @param imageResId drawable shown above the text; 0 for a plain text toast
     */
    public static void show(final String msg, final int imageResId) {
        // A null message shows nothing.
        if (msg == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                Context context = MainApp.instances;
                if (imageResId == 0) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                ImageView image = new ImageView(context);
                image.setImageResource(imageResId);
                layout.addView(image);
                TextView text = new TextView(context);
                text.setText(msg);
                text.setGravity(Gravity.CENTER);
                layout.addView(text);
                // A toast with a custom view comes from the constructor, since makeText only
                // builds the default text layout.
                Toast toast = new Toast(context);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static void post(Runnable runnable) {
        // On the main thread the work runs directly, so toasts keep their call order without a
        // queue hop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
