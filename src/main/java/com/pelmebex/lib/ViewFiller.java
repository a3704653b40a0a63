package com.pelmebex.lib;

import android.view.View;
import android.widget.TextView;

public class ViewFiller {

    /**
     * Only a TextView (or subclass) takes the text. A null text clears the view only when forceSet
     * is true; otherwise the current text stays and false is returned.
     */
    public boolean setText(View view, CharSequence text, boolean forceSet) {
        if (!(view instanceof TextView)) {
            return false;
        }
        return new TextViewFiller().setText((TextView) view, text, forceSet);
    }
}
