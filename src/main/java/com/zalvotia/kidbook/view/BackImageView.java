package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmebex.lib.clickholder.ClickHoldImageView;

/**
 * Back button of the status bar; a click reaches the holders (MainActivity goes back).
 */
public class BackImageView extends ClickHoldImageView {

    public BackImageView(Context context) {
        this(context, null);
    }

    public BackImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
