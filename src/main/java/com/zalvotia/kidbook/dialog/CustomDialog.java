/*
 * Builds a dialog in the CustomDialog style from the dialog_custom layout. The Builder collects
 * the message, its line limit and two buttons through setters, and create then fills the title,
 * message, details and buttons into a new dialog. A button with a listener hands the click to that
 * listener; a button without one simply dismisses the dialog.
 */
package com.zalvotia.kidbook.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

/**
 * Message dialog with a title, an optional message and details, and two buttons.
 * With type true the message (and details) are shown under the title; with false only the title.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static class Builder {
        private final Activity activity;
        private String message;
        /**
         * Maximum lines for the message before it is cut with an ellipsis; 1 unless setMsgLines
         * changes it.
         */
        private int msgLines = 1;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Setters return void, so they cannot be chained, and must be called before create, which
         * reads the fields when it runs.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        public void setMsgLines(int lines) {
            this.msgLines = lines;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
        }

        /**
         * Each call inflates and returns a new dialog; the dialog is only built, and the caller
         * shows it.
         */
        public CustomDialog create(boolean type, String title, String details) {
            final CustomDialog dialog = new CustomDialog(activity);
            View layout = View.inflate(activity, R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.dialog_custom_tv_title)).setText(title);

            TextView messageTv = layout.findViewById(R.id.dialog_custom_tv_message);
            TextView detailsTv = layout.findViewById(R.id.dialog_custom_tv_details);
            // With type true and message "" or null, the message view is hidden; with type false
            // it is hidden whatever the message. For example, create(false, "Quit?", "x") shows
            // only the title and buttons.
            if (type && !TextUtils.isEmpty(message)) {
                messageTv.setText(message);
                messageTv.setMaxLines(msgLines);
                messageTv.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                messageTv.setVisibility(View.GONE);
            }
            if (type && !TextUtils.isEmpty(details)) {
                detailsTv.setText(details);
            } else {
                detailsTv.setVisibility(View.GONE);
            }

            TextView negative = layout.findViewById(R.id.dialog_custom_btn_negative);
            negative.setText(negativeText);
            // When a listener is set, dismissing is left to it: the dialog stays open unless the
            // listener closes it.
            negative.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            });
            TextView positive = layout.findViewById(R.id.dialog_custom_btn_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            // Button text may be null when no button was set; the button is still shown, with no
            // text.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
