/*
 * Draws a number as a stroked path of cubic Bézier curves from normalised control points supplied
 * by NumbersPath. setNumber either swaps the points at once or animates them through
 * CONTROL_POINTS_PROPERTY and PathNumberEvaluator. Each animation frame calls setControlPoints,
 * which invalidates the view. onDraw scales the points by the smaller content side and offsets
 * them by the padding, and onMeasure trims one side so the content area is square.
 */
package com.pelmebex.lib.text.pathnumber;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class PathNumberView extends View{


    private NumbersPath numbersPath = new NumbersPath();
    /**
     * Starts at -1 so that the setNumber(0) call in initView counts as a change and loads the
     * points for 0.
     */
    private int number = -1;

    private float[][] controlPoints = numbersPath.getControlPointsFor(-1);

    private Paint mPaint = null;
    private Path mPath = null;
    private int textColor = Color.WHITE;

    /**
     * Lets ObjectAnimator read and write the control points through getControlPoints and
     * setControlPoints.
     */
    private static final Property<PathNumberView, float[][]> CONTROL_POINTS_PROPERTY =
        new Property<PathNumberView, float[][]>( float[][].class, "controlPoints") {

            @Override
            public float[][] get( PathNumberView cw) {
                return cw.getControlPoints();
            }

            @Override
            public void set(PathNumberView cw, float[][] value) {
                cw.setControlPoints( value);
            }
        };

    private static final float RATIO = 1f;

    public PathNumberView(Context context) {
        this( context, null);
    }

    public PathNumberView(Context context, AttributeSet attrs) {
        this( context, attrs, 0);
    }

    public PathNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        mPaint = new Paint();
        mPaint.setAntiAlias( true);
        mPaint.setColor( textColor);
        mPaint.setStrokeWidth( 5);
        mPaint.setStyle( Paint.Style.STROKE);
        mPath = new Path();
        // Always takes the non-animated path, since the number is still -1 here.
        setNumber( 0);
    }


    /**
     * Does not invalidate, so the new colour appears on the next redraw.
     */
    public void setNumberColor( int color){
        mPaint.setColor( color);
    }






    public float[][] getControlPoints() {
        return controlPoints;
    }

    public void setControlPoints(float[][] points) {
        controlPoints = points;
        invalidate();
    }

    /**
     * 设置数字属性
     * @param number 数字
     * @param isAnim 是否使用动画
     * @return 数字是否改变
     */
    public boolean setNumber( int number, boolean isAnim){
        if(this.number != number){
            if(isAnim){
                // The animation starts from the stored points for the old number, not from the
                // points currently on screen.
                getAnimator( this.number, number)
                    .start();
            }
            else{
                controlPoints = numbersPath.getControlPointsFor(number);
                invalidate();
            }
            // Updated at once even when animating, so later calls compare against the target
            // number.
            this.number = number;
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * 设置数字属性
     * @param number 数字
     * @return 数字是否改变
     */
    public boolean setNumber( int number){
        return setNumber(number,false);
    }

    /**
     * 获取动画
     * @param number 起始数字
     * @param anotherNumber 目标数字
     * @return 动画
     */
    private ObjectAnimator getAnimator( int number, int anotherNumber){
        float[][] controlPoints = numbersPath.getControlPointsFor(number);
        float[][] another = numbersPath.getControlPointsFor(anotherNumber);
        ObjectAnimator animator = ObjectAnimator.ofObject( this, CONTROL_POINTS_PROPERTY, new PathNumberEvaluator(), controlPoints, another);
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if( controlPoints == null) return;

        final int numPoints = controlPoints.length;

        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Scales by the smaller side. For example, a 200x120 content area scales every point by 120.
        float actualSize = (h > w) ? w : h;

        mPath.reset();
        mPath.moveTo(controlPoints[0][0] * actualSize, controlPoints[0][1] * actualSize);
        // The first point is the path start, and each group of three after it is two control
        // points plus an end point; 7 points give two curves.
        for( int i = 1; i < numPoints; i += 3){
            mPath.cubicTo(controlPoints[i][0] * actualSize, controlPoints[i][1] * actualSize,
                    controlPoints[i + 1][0] * actualSize, controlPoints[i + 1][1] * actualSize,
                    controlPoints[i + 2][0] * actualSize, controlPoints[i + 2][1] * actualSize);
        }
        mPath.offset( getPaddingLeft(), getPaddingTop());
        canvas.drawPath( mPath, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        int wContent = w - getPaddingLeft() - getPaddingRight();
        int hContent = h - getPaddingTop() - getPaddingBottom();

        int wAvailable = (int) (wContent/RATIO);
        int hAvailable = (int) (hContent*RATIO);
        // For example, with no padding a 300x200 measure gives wContent 300 > hAvailable 200, so
        // the width becomes 200; otherwise the height is set to the content width.
        if( wContent > hAvailable){
            w = hAvailable + getPaddingLeft() + getPaddingRight();
        }
        else{
            h = wAvailable + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension( w, h);
    }
}
