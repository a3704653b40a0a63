/*
 * Shows an icon button with an optional number badge. The icon sits in the inflated iv_prize_icon
 * child. A QBadgeView attached through bindBadgeView displays badgeNumber. The number is kept even
 * before a badge is bound, and binding shows it at once.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.ClickEffect;

import q.rorbin.badgeview.QBadgeView;

public final class PrizeView extends LinearLayout {

    private QBadgeView qBadgeView;

    private int badgeNumber;

    /**
     * When true, each visible badge change plays ClickEffect.viewClicked2 on the badge.
     */
    private boolean hasAnimation = true;

    private ImageView ivPrizeIcon;

    public PrizeView(Context context) {
        super(context);
    }

    public PrizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivPrizeIcon = (ImageView) findViewById(R.id.iv_prize_icon);

    }

    /**
     * Binding targets this view, turns on exact mode, adds a white stroke of width 1 and shows the
     * stored number.
     */
    public void bindBadgeView(QBadgeView qBadgeView) {
        if (qBadgeView == null) {
            return;
        }
        this.qBadgeView = qBadgeView;
        qBadgeView.bindTarget(this);
        qBadgeView.setExactMode(true);
        qBadgeView.stroke(Color.WHITE, 1, true);
        qBadgeView.setBadgeNumber(badgeNumber);
    }

    /**
     * The number is always stored, but the badge is touched only when one is bound and the value
     * changed. For example, 3 then 3 again shows nothing new; 3 then 5 pops the badge (when
     * hasAnimation is set) and shows 5.
     */
    public void updateBadgeNumber(int badgeNumber) {
        if (qBadgeView == null || this.badgeNumber == badgeNumber) {
            this.badgeNumber = badgeNumber;
            return;
        }
        this.badgeNumber = badgeNumber;
        if (hasAnimation) {
            ClickEffect.viewClicked2(qBadgeView);
        }
        qBadgeView.setBadgeNumber(badgeNumber);

    }

    public void updatePrizeIcon(int drawable) {
        if (ivPrizeIcon != null) {
            ivPrizeIcon.setImageResource(drawable);
        }
    }

    /**
     * Returns the bound badge so callers can animate it, or null when none was bound.
     */
    public View getBindView() {
        return qBadgeView;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }
}
