/*
 * A tab page of the desktop that mostly receives callbacks. onPageShown keeps the Desktop it was
 * shown on, and setTabSelected records the selection state. When the tab is selected,
 * setTabSelected also clears the app-wide member-update slot, and logout is handled as a
 * deselection. The click-hold and intercept callbacks return false for every input.
 */
package com.zalvotia.kidbook.himalayan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.view.ITab;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * The two- and three-argument constructors inflate page_hear and set the background. The
 * one-argument constructor leaves the page empty.
 */
public class HearPage extends FrameLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener, ITab {

    private Desktop mDesktop;
    private boolean selected;

    public HearPage(Context context) {
        super(context);
    }

    public HearPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HearPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.page_hear, this);
        setBackgroundColor(getResources().getColor(R.color.contentBackground));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPageShown(Desktop desktop, int position, View pageView, Object param, StatusbarAttrs attrs) {
        mDesktop = desktop;
    }

    @Override
    public void setTabSelected(boolean selected, Object param) {
        this.selected = selected;
        if (this.selected) {
            // Each selection resets the member-update slot on the shared MainApp instance to null;
            // deselection leaves it as it is.
            MainApp.instances.setiMemberUpdate(null);
        }
    }

    @Override
    public void onTabLogout() {
        // Reuses the deselect path with no parameter, so logout and deselection stay in step.
        setTabSelected(false, null);
    }

    @Override
    public boolean isTabSelected() {
        // Returns false whatever value setTabSelected stored in selected.
        return false;
    }

    @Override
    public boolean onClickHolded(View v, String action) {
        return false;
    }

    @Override
    public boolean onIntercept(int intercepterType, IIntercept intercepter) {
        return false;
    }
}
