/*
 * Draws one lyric line, wrapped and centred, first in the normal colour and then overdrawn in the
 * passed colour to show progress. setLyricLine builds the text layout, onMeasure sizes the view to
 * the text, and onSizeChanged rebuilds the layout at the final width. refresh stores the line's
 * progress for a given time. onDraw turns that progress into clipped overdraws for each wrapped
 * row, or into one full overdraw when the line is not karaoke.
 */
package com.pelmebex.lib.lyric.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.pelmebex.lib.lyric.LyricLine;
import com.pelmebex.lib.util.TextUtil;

public class LyricLineView extends View {

    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts at 0 because the constructor sets only the paint, so the first setTextSize call with
     * any size above 0 takes effect.
     */
    private int mTextSize;

    private String mLineWords;

    private StaticLayout mLayout;

    private int normalColor = Color.WHITE;
    private int passedColor = Color.GREEN;

    /**
     * Progress stored by the last refresh; while it is null no highlight is drawn.
     */
    private LyricLine.Rate rate;
    private LyricLine lyricLine;
    private Rect rect = new Rect();

    public LyricLineView(Context context, int textSize) {
        super(context);
        mPaint.setTextSize(textSize);
    }

    public boolean setTextSize(int textSize) {
        if (textSize >= 0 && mTextSize != textSize) {
            mTextSize = textSize;
            mPaint.setTextSize(mTextSize);
            requestLayout();
            return true;
        }
        return false;
    }

    public void setLyricLine(LyricLine lyricLine) {
        this.lyricLine = lyricLine;
        this.mLineWords = lyricLine == null ? null : lyricLine.getLineWords();
        // Built here too, as onSizeChanged does not run when the new line measures the same.
        this.mLayout = mLineWords == null ? null : new StaticLayout(mLineWords, mPaint, getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        requestLayout();
        invalidate();
    }

    public String getLineWords() {
        return mLineWords;
    }

    /**
     * Stores the line's rate at this time and returns whether that rate was non-null. A null rate
     * is stored only when this view is not lastAcrossLineView, so the line LyricView last scrolled
     * to keeps its highlight between lines.
     */
    public boolean refresh(int duration, final LyricLineView lastAcrossLineView) {
        LyricLine.Rate lastRate = lyricLine != null ? lyricLine.indexDurationRate(duration) : null;
        if (lastRate != null
                || lastRate == null && (lastAcrossLineView == null || lastAcrossLineView != this)) {
            rate = lastRate;
            postInvalidate();
        }
        return lastRate != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mLayout = mLineWords == null ? null : new StaticLayout(mLineWords, mPaint, w,
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (mLineWords != null && width > 0) {
            float contentWidth = TextUtil.getTextWidth(mPaint, mLineWords, -1, -1);
            float contentHeight = TextUtil.getPaintTextHeight(mPaint);
            // Counts extra wrapped rows in whole widths. E.g. 450 px of text in a 200 px view
            // gives times 2, so the view becomes 200 wide and three text rows high; text shorter
            // than the width keeps its own width and one row.
            int times = (int) (contentWidth / width);
            if (times > 0) {
                contentWidth = width;
                contentHeight *= (times + 1);
            }
            int wSpec = MeasureSpec.makeMeasureSpec((int) contentWidth,
                    MeasureSpec.EXACTLY);
            int hSpec = MeasureSpec.makeMeasureSpec((int) contentHeight,
                    MeasureSpec.EXACTLY);
            setMeasuredDimension(wSpec, hSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StaticLayout mLayout = this.mLayout;
        if (mLayout != null) {
            TextPaint mPaint = this.mPaint;
            // The shared paint is left in the passed colour after a highlighted draw, so each draw
            // resets it to the normal colour first.
            mPaint.setColor(normalColor);
            mLayout.draw(canvas);
            if (rate != null) {
                LyricLine mLyricLine = lyricLine;
                mPaint.setColor(passedColor);
                if (mLyricLine.isSurrportKaraoke()) {
                    int fullStartIndex = 0;
                    // fullEndIndex ends the fully sung characters, and acrossIndex ends the
                    // characters being sung, whose width is then scaled by getFactor.
                    int fullEndIndex = rate.getFullEndIndex();
                    int acrossIndex = rate.getAcrossingEndIndex();
                    String mLineWords = this.mLineWords;
                    int linesCount = mLayout.getLineCount();

                    // Out-of-range indices skip the overdraw and leave only the normal-colour
                    // text.
                    if (fullEndIndex < 0 || fullEndIndex >= mLineWords.length()
                            || !(fullEndIndex <= acrossIndex && acrossIndex <= mLineWords.length())) {
                        return;
                    }
                    // Widths are measured on the text as one unwrapped run, so they are offsets
                    // along the whole line, not along a row.
                    float fullWidth = mPaint.measureText(mLineWords, fullStartIndex, fullEndIndex);
                    float acrossWidth = mPaint.measureText(mLineWords, fullEndIndex, acrossIndex)
                            * rate.getFactor();
                    if (linesCount > 0) {
                    	
                        for (int i = 0; i < linesCount; i++) {
                            int lineEndIndex = mLayout.getLineEnd(i);
                            mLayout.getLineBounds(i, rect);

                            // Rows that end at or before the sung index are overdrawn whole,
                            // clipped to their own bounds.
                            if (fullEndIndex >= lineEndIndex) {
                                canvas.save();
                                canvas.clipRect(rect);
                                mLayout.draw(canvas);
                                canvas.restore();

                            } else {
                            	// fullEndIndex < lineEndIndex
                                int l = mLayout.getLineStart(i);
                                float fullAcrossWidth = fullWidth + acrossWidth;
                                // Width of all text before this row; the sung width minus this
                                // value is how far into the row the highlight reaches. E.g. 100
                                // sung plus 40×0.5 gives 120, so a row starting at 80 is clipped
                                // 40 px right of its left edge.
                                float lineStart = mPaint.measureText(mLineWords, 0, l);

                                // Rows that start beyond the sung width stay unhighlighted, and a
                                // row the sung width passes entirely is overdrawn whole.
                                if (lineStart <= fullAcrossWidth) {
                                    float lineEnd = mPaint.measureText(mLineWords, 0, lineEndIndex);
                                    if (fullAcrossWidth >= lineStart && fullAcrossWidth <= lineEnd) {
                                    	// clip the right edge at the sung position
                                    	rect.right=(int) (mLayout.getLineLeft(i)+fullAcrossWidth-lineStart);
                                    }
                                    canvas.save();
                                    canvas.clipRect(rect);
                                    mLayout.draw(canvas);
                                    canvas.restore();
                                }
                            }
                        }
                    }
                } else {                	
                    // Without karaoke data, any non-null rate highlights the whole line.
                    mLayout.draw(canvas);
                }
            }
        }
    }
    
    @Override
    public String toString() {
    	return lyricLine==null?super.toString():lyricLine.toString();
    }


}
