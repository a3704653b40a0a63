/*
 * Sets an ImageView's image from a resource, a drawable or a bitmap and returns true when the view
 * was changed. With forceSet, a missing or failing image clears the view instead. A null view
 * always yields false.
 */
package com.pelmebex.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewFiller {

	public boolean setImageResource(ImageView imageView, int resid,
			boolean forceSet) {
		if (imageView == null) {
			return false;
		}

		try {
			imageView.setImageResource(resid);
			return true;
		} catch (Exception e) {
			// Falls back to clearing the image below when forced
		}

		if (forceSet) {
			imageView.setImageDrawable(null);
			return true;
		}

		return false;
	}

	public boolean setImageDrawable(ImageView imageView, Drawable drawable,
			boolean forceSet) {
		if (imageView == null) {
			return false;
		}

		// A null drawable without forceSet leaves the current image in place and returns false.
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
			return true;
		} else if (forceSet) {
			imageView.setImageDrawable(null);
			return true;
		}

		return false;
	}

	public boolean setImageBitmap(ImageView imageView, Bitmap bitmap,
			boolean forceSet) {
		if (imageView == null) {
			return false;
		}

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return true;
		} else if (forceSet) {
			imageView.setImageBitmap(null);
			return true;
		}

		return false;
	}

}
