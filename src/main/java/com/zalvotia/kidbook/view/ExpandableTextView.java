/*
 * Toggles between a two-line ellipsized view and full text on each tap, and tells an optional
 * listener the new status. setContent sets the text and, after layout, counts the lines. It then
 * turns taps on only when the text is longer than the contracted view and reports the count to a
 * second optional listener.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows at most a few lines while contracted; a tap switches between contracted and
 * expanded.
 */
public class ExpandableTextView extends TextView implements ExpandableStatusFix {
    /**
     * Line limit while contracted; also the count above which setContent makes the view tappable.
     */
    private static final int CONTRACT_LINES = 2;

    private StatusType mStatus = StatusType.STATUS_CONTRACT;
    private OnExpandOrContractClickListener mExpandOrContractClickListener;
    private OnGetLineCountListener mOnGetLineCountListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status changes before the listener is told, so the listener receives the new
                // status.
                setStatus(mStatus == StatusType.STATUS_CONTRACT ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT);
                if (mExpandOrContractClickListener != null) {
                    mExpandOrContractClickListener.onClick(mStatus);
                }
            }
        });
        // setOnClickListener makes the view clickable, so this turns taps off again until
        // setContent finds text long enough to fold.
        setClickable(false);
        applyStatus();
    }

    public void setContent(String content) {
        setText(content);
        // Applied before the count, so the post below measures the text as it shows in the current
        // status.
        applyStatus();
        // The line count exists only after a layout pass; posting runs it after that, and a view
        // not yet laid out skips the count.
        post(new Runnable() {
            @Override
            public void run() {
                if (getLayout() == null) {
                    return;
                }
                int lineCount = getLayout().getLineCount();
                // Only the last shown line can carry the ellipsis, so a count above zero there
                // means the contracted text was cut.
                boolean hasEllipsis = lineCount > 0 && getLayout().getEllipsisCount(lineCount - 1) > 0;
                // Short text takes no taps, so they reach the row it sits in.
                setClickable(hasEllipsis || lineCount > CONTRACT_LINES);
                if (mOnGetLineCountListener != null) {
                    mOnGetLineCountListener.onGetLineCount(lineCount, hasEllipsis);
                }
            }
        });
    }

    @Override
    public StatusType getStatus() {
        return mStatus;
    }

    @Override
    public void setStatus(StatusType type) {
        mStatus = type;
        applyStatus();
    }

    /**
     * Contracted: at most two lines ending in an ellipsis; expanded: no line limit and no
     * ellipsis.
     */
    private void applyStatus() {
        if (mStatus == StatusType.STATUS_CONTRACT) {
            setMaxLines(CONTRACT_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        mExpandOrContractClickListener = listener;
    }

    public void setOnGetLineCountListener(OnGetLineCountListener listener) {
        mOnGetLineCountListener = listener;
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    public interface OnGetLineCountListener {
        void onGetLineCount(int lineCount, boolean hasEllipsis);
    }
}
