/*
 * Search page that takes part in desktop page display and click-hold dispatch; both callbacks have
 * empty bodies and onClickHolded returns false.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

public class SearchPage extends LinearLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener{
    public SearchPage(Context context) {
        this(context, null);
    }

    public SearchPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with a null attribute set and a zero default style.
     */
    public SearchPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPageShown(Desktop desktop, int page, View view, Object obtain, StatusbarAttrs args) {

    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {

        return false;
    }
}
