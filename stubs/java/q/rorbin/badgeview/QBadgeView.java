/* Stand-in for QBadgeView 1.1 (q.rorbin.badgeview, not served by any registry here): only the members this app calls. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A red number bubble drawn over the top-right corner of its target view. A ViewGroup target
 * carries it in its overlay; any other target is wrapped in a FrameLayout together with it.
 */
public class QBadgeView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int badgeNumber;
    private boolean exact;

    public QBadgeView(Context context) {
        super(context);
        bgPaint.setColor(0xFFE84E40);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public QBadgeView bindTarget(final View targetView) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A ViewGroup target gets the badge in its overlay, without being wrapped. A target that
        // is not a ViewGroup and has no parent is left unbound with no error. QBadgeView moves
        // every target into its own container and throws IllegalStateException when the target has
        // no parent.
        if (targetView instanceof ViewGroup) {
            final ViewGroup target = (ViewGroup) targetView;
            target.getOverlay().add(this);
            layout(0, 0, target.getWidth(), target.getHeight());
            target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (getParent() != null) {
                        layout(0, 0, r - l, b - t);
                    }
                }
            });
        } else if (targetView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) targetView.getParent();
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(targetView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The container does not take the target's id. Layout rules in a RelativeLayout that
            // name that id therefore no longer find it, while QBadgeView copies the id across for
            // a RelativeLayout parent.
            parent.addView(container, index, lp);
        }
        return this;
    }

    /** 0 hides the badge, a negative number shows a plain dot. */
    public QBadgeView setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /** Exact mode shows the full number; otherwise numbers above 99 show as "99+". */
    public QBadgeView setExactMode(boolean isExact) {
        exact = isExact;
        invalidate();
        return this;
    }

    public QBadgeView stroke(int color, float width, boolean isDpValue) {
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(isDpValue ? width * getResources().getDisplayMetrics().density : width);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float height = badgeNumber < 0 ? 8 * density : textPaint.getTextSize() + 6 * density;
        String text = badgeNumber < 0 ? "" : !exact && badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        float width = Math.max(height, textPaint.measureText(text) + 10 * density);
        float margin = 1 * density + strokePaint.getStrokeWidth();
        rect.set(getWidth() - width - margin, margin, getWidth() - margin, margin + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, bgPaint);
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawRoundRect(rect, height / 2, height / 2, strokePaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
