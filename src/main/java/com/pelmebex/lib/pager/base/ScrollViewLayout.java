/*
 * Arranges its children as an endless horizontal ring of equal-width slots, mVolume of them across
 * the view, and scrolls that ring by drags, flings and programmatic steps. flush lays the children
 * out in ring order from mFirstVisible, starting one slot left of the view, while the pixel offset
 * mDragX is applied at draw time as a translation. scroll changes that offset and moves
 * mFirstVisible by one slot whenever a whole slot is crossed. Releasing a touch starts a
 * ValueAnimator whose updates feed scroll; when it ends it calls driveFirst, which posts handler
 * messages that step the ring 15 pixels at a time until a target child is first. Layout, finished
 * drives and clicks report focus and selection changes to the two listeners.
 */
package com.pelmebex.lib.pager.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class ScrollViewLayout extends FrameLayout {

    /**
     * Message code for the stepping chain that driveFirst starts; the handler ignores other codes.
     */
    private static final int    DRIVE_MSG_WHAT   = 0;

    private OnItemFocusedListener mFocusedListener;
    private OnItemSelectedListener mSelectedListener;
    /**
     * First child in ring order; flush places it from -mUnintWidth to 0, just off the left edge.
     */
    protected View                mFirstVisible;
    /**
     * Child at ring index mVolume from mFirstVisible, the rightmost on-screen slot; flush sets it
     * only when there are more children than mVolume, and scroll does nothing while it is null.
     */
    protected View                mLastVisible;
    protected int                 mVolume;
    protected int                 mWidth;
    protected int                 mHeight;
    /**
     * Slot width, mWidth divided by mVolume and truncated; every child is laid out this wide.
     */
    protected int                 mUnintWidth;

    /**
     * Horizontal pixel offset of the whole strip from its laid-out positions, applied to each
     * child as translationX in dispatchDraw; flush resets it to 0.
     */
    protected double              mDragX;
    protected double              mDragY;

    private VelocityTracker       mVelocityTracker;
    private View                  mLastFocused;
    private View                  mCurrFocused;
    private View                  mLastSelected;
    private View                  mCurrSeleted;
    private boolean               mIsAniming         = false;
    /**
     * Set by a click and cleared when the resulting drive finishes, so the selection listener
     * fires once per click, after the motion ends.
     */
    private boolean               mIsNeedNotifySelected         = false;

    private ValueAnimator         mAnimator;

    /**
     * Part of the running animation's value already used up by a slot change; scroll receives the
     * animated value minus this.
     */
    private double                mAnimedValue;
    private float                 mAnimEndValue;

    private float                 mDownX;
    /**
     * X that the current drag offset is measured from; it moves only when a move crosses a slot,
     * so between crossings scroll gets the total travel since then, not a per-event delta.
     */
    private float                 mLastX;
    private float                 mTouchSlop;
    private float                 mMaxVelocity;
    private float                 mCurrX;

    public ScrollViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Paging slop, a larger threshold than the ordinary touch slop, so small finger movements
        // still reach children as taps.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewLayout(Context context) {
        this(context, null);
    }

    /**
     * Handles one step per message: arg1 is the step in pixels and obj the child to bring into the
     * first slot. Pending messages are removed first so only one chain stays alive. Each step adds
     * arg1 to mDragX through scroll. When a step makes the target first, or the step is 0, the
     * layout snaps with flush and focus and any pending selection are reported. Otherwise the same
     * message is posted again, so isDriving stays true between steps.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == DRIVE_MSG_WHAT) {
                Object obj = msg.obj;
                int arg = msg.arg1;
                if (obj != null && obj instanceof View) {
                    View targetView = (View) obj;
                    mHandler.removeMessages(DRIVE_MSG_WHAT);
                    View move = scroll(mDragX + arg);
                    if (arg == 0 || (move != null && move == targetView)) {
                        flush();
                        checkFocusedNotify();
                        checkSelectedNotify();

                    } else {
                        mHandler.obtainMessage(DRIVE_MSG_WHAT, arg, arg, obj).sendToTarget();
                    }
                }
            }
            return true;
        }
    });

    public boolean setVolume(int newVolume) {
        if (newVolume > 0 && newVolume != mVolume) {
            mVolume = newVolume;
            // requestLayout schedules a layout pass, which applies the new slot width.
            requestLayout();
            return true;
        }
        return false;
    }

    public void setOnItemFocusedListener(OnItemFocusedListener l) {
        mFocusedListener = l;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        mSelectedListener = l;
    }

    /**
     * Returns the neighbour of fromChild in child order, wrapping so the children form a ring.
     * With a null or unknown fromChild it returns the first child going right and the last going
     * left. It returns null only when there are no children.
     */
    public final View getSlide(View fromChild,
                               boolean isLeftToRight) {
        View slideNext = null;
        final int childCount = getChildCount();
        if (isLeftToRight) {
            int nextIndex = childCount > 0 && fromChild != null ? indexOfChild(fromChild) + 1 : -1;
            if (childCount > 0) {
                slideNext = nextIndex >= 0 && nextIndex < childCount ? this.getChildAt(nextIndex)
                        : this.getChildAt(0);
            }
        } else {
            int nextIndex = childCount > 0 && fromChild != null ? indexOfChild(fromChild) - 1 : -1;
            if (childCount > 0) {
                slideNext = nextIndex >= 0 && nextIndex < childCount ? this.getChildAt(nextIndex)
                        : this.getChildAt(childCount - 1);
            }
        }
        return slideNext;
    }

    /**
     * Sets the strip offset to dx, measured from the current layout, and moves mFirstVisible by
     * one slot once the offset covers a whole slot. Returns the new first child when that happens
     * and null otherwise; callers use this to know when to reset their own reference point.
     */
    private View scroll(double dx) {
        if (mFirstVisible == null || mLastVisible == null) {
            return null;
        }
        // On a change of direction the ring is laid out again, so the offset restarts from zero
        // instead of from the opposite side.
        if (dx > 0 && mDragX < 0 || dx < 0 && mDragX > 0) {
            flush();
            mDragX = dx;
        }
        View newFirstVisible = null;
        if (dx > 0) {
            View viewPre = getSlide(mFirstVisible, false);
            if (viewPre != null) {
                // After flush the first child's left is -mUnintWidth, so preX reaches 0 once dx
                // covers a full slot. With a 100 px slot and dx of 130, preX is 30, the previous
                // child becomes first and the leftover 30 px becomes the new offset.
                int preX = (int) (mFirstVisible.getLeft() + dx);
                if (preX >= 0) {
                    dx = preX;
                    newFirstVisible = viewPre;
                }
            }
        } else {
            // Moving left, the child after mLastVisible is placed just right of it so it is ready
            // to come on screen.
            View viewNext = getSlide(mLastVisible, true);
            double nextX = mLastVisible.getRight() + dx;
            if (nextX <= mWidth) {
                if (viewNext.getLeft() != mLastVisible.getRight()) {
                    layoutChild(viewNext, mLastVisible.getRight());
                }
            }

            // With mLastVisible ending at the right edge this equals dx plus one slot. For a 100
            // px slot in a 500 px view and dx of -130, nextX is 370 and x is -30, so the next
            // child becomes first with -30 px left over.
            int x = (int) (nextX + mUnintWidth - mWidth);
            if (x <= 0) {
                newFirstVisible = getSlide(mFirstVisible, true);
                dx = x;
            }
        }
        // A new first child counts only when the leftover differs from the current offset; flush
        // then lays the ring out again, and the leftover is stored after flush has zeroed mDragX.
        boolean isNewInit = newFirstVisible != null && dx != mDragX;
        if (isNewInit) {
            mFirstVisible = newFirstVisible;
            flush();
        }
        mDragX = dx;
        invalidate();
        return isNewInit ? newFirstVisible : null;
    }

    public int getVolume() {
        return mVolume;
    }

    /**
     * Recomputes the slot geometry from the current size, then rebuilds the ring and reports
     * focus. The subclass hook runs before mUnintWidth is updated, so it still sees the old slot
     * width.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = getWidth();
        mHeight = getHeight();
        onLayout(changed, mWidth, mHeight);
        mVolume = mVolume > 0 ? mVolume : 5;
        mUnintWidth = (int) ((float) mWidth / (float) mVolume);
        flush();
        checkFocusedNotify();
    }

    protected void onLayout(boolean changed, int width, int height) {
    }

    /**
     * Draws each child shifted by the strip offset and passes the subclass hook that child's
     * centre, offset included. The hook's childIndex is the drawing position i, not the child's
     * index.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int count = getChildCount();
        final long drawingTime = getDrawingTime();
        for (int i = 0; i < count; i++) {
            int order = this.isChildrenDrawingOrderEnabled() ? this.getChildDrawingOrder(count, i) :
                    i;
            final View child = getChildAt(order);
            if (isChildNeedLayout(child)) {
                child.setTranslationX((float) mDragX);
                onDistapchDrawChild(canvas, child, child.getLeft() + mDragX + (
                                (double) child.getWidth()) / 2,
                        child.getTop() + mDragY + ((double) child.getHeight()) / 2, i);
                drawChild(canvas, child, drawingTime);
            }
        }
    }

    /**
     * Lays the children out in ring order from mFirstVisible (child 0 when unset), one slot each,
     * starting at -mUnintWidth and moving right until the walk comes back to the first child. It
     * also zeroes the offset, attaches the click listener and passes each slot index to
     * onChildFlush. Returns false when there are no children.
     */
    private boolean flush() {
        if (getChildCount() > 0) {
            mDragX = 0.0F;
            mFirstVisible = mFirstVisible != null ? mFirstVisible : this.getChildAt(0);
            View child = mFirstVisible;
            double lastRight = -mUnintWidth;
            int i = 0;

            do {
                if (!isChildNeedLayout(child)) {
                    child = this.getSlide(child, true);
                    continue;
                }
                double itemLeft = lastRight;
                lastRight += mUnintWidth;
                child.setOnClickListener(mOnClickListener);
                layoutChild(child, itemLeft);
                // Index 0 is off screen to the left, so index mVolume is the last on-screen slot;
                // with 5 slots it starts at 4 slot widths.
                if (i == mVolume) {
                    mLastVisible = child;
                }
                onChildFlush(child, itemLeft, i);
                child = this.getSlide(child, true);
                ++i;
            } while (child != null && child != mFirstVisible);

            return true;
        } else {
            return false;
        }
    }

    public final boolean isChildNeedLayout(View child) {
        return true;
    }

    protected boolean onChildFlush(View child, double left, int index) {
        return true;
    }

    protected void onDistapchDrawChild(Canvas canvas, View child, double centerX, double centerY,
                                       int childIndex) {
    }

    /**
     * Places child at the given left in a slot-wide frame, centred vertically on its measured
     * height; a fractional left is truncated.
     */
    private boolean layoutChild(View child, double left) {
        if (child != null) {
            int mLeft = (int) left;
            double centerY = ((double) mHeight) / 2;
            double childHalfHeight;
            childHalfHeight = ((double) child.getMeasuredHeight()) / 2;
            int mTop = (int) (centerY - childHalfHeight);
            int width = mUnintWidth;
            int mRight = width + mLeft;
            int mBottom = (int) (centerY + childHalfHeight);
            child.layout(mLeft, mTop, mRight, mBottom);
            return true;
        }

        return false;
    }

    /**
     * Reports the child in the centre on-screen slot on every call, even when it has not changed;
     * the previous child is null on the first call.
     */
    private void checkFocusedNotify() {
        mLastFocused = mCurrFocused;
        // The centre slot, the one onChildClicked brings a clicked child to.
        mCurrFocused = getSlide(mFirstVisible, getCenterPosition());
        if (mFocusedListener != null) {
            mFocusedListener.onItemFocusChanged(mLastFocused, mCurrFocused);
        }
    }

    /**
     * Rounds half up: 5 slots give 3, which, counting off-screen slot 0, is the middle of
     * on-screen slots 1 to 5.
     */
    public final int getCenterPosition() {
        return Math.round(mVolume / 2F);
    }

    /**
     * Claims the gesture once the finger moves horizontally past the paging slop from where it
     * went down, except while an animation or drive is running.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!mIsAniming && !isDriving()) {
                    float xDiff = Math.abs(x - mDownX);
                    if (xDiff > mTouchSlop) {
                        return true;
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mCurrX = event.getX();
                // Handle touch dragging horizontally
                if (scroll(mCurrX - mLastX) != null) {
                    mLastX = mCurrX;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP: {
                VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity in pixels per second, capped at the system's maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                float vX = velocityTracker.getXVelocity();
                if (mFirstVisible != null) {
                    // Below 1000 px/s the release springs the strip back to offset 0. Faster
                    // releases scroll one slot per whole 1000 px/s, so 2500 px/s gives 2 slots.
                    vX = Math.abs(vX) < 1000 ? 0 : vX;
                    if (vX == 0) {
                        animDrag(mDragX, 0f, vX);
                    } else {
                        animScroll((int) (Math.abs(vX) / 1000), vX);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return super.onTouchEvent(event);
        }
        // Gesture finished: release the velocity tracker
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * flush attaches this to every child. The previous selection it records is the focused child,
     * not the last selected one. The notification waits until the drive started by onChildClicked
     * finishes.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLastSelected = mCurrFocused;
            mCurrSeleted = v;
            mIsNeedNotifySelected = true;
            onChildClicked(v);
        }
    };
    
    /**
     * Moves the ring one slot; returns false when driveFirst refuses, for example while a drive or
     * animation is running.
     */
    public boolean pre() {
        return driveFirst(getSlide(mFirstVisible, -1));
    }
    
    public boolean next() {
        return driveFirst(getSlide(mFirstVisible, 1));
    }

    public boolean isDriving() {
        return mHandler.hasMessages(DRIVE_MSG_WHAT);
    }

    /**
     * Brings the clicked child to the centre slot by driving the child getCenterPosition slots
     * before it into the first slot.
     */
    protected void onChildClicked(View view) {
        View pre = getSlide(view, -getCenterPosition());
        driveFirst(pre);
    }

    protected void checkSelectedNotify() {
        if (mIsNeedNotifySelected){
            mIsNeedNotifySelected = false;
            if (mSelectedListener != null) {
                mSelectedListener.onItemSelectedChanged(mLastSelected, mCurrSeleted);
            }
        }
    }

    /**
     * Refuses while a drive or animation is running, and refuses a child whose right edge is 0,
     * such as mFirstVisible right after flush. It takes the shorter way round the ring: with 8
     * children and the first child 6 steps ahead of the target, the other way takes 2 steps, so
     * the step becomes -15 px.
     */
    public boolean driveFirst(View targetFirst) {
        if (targetFirst != null && !mIsAniming && !isDriving() && targetFirst.getRight() != 0) {
            int count = getDistance(targetFirst, mFirstVisible, true);
            count = Math.abs(count);
            int speed = 15;
            if (count != 0) {
                int vc = getChildCount();
                if (Math.abs(count) > Math.abs(vc - count)) {
                    speed = -speed;
                }
            } else {
                // The target is already first, so a 0 step makes the handler snap and notify at
                // once.
                speed = 0;
            }
            mHandler.obtainMessage(DRIVE_MSG_WHAT, speed, speed, targetFirst).sendToTarget();
            return true;
        }

        return false;
    }

    /**
     * Returns 1 unless start > 0, end >= 0 and start > end. Otherwise the result peaks at start
     * when fraction is 0.5 and falls linearly to the midpoint of start and end at fractions 0 and
     * 1. Start 1, end 0.5 and fraction 0 give 1 - 0.5 * 0.5 = 0.75.
     */
    public final double resolveCenterOutTypeRate(float end, float start, double fraction) {
        double dc = start > 0 && end >= 0 && start > end ? end : 1f;
        double ec = start > 0 && end >= 0 && start > end ? start : 1f;
        double sc = ec - dc;
        return ec - Math.abs(0.5f - fraction) * sc;
    }

    /**
     * Cancels any previous animation, then animates the offset from start to end, taking one
     * millisecond per pixel of travel.
     */
    public boolean animDrag(double start, double end, float vX) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimedValue = 0;
        mIsAniming = true;
        mAnimator = ValueAnimator.ofFloat((float) start, mAnimEndValue = (float) end);
        mAnimator.setInterpolator(new DecelerateInterpolator(0.75f));
        mAnimator.addUpdateListener(mUpdateListener);
        mAnimator.setDuration((long) Math.abs(1d * (start - end)));
        mAnimator.start();
        return true;
    }

    public boolean animScroll(float totalX, float vX) {
        double end = 0;
        // The end lies totalX slots away on the side of the current drag offset, not the velocity:
        // mDragX of -40 with totalX 2 and a 100 px slot ends at -200.
        end = mDragX > 0 ? totalX * mUnintWidth : -totalX * mUnintWidth;
        return animDrag(mDragX, end, vX);
    }

    /**
     * Chooses the child that should be first once motion stops: the neighbour on the offset's side
     * once the offset reaches half a slot, otherwise the current first. With a 100 px slot, an
     * offset of 60 picks the previous child and -40 keeps the current one.
     */
    private View findfirst() {
        View ret = null;
        int cutThreshold = mUnintWidth / 2;
        ret = mFirstVisible;
        final double dx = mDragX;
        if (dx >= cutThreshold) {
            ret = getSlide(mFirstVisible, false);
        } else if (dx <= -cutThreshold) {
            ret = getSlide(mFirstVisible, true);
        }
        return ret;
    }

    /**
     * Passes each animated value to scroll as an offset from the last slot change. When the value
     * reaches the end it calls driveFirst to settle on the nearest slot.
     */
    private final ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final Object value = animation != null ? animation.getAnimatedValue() : null;
            if (value != null && value instanceof Float) {
                double animV = (Float) value;
                if (scroll(animV - mAnimedValue) != null) {
                    mAnimedValue = animV;
                }
                if (animV == mAnimEndValue) {
                    mIsAniming = false;
                    driveFirst(findfirst());
                }
            }
        }
    };

    /**
     * Counts steps from target, walking in the given direction, until compare is reached. Returns
     * 0 when either is null or both are the same child.
     */
    public final int getDistance(View target, View compare, boolean isLeftToRight) {
        View sliding = target;
        int count = 0;
        while (sliding != null && compare != null && sliding != compare) {
            ++count;
            sliding = getSlide(sliding, isLeftToRight);
        }
        return count;
    }

    /**
     * Moves deltaSlidePosition children through the ring, one step per recursive call: forward for
     * positive values, backward for negative ones. With 5 children, +2 from index 4 gives index 1,
     * and 0 returns fromChild unchanged.
     */
    public final View getSlide(View fromChild,
                               int deltaSlidePosition) {
        View slideNext = null;
        int offset = deltaSlidePosition;
        final int childCount = getChildCount();
        if (deltaSlidePosition != 0) {
            if (deltaSlidePosition > 0) {
                int nextIndex =
                        childCount > 0 && fromChild != null ? indexOfChild(fromChild) + 1 : -1;
                if (childCount > 0) {
                    slideNext = nextIndex >= 0 && nextIndex < childCount ? this.getChildAt(nextIndex)
                            : this.getChildAt(0);
                }
                return getSlide(slideNext, offset - 1);
            } else {
                int nextIndex =
                        childCount > 0 && fromChild != null ? indexOfChild(fromChild) - 1 : -1;
                if (childCount > 0) {
                    slideNext = nextIndex >= 0 && nextIndex < childCount ? this.getChildAt(nextIndex)
                            : this.getChildAt(childCount - 1);
                }
                return getSlide(slideNext, offset + 1);
            }
        } else {
            return fromChild;
        }
    }

    /**
     * Called from checkFocusedNotify after each layout and each finished drive, with the previous
     * and current centre child.
     */
    public interface OnItemFocusedListener {
        void onItemFocusChanged(View previous, View currentFocused);
    }

    /**
     * Called once per click, when the resulting drive ends, with the child that was focused at the
     * click and the clicked child.
     */
    public interface OnItemSelectedListener {
        void onItemSelectedChanged(View previous, View currentSelected);
    }
}
