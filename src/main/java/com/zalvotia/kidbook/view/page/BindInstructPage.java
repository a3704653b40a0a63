/*
 * A RelativeLayout page for the Desktop that, when shown, only records the Desktop it belongs to.
 * onFinishInflate adds nothing to the parent's work, and the click-hold handler reads the view id
 * without using it and always returns false.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

public class BindInstructPage extends RelativeLayout
        implements Desktop.OnPageShownListener,
        ClickHoldAttacher.OnClickHoldedListener {
    private Desktop mDesktop;

    public BindInstructPage(Context context) {
        this(context, null);
    }

    public BindInstructPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindInstructPage(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPageShown(Desktop desktop, int index, View pageView,
                            Object payload, StatusbarAttrs statusbarAttrs) {
        mDesktop = desktop;
    }

    @Override
    public boolean onClickHolded(View v, String action) {
        v.getId();
        return false;
    }
}
