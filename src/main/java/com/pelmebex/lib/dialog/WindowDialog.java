/*
 * Hosts the dialog root as a separate window view through a WindowViewer built from the context,
 * adding it on the first show and removing it once no dialog view is left.
 */
package com.pelmebex.lib.dialog;

import android.content.Context;
import android.graphics.Color;

import com.pelmebex.lib.window.WindowViewer;

public class WindowDialog extends Dialog {
	private final WindowViewer mWindowViewer;

	public WindowDialog(Context context) {
		this(context, 0, 0, Color.parseColor("#55000000"));
	}

	public WindowDialog(final Context context, final int width,
			final int height, final int moduleBackgroundColor) {
		super(context, width, height, moduleBackgroundColor);
		mWindowViewer = new WindowViewer(context);

	}

	@Override
	protected void attachDialotRoot(DialogRootLayout root) {
		// Adds only a root without a parent, so repeated attaches never add it twice.
		if (root != null && root.getParent() == null && mWindowViewer != null) {
			mWindowViewer.addView(root);
		}
	}

	@Override
	protected void detachDialogRoot(DialogRootLayout root) {
		if (root != null && root.getParent() != null && mWindowViewer != null) {
			mWindowViewer.removeView(root);
		}
	}

	@Override
	protected DialogRootLayout findDialogRoot() {
		// Reuses a DialogRootLayout the window viewer already holds.
		return mWindowViewer != null ? mWindowViewer
				.findViewByClass(DialogRootLayout.class) : null;
	}

}
