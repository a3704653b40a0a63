/*
 * Shows a whole lyric as a vertical stack of LyricLineView children, centred horizontally, and
 * scrolls so the line being sung sits in the middle. While the view is playing, shown, and given
 * both a lyric and a DurationCallback, a posted runnable polls the position and lets each child
 * update its highlight. When a new line becomes current, it scrolls there with a Scroller that
 * computeScroll advances. setLyrics reuses existing children instead of rebuilding them.
 */
package com.pelmebex.lib.lyric.views;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pelmebex.lib.lyric.Lyric;

public class LyricView extends ViewGroup {

    /**
     * Delay in milliseconds between polls while refreshing.
     */
    private static final int REFRESH_INTERVAL = 1;

    private DurationCallback mCallback;

    private Lyric lyric;

    /**
     * True while the poll loop should keep reposting itself; clearing it stops the loop after its
     * next run.
     */
    private boolean refreshAble = false;

    private int mTouchSlop;

    private Scroller mScroller;

    private boolean isPlaying;

    private int mCurrentTextSize = 20;
    private int mNormalTextSize = 10;
    /**
     * Line last scrolled to; children keep its highlight, and a change of width re-centres on it.
     */
    private LyricLineView lastAcrossLine;
    /**
     * Index last reported as current, so the hook and the scroll run once per change of line.
     */
    private int mLastCurrIndex=-1;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop=ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        mScroller = new Scroller(context);
    }

    public boolean setNormalTextSize(int textSize) {
        if (textSize >= 0) {
            mNormalTextSize = textSize;
            return true;
        }
        return false;
    }

    public boolean setCurrentTextSize(int textSize) {
        if (textSize >= 0) {
            mCurrentTextSize = textSize;
            return true;
        }
        return false;
    }

    public void setDurationCallback(DurationCallback callback) {
        this.mCallback = callback;
        refreshState();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void setPlayingState(boolean playing) {
        isPlaying = playing;
        refreshState();
    }

    /**
     * Called whenever one of the conditions may have changed. Removing before posting keeps at
     * most one run pending, and a false result only clears the flag, so the pending run does not
     * repost.
     */
    public void refreshState() {
        boolean refreshAble = isPlaying && isShown() && lyric != null
                && mCallback != null;

        if (refreshAble) {
            if (!this.refreshAble) {
                this.refreshAble = true;
            }
            removeCallbacks(refreshRunnable);
            post(refreshRunnable);
        } else {
            this.refreshAble = false;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);
        refreshState();
    }

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            doRefresh();
            if (refreshAble) {
                postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    /**
     * Reuses children. E.g. with 5 children and 3 lines, rows 0 to 2 get new lines, and at i=3 the
     * last two are removed at once, after which getChildAt returns null. With 2 children and 4
     * lines, two children are added at the normal size. A negative count leaves the children as
     * they are.
     */
    public void setLyrics(Lyric lyric) {
        this.lyric = lyric;
        int lineCount = lyric == null ? 0 : lyric.getLineCount();
        if (lineCount >= 0) {
            if (lineCount == 0) {
                removeAllViews();
            } else {
                int childCount = Math.max(getChildCount(), lineCount);
                Context context = getContext();
                for (int i = 0; i < childCount; i++) {
                    LyricLineView lineView = (LyricLineView) getChildAt(i);
                    if (lineView != null && i >= lineCount) {
                        removeViews(lineCount, getChildCount() - lineCount);
                    } else if (i < lineCount) {
                        if (lineView == null) {
                            lineView = new LyricLineView(context, mNormalTextSize);
                            addView(lineView);
                        }
                        lineView.setLyricLine(lyric.getLine(i));
                    }
                }
            }
        }
        refreshState();

    }

    public boolean scrollToFirstLine() {
        LyricLineView line = (LyricLineView) getChildAt(0);
        return scrollToLine(line);
    }

    /**
     * Returns true for any non-null line, even when a zero height means no scroll is started.
     */
    private boolean scrollToLine(LyricLineView line) {
        if (line != null) {
            int viewHeight = getHeight();
            if (viewHeight != 0) {
                // The target scrollY puts the line's centre at the view's centre. E.g. top 300,
                // height 40, view height 200 gives 300-100+20=220.
                int moveDistance = (line.getTop() - viewHeight / 2)
                        + line.getMeasuredHeight() / 2;
                lastAcrossLine = line;
                if (!mScroller.isFinished()) {
                	mScroller.forceFinished(false);
                }
                // Scrolls over one second from the scroller's last Y to the target, so a new
                // scroll continues from where the previous one stopped.
                mScroller.startScroll(0, mScroller.getCurrY(), 0, moveDistance
                        - mScroller.getCurrY(), 1000);
                postInvalidate();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size pass centres the first line. Later only a width change re-centres,
        // because wrapping, and so line heights, depend on width.
        if (lastAcrossLine == null) {
            scrollToFirstLine();
        } else if (w != oldw) {
            scrollToLine(lastAcrossLine);
        }
    }

    /**
     * A negative or missing position skips the pass. Children are refreshed in order until the
     * first one that is current and differs from mLastCurrIndex; that one is reported and scrolled
     * to, and children after it wait for the next pass.
     */
    private void doRefresh() {
        int duration = mCallback != null ? mCallback.getCurrentDuration() : -1;
        int childCount = duration >= 0 ? getChildCount() : 0;
        if (duration >= 0 && childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                LyricLineView lineView = (LyricLineView) getChildAt(i);
                if (lineView.refresh(duration, lastAcrossLine)&&mLastCurrIndex!=i) {
                	mLastCurrIndex=i;
                    OnCurrentLineRefreshed(i, lineView);
                	// The view is already centred on this line, so the loop keeps refreshing the
                	// remaining children instead of scrolling.
                	if(lastAcrossLine!=null&&lastAcrossLine==lineView)continue;
                    scrollToLine(lineView);
                    break;
                }
            }
        }

    }

    /**
     * Hook for subclasses, called before any scroll when a new line becomes current; it does
     * nothing here.
     */
    protected void OnCurrentLineRefreshed(int index, LyricLineView lineTextView) {

    }

    public int getNormalTextSize() {
        return mNormalTextSize;
    }

    public int getCurrentTextSize() {
        return mCurrentTextSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children stack from the top with no gaps, and invisible ones take no space. E.g. a 400
        // px wide group with a 200 px child places it from x 100 to 300.
        int top = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof LyricLineView) {
                LyricLineView lineView = (LyricLineView) child;
                if (lineView.getVisibility() == View.VISIBLE) {
                    int cWidth = lineView.getMeasuredWidth();
                    int cLeft = (r - l - cWidth) / 2;
                    int cTop = top;
                    int cRight = cLeft + cWidth;
                    int cBottom = cTop + lineView.getMeasuredHeight();
                    lineView.layout(cLeft, cTop, cRight, cBottom);
                    top = cBottom;
                }
            }
        }
    }

}
