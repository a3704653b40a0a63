/*
 * Draws a red filled circle as a badge on a view's ViewOverlay, at the view's right edge.
 * dot(true) draws the circle and dot(false) clears the overlay. getOverlay checks through
 * reflection that View declares getOverlay before calling it, and returns null when it does not.
 * In that case every drawing and removal method returns false.
 */
package com.zalvotia.kidbook.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;
import android.view.ViewParent;

import java.lang.reflect.Method;

public class ViewDotTapper {

	private final View mView;

	/**
	 * The colour is set to red in the constructor. Subclasses can change it before tapping, since
	 * every circle is drawn with this paint.
	 */
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Radius in pixels of the circle, which gives a 30 px square bitmap.
	 */
	private int mRadius = 15;

	public View getView() {
		return this.mView;
	}

	public ViewDotTapper(View oView) {
		super();
		mView = oView;
		this.mPaint.setColor(Color.RED);
	}

	/**
	 * Remove the given tap drawable from the overlay.
	 */
	public boolean removeDot(Drawable oDrawable) {

		// Returns false when the drawable is null or no overlay exists. true only means remove was
		// called, not that the drawable was on the overlay.
		ViewOverlay oViewOverlay = (oDrawable != null && this.mView != null && this.mPaint != null) ? this.getOverlay() : null;

		if (oViewOverlay != null) {
			oViewOverlay.remove(oDrawable);
			return true;
		}
		else {
			return false;
		}
	}

	public boolean clearDot(){
		ViewOverlay oViewOverlay = this.getOverlay();
		if (oViewOverlay != null) {
			// clear removes every drawable on the view's overlay, not just dots drawn by this
			// class.
			oViewOverlay.clear();
			return true;
		}else {
			return false;
		}
	}

	public void dot(boolean isDo){
		if (isDo) {
			this.tapRightTopRound();
		}else {
			this.clearDot();
		}
	}
	/**
	 * Tap the right-top of the view.
	 */
	public boolean tapRightTopRound() {

		final int iX;
		final int iY;
		final int iSize;

		View oTapView;

		// The overlay always belongs to mView. Switching oTapView to the parent below only changes
		// which Resources create the drawable.
		ViewOverlay oViewOverlay = (this.mView != null && this.mPaint != null) ? this.getOverlay() : null;

		if (oViewOverlay != null) {
			oTapView = this.mView;
			ViewParent oParent = oTapView.getParent();
			// Width and height are read now, so before layout both are 0 and the dot lands outside
			// the view's top-left corner.
			iSize = oTapView.getHeight();
			iX = oTapView.getWidth();
			iY = 0;

			if (oParent != null && oParent instanceof View) {
				oTapView = (View) oParent;
			}
		}
		else {
			return false;
		}


		// Radii outside 1 to 499 fall back to 10.
		final int iRadius = (mRadius > 0 && mRadius < 500) ? mRadius : 10;

		final int iTargetSize = iRadius * 2;

		final Bitmap oBitmap = Bitmap.createBitmap(iTargetSize, iTargetSize, Bitmap.Config.ARGB_8888);
		final Canvas oCanvas = new Canvas(oBitmap);

		oCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		this.mPaint.setAntiAlias(true);

		oCanvas.drawColor(Color.TRANSPARENT);
		oCanvas.drawCircle(iRadius, iRadius, iRadius, this.mPaint);

		final Drawable oDrawable = new BitmapDrawable(oTapView.getResources(), oBitmap);

		// With iY 0 this is (height - radius) / 2 rounded down. For a height of 100 and radius 15
		// that is 42, so the bounds are top 27, bottom 57, right equal to the width and left 30 px
		// before it.
		final int iCenterY = (iY + (iSize - iRadius)) >> 1;

		oDrawable.setBounds(iX - iTargetSize, iCenterY - iRadius, iX, iCenterY + iRadius);

		// Clearing first keeps at most one dot on the overlay, but it also drops any other overlay
		// drawables.
		oViewOverlay.clear();
		oViewOverlay.add(oDrawable);

		return true;
	}

	private ViewOverlay getOverlay() {

		Method oMethod = null;
		ViewOverlay oViewOverlay = null;
		final Class<?> oTargetClass = View.class;


		try {
			// On platforms where View does not declare getOverlay, getDeclaredMethod throws
			// NoSuchMethodException. It is caught, and null is returned instead of calling the
			// missing method.
			oMethod = (mView != null) ? oTargetClass.getDeclaredMethod("getOverlay") : null;
			if (oMethod != null) {
				oViewOverlay = this.mView.getOverlay();
			}
		}
		catch (NoSuchMethodException ignore) {
		}

		return oViewOverlay;
	}

}
