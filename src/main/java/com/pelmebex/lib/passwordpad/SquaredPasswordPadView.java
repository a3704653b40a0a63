/*
 * Draws a three-by-three grid of circles and records the order in which a finger slides across
 * them as a pattern password. Touch events select circles through findCellIndex and append their
 * indices, each followed by a comma, to mSbSelected. onDraw reads that buffer back to draw the
 * connecting segments, plus a trailing segment to the finger while input is unfinished. After a
 * lift or cancel marks input finished, the next touch-down clears everything through reset instead
 * of starting a new pattern. A registered listener receives the event codes declared below as
 * input starts, changes, fills every circle, ends and resets.
 */
package com.pelmebex.lib.passwordpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelmebex.lib.click.ClickSpeeder;

public class SquaredPasswordPadView extends View {

    /**
     * Event codes passed as the first argument of onPasswordPadChanged; START_INPUT_EVENT is sent
     * on each touch-down that does not reset a finished pattern.
     */
    public static final int START_INPUT_EVENT = 1;
    /**
     * 密码改变
     */
    public static final int INPUT_CHANGE_EVENT = 2;
    /**
     * 已输入完毕
     */
    public static final int INPUT_FULL_EVENT = 3;

    /**
     * Sent after a finger lift or cancel, handed to mSpeeder rather than called on the listener at
     * once.
     */
    public static final int END_INPUT_EVENT = 4;

    /**
     * Sent at the end of every reset, including the one triggered by touching a finished pad.
     */
    public static final int RESET_EVENT = 5;

    /**
     * Defaults in dp, converted to pixels in init; DEFALUT_SPACE serves as both the gap between
     * cells and the circle radius, so the radius is half the cell width.
     */
    private static final int DEFALUT_CELL_WIDTH = 70;
    private static final int DEFALUT_CELL_STROKE_WIDTH = 2;
    private static final int DEFALUT_SPACE = 35;
    /**
     * Written after every selected index, so three cells read back as a string such as 0,4,8, with
     * a trailing comma.
     */
    private static final String DIVIDER = ",";
    private OnPasswordPadChangedListener listener;
    private int mLineWidth = 20;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mCellWidth;
    private int mCellRadius;
    private int mCellStrokeWidth;
    private int mSpace;

    private int mNormalColor;
    private int mSelectedColor;
    private int mErrorColor;
    private int mLineColor;
    private float mCurrentX;
    private float mCurrentY;

    /**
     * Circles in row-major order: index i sits in column i % 3 and row i / 3, and that index is
     * what gets stored in the password string.
     */
    private Circle mCircles[] = new Circle[9];

    private boolean mIsError;
    /**
     * True from finger lift until reset; it hides the trailing segment and makes the next
     * touch-down clear the pad.
     */
    private boolean mFinish = false;
    private StringBuffer mSbSelected = new StringBuffer(20);

    private ClickSpeeder mSpeeder = new ClickSpeeder();

    public SquaredPasswordPadView(Context context) {
        this(context, null);
    }

    public SquaredPasswordPadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquaredPasswordPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLineColor = Color.parseColor("#00b7ee");
        mErrorColor = Color.parseColor("#ff0000");
        mSelectedColor = Color.parseColor("#00b7ee");
        mNormalColor = Color.parseColor("#666666");

        init();
    }

    public void setOnPasswordPadChangedListener(OnPasswordPadChangedListener listener) {
        this.listener = listener;
    }

    private void init() {
        mCellWidth = dip2px(getContext(), DEFALUT_CELL_WIDTH);
        mCellRadius = dip2px(getContext(), DEFALUT_SPACE);
        mCellStrokeWidth = dip2px(getContext(), DEFALUT_CELL_STROKE_WIDTH);
        mSpace = dip2px(getContext(), DEFALUT_SPACE);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        for (int i = 0; i < 9; i++) {
            int col, row;
            col = i % 3;
            row = i / 3;
            // The centre is the left gap plus every earlier column's gap and width, plus the
            // radius; in dp, columns 0, 1 and 2 give 70, 175 and 280, leaving a 35 dp gap before
            // the 350 dp edge that getRealSize uses.
            float x = (col + 1) * mSpace + col * mCellWidth + mCellRadius;

            float y = (row + 1) * mSpace + row * mCellWidth + mCellRadius;

            Circle circle = new Circle(x, y);

            mCircles[i] = circle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCell(canvas);
        drawLine(canvas);
    }

    public int getCircleCount() {
        return mCircles == null ? 0 : mCircles.length;
    }

    private void drawCell(Canvas canvas) {
        int length = getCircleCount();
        if (length > 0) {
            mPaint.setStrokeWidth(mCellStrokeWidth);
            // Selected circles get a solid dot of half the radius plus a half-transparent disc of
            // full radius; setColor restores full opacity, so the alpha of 128 has to be set after
            // the dot is drawn.
            float strokeRadius = mCellRadius / 2.0F;
            for (int i = 0; i < 9; i++) {
                float x = mCircles[i].mCenterX;
                float y = mCircles[i].mCenterY;
                boolean isSelected = mCircles[i].mIsSelected;

                mPaint.setAlpha(255);
                if (isSelected) {
                    mPaint.setColor(mIsError ? mErrorColor : mSelectedColor);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, strokeRadius, mPaint);

                    mPaint.setAlpha(128);
                    canvas.drawCircle(x, y, mCellRadius, mPaint);
                } else {
                    mPaint.setColor(mNormalColor);
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(x, y, mCellRadius, mPaint);
                }
            }
        }
    }

    private void drawLine(Canvas canvas) {
        if (!"".equals(mSbSelected.toString())) {
            // String.split drops the trailing empty piece left by the final comma, so 0,4,8,
            // yields three indices and the segments 0 to 4 and 4 to 8.
            String[] charArray = mSbSelected.toString().split(DIVIDER);

            Circle startCircle = mCircles[Integer.valueOf(charArray[0])];

            mPaint.setAlpha(255);
            mPaint.setStrokeWidth(mLineWidth);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mIsError ? mErrorColor : mLineColor);

            if (charArray.length > 1) {
                for (int i = 1; i < charArray.length; i++) {
                    Circle nextCircle = mCircles[Integer.valueOf(charArray[i])];

                    float startX = startCircle.mCenterX;
                    float startY = startCircle.mCenterY;

                    float endX = nextCircle.mCenterX;
                    float endY = nextCircle.mCenterY;

                    canvas.drawLine(startX, startY, endX, endY, mPaint);

                    startCircle = nextCircle;
                }
            }

            // While the finger is still down, a rubber-band segment runs from the last selected
            // centre to the latest touch point.
            if (!mFinish) {
                canvas.drawLine(startCircle.mCenterX, startCircle.mCenterY, mCurrentX, mCurrentY, mPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = getRealSize(widthMeasureSpec);
        mHeight = getRealSize(heightMeasureSpec);
        // Both measured dimensions come from the width, so the pad is always square.
        setMeasuredDimension(mWidth, mWidth);
    }

    private int getRealSize(int size) {
        int mode = MeasureSpec.getMode(size);
        int ret = MeasureSpec.getSize(size);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                ret = MeasureSpec.getSize(size);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact size the pad takes its natural size of three cells and four
                // gaps, 350 dp with the defaults.
                ret = 3 * mCellWidth + 4 * mSpace;
                break;
        }

        return ret;
    }

    public void setError(boolean isError) {
        mIsError = isError;

        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // Returning false leaves the rest of this gesture unconsumed, so the clearing
                // touch does not also start a new pattern.
                if (mFinish) {
                    reset();
                    return false;
                }

                handleDownEvent(event);

                if (null != listener) {

                    listener.onPasswordPadChanged(START_INPUT_EVENT, this);

                }

                break;
            case MotionEvent.ACTION_MOVE:

                handleMoveEvent(event);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Set before the listener is involved, so any redraw from now on omits the
                // trailing segment.
                mFinish = true;

                if (null != listener) {
                    mSpeeder.perfer(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPasswordPadChanged(END_INPUT_EVENT, SquaredPasswordPadView.this);
                        }
                    }, 1000, true);
                }

                break;
        }

        return true;
    }

    public String getInputPassword() {
        // Returns the raw buffer with its trailing comma, so callers comparing patterns must use
        // the same format.
        return mSbSelected == null ? null : mSbSelected.toString();
    }

    public int getPasswordLength() {
        String pwd = mSbSelected == null ? null : mSbSelected.toString();
        String[] charArray = pwd == null ? null : (pwd.length() == 0 ? new String[0] : pwd.split(DIVIDER));

        // An empty pattern gives no elements, so this returns 0. It returns -1
        // only when the buffer is null.
        return charArray == null ? -1 : charArray.length;
    }

    private void handleMoveEvent(MotionEvent event) {

        // findCellIndex ignores already-selected circles, so passing back over a cell adds nothing
        // and each index appears at most once.
        int index = this.findCellIndex(event.getX(), event.getY());
        if (-1 != index) {

            mCircles[index].mIsSelected = true;

            mSbSelected.append(index).append(DIVIDER);
        }

        // invalidate only schedules a redraw, so updating the touch point after it still reaches
        // the next onDraw.
        invalidate();

        mCurrentX = event.getX();
        mCurrentY = event.getY();

        // Listener events fire only when this move selected a new cell, not on every finger
        // movement.
        if (index >= 0 && null != listener) {

            listener.onPasswordPadChanged(INPUT_CHANGE_EVENT, SquaredPasswordPadView.this);

            int length = getCircleCount();

            if (length > 1) {

                String input = mSbSelected.toString();

                if (null != input) {

                    String[] inputs = input.split(DIVIDER);

                    // FULL fires when the ninth distinct cell is added; because selected cells
                    // cannot be chosen again, the count cannot pass nine.
                    if (inputs.length == length) {

                        listener.onPasswordPadChanged(INPUT_FULL_EVENT, SquaredPasswordPadView.this);
                    }
                }
            }

        }
    }

    private void handleDownEvent(MotionEvent event) {
        int index = this.findCellIndex(event.getX(), event.getY());
        if (index != -1) {
            mCircles[index].mIsSelected = true;

            mSbSelected.append(index).append(DIVIDER);

            invalidate();
        }

        mCurrentX = event.getX();
        mCurrentY = event.getY();
    }

    /**
     * Returns the first unselected circle whose centre lies strictly closer than the radius to the
     * point, or -1; a point exactly on the edge does not count.
     */
    private int findCellIndex(float x, float y) {
        for (int i = 0; i < 9; i++) {
            if (!mCircles[i].mIsSelected) {
                float circleX = mCircles[i].mCenterX;
                float circleY = mCircles[i].mCenterY;

                float distance = (float) Math.sqrt((circleX - x) * (circleX - x) + (circleY - y) * (circleY - y));
                if (distance < mCellRadius) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Clears selections, both flags and the buffer, then redraws; since mIsError is cleared here,
     * setError(true) must be called again for the next pattern.
     */
    public void reset() {
        int length = mCircles == null ? 0 : mCircles.length;
        for (int i = 0; i < length; i++) {
            mCircles[i].mIsSelected = false;
        }
        mFinish = false;
        mIsError = false;
        if (null != mSbSelected) {
            mSbSelected.delete(0, mSbSelected.length());
        }
        invalidate();

        if (null != listener) {
            listener.onPasswordPadChanged(RESET_EVENT, SquaredPasswordPadView.this);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 35 dp at density 1.5 gives 52.5 +
     * 0.5, truncated to 53.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reverse of dip2px with the same rounding: 105 px at density 1.5 gives 70 + 0.5, truncated to
     * 70.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inner class whose private fields the outer view reads and writes directly; mIsSelected is
     * set by touch handling and cleared only by reset.
     */
    public class Circle {
        private float mCenterX;
        private float mCenterY;
        private boolean mIsSelected;

        public Circle(float x, float y) {
            this.mCenterX = x;
            this.mCenterY = y;
        }
    }

    public interface OnPasswordPadChangedListener {
        void onPasswordPadChanged(int event, SquaredPasswordPadView padView);
    }
}
