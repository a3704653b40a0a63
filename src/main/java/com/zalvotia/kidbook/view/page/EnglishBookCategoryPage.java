/*
 * A page placeholder that takes part in the Desktop page and click-hold callbacks but reacts to
 * neither: the click handler reports false and the page-shown hook does nothing.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

public class EnglishBookCategoryPage extends LinearLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener {

    public EnglishBookCategoryPage(Context context) {
        super(context);
    }

    public EnglishBookCategoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnglishBookCategoryPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onClickHolded(View v, String extras) {
        return false;
    }

    @Override
    public void onPageShown(Desktop desktop, int pageId, View pageView, Object data, StatusbarAttrs sba) {

    }
}
