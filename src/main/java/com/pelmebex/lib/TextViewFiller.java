package com.pelmebex.lib;

import android.widget.TextView;

public class TextViewFiller {

    /**
     * A null text clears the view only when forceSet is true; otherwise the current text stays and
     * false is returned.
     */
    public boolean setText(TextView textView, CharSequence text, boolean forceSet) {
        if (textView == null) {
            return false;
        }

        if (text != null) {
            textView.setText(text);
            return true;
        } else if (forceSet) {
            textView.setText(null);
            return true;
        }

        return false;
    }
}
