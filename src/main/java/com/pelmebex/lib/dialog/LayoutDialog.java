/*
 * Hosts the dialog root as a child of a given ViewGroup, adding it on the first show and removing
 * it once no dialog view is left.
 */
package com.pelmebex.lib.dialog;

import android.graphics.Color;
import android.view.ViewGroup;

import com.pelmebex.lib.view.ViewFinder;

public class LayoutDialog extends Dialog {
	private final ViewGroup mViewGroup;

	public LayoutDialog(ViewGroup container) {
		this(container, 0, 0, Color.parseColor("#55000000"));
	}

	public LayoutDialog(final ViewGroup container, final int width,
			final int height, final int moduleBackgroundColor) {
		// The container's context is used for inflating views and creating the root.
		super(container.getContext(), width, height, moduleBackgroundColor);
		mViewGroup = container;
	}

	@Override
	protected void attachDialotRoot(DialogRootLayout root) {
		if (root != null && mViewGroup != null)
			if (root.getParent() == null) {
				mViewGroup.addView(root);
			}
	}

	@Override
	protected void detachDialogRoot(DialogRootLayout root) {
		if (root != null && mViewGroup != null)
			if (root.getParent() != null) {
				mViewGroup.removeView(root);
			}
	}

	@Override
	protected DialogRootLayout findDialogRoot() {
		// Reuses a DialogRootLayout already among the container's direct children instead of
		// creating a second one.
		return mViewGroup != null && mViewFinder != null ? mViewFinder
				.findViewByClass(DialogRootLayout.class, ViewFinder
						.getViewGroupChilds(mViewGroup), false) : null;
	}

}
