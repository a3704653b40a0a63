/*
 * Shows stacked content views as dialogs inside one lazily created FrameLayout root, which
 * subclasses attach to and detach from a host through the three abstract hooks. Each content view
 * carries a DialogTag under a fixed tag key. The tag holds its layout id, cancel flag, listeners
 * and a one-shot show parameter, and lookups by layout id match on it. show adds a view centered
 * in the root, and bringToTopLayer attaches the root and makes that view the top. Each later
 * layout pass picks the top again and paints the backdrop from its tag, or detaches the root once
 * no top remains. Shown and dismissed events go first to the overridable hooks, then through a
 * CallbakInvoker to listeners.
 */
package com.pelmebex.lib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.invoker.CallbakInvoker;
import com.pelmebex.lib.view.ViewFindable;
import com.pelmebex.lib.view.ViewFinder;
import com.pelmebex.lib.view.ViewTagSetter;
import com.pelmebex.lib.window.WindowViewer;

public abstract class Dialog implements ViewFindable {
	/**
	 * Returns a root already present in the host so it can be reused; null makes getRootLayout
	 * create a new one.
	 */
	protected abstract Dialog.DialogRootLayout findDialogRoot();

	/**
	 * Called from bringToTopLayer only while the root has no parent, and must put the root into
	 * the host.
	 */
	protected abstract void attachDialotRoot(Dialog.DialogRootLayout root);

	/**
	 * Called from onLayout once the layout pass finds no top view, just before the dismissed
	 * callbacks run.
	 */
	protected abstract void detachDialogRoot(Dialog.DialogRootLayout root);

	protected void onDialogDismiss() {

	}

	protected void onDialogShown() {

	}

	protected void onDialogViewShown(View dialogContent) {

	}

	protected void onDialogViewDismiss(View dialogContent) {

	}

	/**
	 * Stores and reads each view's DialogTag under DialogTag.DIALOG_TAG_KEY.
	 */
	protected final ViewTagSetter mViewTagSetter;
	protected final ViewFinder mViewFinder;
	protected final Context mContext;
	private final CallbakInvoker mInvoker;
	private int mWidth;
	private int mHeight;
	private int mModuleBackgroundColor;
	private OnDialogShownListener mShownListener;
	private OnDialogDismissListener mDismissListener;

	/**
	 * Cached by getRootLayout and never reset, so the same root is reused across every attach and
	 * detach.
	 */
	private DialogRootLayout mRoot;
	/**
	 * Background set by the caller; applayDialogTag draws a copy of it over the backdrop color.
	 */
	private Drawable mBackground;

	public Dialog(Context context) {
		this(context, 0, 0);
	}

	public Dialog(final Context context, final int width, final int height) {
		this(context, width, height, Color.parseColor("#55000000"));
	}

	public Dialog(final Context context, final int width, final int height,
			final int moduleBackgroundColor) {
		mViewTagSetter = new ViewTagSetter();
		mViewFinder = new ViewFinder();
		mInvoker = new CallbakInvoker();
		mContext = context;
		// Non-positive sizes fall back to 350 by 250, which become pixel layout params for views
		// shown without their own.
		mWidth = width > 0 ? width : 350;
		mHeight = height > 0 ? height : 250;
		mModuleBackgroundColor = moduleBackgroundColor;
	}

	/**
	 * Any failure while resolving the color, including a missing resource, is swallowed and
	 * reported as false.
	 */
	public boolean setModuleBackgroundColorResource(int resId) {
		if (mContext != null)
			try {
				return setModuleBackgroundColor(mContext.getResources()
						.getColor(resId));
			} catch (Exception e) {
			}
		return false;
	}

	public boolean setModuleBackgroundColor(int color) {
		// Only a changed color repaints the backdrop of the current top view.
		if (mModuleBackgroundColor != color) {
			mModuleBackgroundColor = color;
			refreshDialogTag();
			return true;
		}
		return false;
	}

	/**
	 * Tries the subclass lookup first, then creates a root; the result stays null only when the
	 * lookup fails and there is no context.
	 */
	private DialogRootLayout getRootLayout() {
		if (mRoot == null) {
			mRoot = findDialogRoot();
			if (mRoot == null && mContext != null)
				mRoot = new DialogRootLayout(mContext);
		}
		return mRoot;
	}

	public boolean isShowing() {
		DialogRootLayout root = getRootLayout();
		// Showing means the root is attached to a host, whichever view is on top.
		return root != null && root.getParent() != null;
	}

	public boolean isVisible() {
		DialogRootLayout root = getRootLayout();
		return root != null && root.getParent() != null
				&& root.getVisibility() == View.VISIBLE;
	}

	public boolean setWidth(int width) {
		if (width > 0 && mWidth != width) {
			mWidth = width;
			return true;
		}
		return false;
	}

	public boolean setHeight(int height) {
		if (height > 0 && mHeight != height) {
			mHeight = height;
			return true;
		}
		return false;
	}

	public int getChildCount() {
		View[] views = getShowing();
		return views != null ? views.length : 0;
	}

	public View show(int layoutId) {
		return show(layoutId, null, true);
	}

	public View show(int layoutId, Object showParm,
			OnDialogViewListener... Listeners) {
		return show(layoutId, showParm, true, Listeners);
	}

	public View show(int layoutId, Object showParm, boolean cancelable,
			OnDialogViewListener... Listeners) {
		return show(layoutId, cancelable, null, showParm, Listeners);
	}

	/**
	 * Reuses the view in the root whose tag has this layout id, or else inflates one and tags it
	 * with the id so later lookups and dismiss by id find it. Returns null when the view is not
	 * shown, and also when it is already the top view, because bringToTopLayer then reports false.
	 */
	public View show(int layourId, boolean cancelable,
			FrameLayout.LayoutParams layoutParams, Object showParm,
			OnDialogViewListener... Listeners) {
		View view = findViewByLayoutId(layourId);
		if (view == null) {
			if (mContext != null) {
				view = View.inflate(mContext, layourId, null);
				if (view != null) {
					mViewTagSetter.setTag(view,
							DialogTag.DIALOG_TAG_KEY,
							new DialogTag(layourId));
				}
			}
		}
		if (view != null) {
			if (show(view, cancelable, layoutParams, showParm, Listeners)) {
				return view;
			}
		}
		return null;
	}

	/**
	 * A view already in this root is only raised, and a parentless view is added centered and
	 * raised. A view with any other parent is left alone and false is returned.
	 */
	public boolean show(final View view, boolean cancelable,
			FrameLayout.LayoutParams layoutParams, Object showParm,
			OnDialogViewListener... Listeners) {
		final DialogRootLayout root = getRootLayout();
		if (view != null && root != null) {
			DialogTag tag = getDialogTag(view);
			if (tag == null) {
				tag = new DialogTag(cancelable);
			}
			tag.mCancelable = cancelable;
			// Calling without listeners passes an empty array, which replaces earlier ones; only
			// an explicit null keeps them.
			tag.mListeners = Listeners == null ? tag.mListeners : Listeners;
			// Read once by the next view-shown callback, which clears it.
			tag.mShowParm = showParm;

			mViewTagSetter.setTag(view, DialogTag.DIALOG_TAG_KEY, tag);

			if (isShowing(view)) {
				return root.bringToTopLayer(view);
			} else {
				if (view.getParent() == null) {

					tag.mCancelable = cancelable;
					// Without explicit params the view gets the dialog's width and height.
					if (layoutParams == null) {
						int width = mWidth > 0 ? mWidth : 20;
						int height = mHeight > 0 ? mHeight : 10;
						layoutParams = new FrameLayout.LayoutParams(width,
								height);
					}

					// Gravity is forced even on params the caller supplies, so every dialog view
					// is centered.
					layoutParams.gravity = Gravity.CENTER;
					// A clickable view keeps taps inside it from reaching the root's click-to-cancel.
					view.setClickable(true);
					// Adding fires onChildViewAdded, so the view-shown listeners run before the
					// root is attached to any host.
					root.addView(view, layoutParams);
					return root.bringToTopLayer(view);
				}
			}
		}
		return false;
	}

	public boolean isShowing(int layoutId) {
		return findViewByLayoutId(layoutId) != null;
	}

	public boolean isShowing(View dialogView) {
		DialogRootLayout root = getRootLayout();
		return dialogView != null && root != null
				&& root.indexOfChild(dialogView) >= 0;
	}

	/**
	 * Matches by DialogTag equality, which compares layout ids, so only views whose tag carries
	 * that layout id can be found here.
	 */
	public View findViewByLayoutId(int layoutId) {
		DialogRootLayout root = getRootLayout();
		if (root != null && mViewFinder != null) {
			return mViewFinder.findViewByTag(DialogTag.DIALOG_TAG_KEY,
					new DialogTag(layoutId),
					ViewFinder.getViewGroupChilds(root), false);
		}
		return null;
	}

	public boolean isShowingTop(int layoutId) {
		View view = findViewByLayoutId(layoutId);
		if (view != null) {
			return isShowingTop(view);
		}
		return false;
	}

	public boolean isShowingTop(View dialog) {
		View view = getShowingTop();
		return dialog != null && view != null && view == dialog;
	}

	/**
	 * The top view as last set by bringToTopLayer or by the latest layout pass.
	 */
	public View getShowingTop() {
		DialogRootLayout root = getRootLayout();
		return root != null ? root.mTopView : null;
	}

	public View[] getShowing() {
		DialogRootLayout root = getRootLayout();
		return root != null ? ViewFinder.getViewGroupChilds(root) : null;
	}

	public View findViewByTag(Object tag) {
		DialogRootLayout root = getRootLayout();
		if (root != null && mViewFinder != null && tag != null) {
			return mViewFinder.findViewByTag(DialogTag.DIALOG_TAG_KEY, tag,
					ViewFinder.getViewGroupChilds(root), false);
		}
		return null;
	}

	public <T> T findViewByClass(Class<T> clazz) {
		DialogRootLayout root = getRootLayout();
		if (root != null && mViewFinder != null && clazz != null) {
			return mViewFinder.findViewByClass(clazz,
					ViewFinder.getViewGroupChilds(root), false);
		}
		return null;
	}

	public View findViewByClassName(String className) {
		DialogRootLayout root = getRootLayout();
		if (root != null && className != null && mViewFinder != null) {
			return mViewFinder.findViewByClassName(className,
					ViewFinder.getViewGroupChilds(root), false);
		}
		return null;
	}

	public View findViewById(int id) {
		DialogRootLayout root = getRootLayout();
		if (root != null && mViewFinder != null) {
			return mViewFinder.findViewById(id,
					ViewFinder.getViewGroupChilds(root), false);
		}
		return null;
	}

	public View findViewByTag(int tagKey, Object tagValue) {
		DialogRootLayout root = getRootLayout();
		if (root != null && mViewFinder != null) {
			return mViewFinder.findViewByTag(tagKey, tagValue,
					ViewFinder.getViewGroupChilds(root), false);
		}
		return null;
	}

	public View findViewByTagKey(int tagKey) {
		DialogRootLayout root = getRootLayout();
		if (root != null && mViewFinder != null) {
			return mViewFinder.findViewByTagKey(tagKey,
					ViewFinder.getViewGroupChilds(root), false);
		}
		return null;
	}

	/**
	 * Returns the removed view, or null when nothing with that layout id is in the root or removal
	 * failed.
	 */
	public View dismiss(int layoutId) {
		View view = findViewByLayoutId(layoutId);
		return view != null && dismiss(view) ? view : null;
	}

	/**
	 * Removal fires the view-dismiss callbacks at once, while choosing a new top or detaching the
	 * empty root waits for the next layout pass. Any DialogRootLayout parent is accepted, not only
	 * this dialog's root.
	 */
	public boolean dismiss(View dialog) {
		ViewParent parent = dialog != null ? dialog.getParent() : null;
		if (parent != null && parent instanceof DialogRootLayout) {
			DialogRootLayout rootLayout = (DialogRootLayout) parent;
			rootLayout.removeView(dialog);
			return rootLayout.indexOfChild(dialog) < 0;
		}
		return false;
	}

	private DialogTag getDialogTag(View dialog) {
		Object tag = dialog != null ? mViewTagSetter.getTag(dialog,
				DialogTag.DIALOG_TAG_KEY) : null;
		if (tag != null && tag instanceof DialogTag) {
			return (DialogTag) tag;
		}
		return null;
	}

	/**
	 * Dialog state for each view, stored as a view tag. A layout id of NONE_LAYOUT_ID marks a view
	 * passed to show directly rather than inflated by id.
	 */
	class DialogTag {
		public static final int DIALOG_TAG_KEY = -1005;
		public static final int NONE_LAYOUT_ID = 0;
		final int mLayoutId;
		boolean mCancelable;
		OnDialogViewListener[] mListeners;
		Object mShowParm;

		DialogTag(boolean cancelable) {
			this(NONE_LAYOUT_ID, cancelable);
		}

		DialogTag(int layoutId) {
			this(layoutId, true);
		}

		// Returns the show parameter once, then clears it
		private Object peekParm() {
			Object result = mShowParm;
			mShowParm = null;
			return result;
		}

		DialogTag(int layoutId, boolean cancelable) {
			mLayoutId = layoutId;
			mCancelable = cancelable;
		}

		@Override
		public boolean equals(Object obj) {
			// A tag with a real layout id equals any DialogTag with the same id, so a probe new
			// DialogTag(5) matches the tag of the view inflated from layout 5. Tags with id 0 fall
			// back to identity.
			if (mLayoutId != NONE_LAYOUT_ID && obj != null
					&& obj instanceof DialogTag) {
				DialogTag another = (DialogTag) obj;
				return another.mLayoutId == mLayoutId;
			}
			return super.equals(obj);
		}
	}

	/**
	 * The shared container. Its own clicks cancel the top view, its hierarchy events drive the
	 * view callbacks, and its layout pass keeps mTopView and the backdrop current.
	 */
	class DialogRootLayout extends FrameLayout implements
			WindowViewer.WindowViewRemoveResolver,
			ViewGroup.OnHierarchyChangeListener, View.OnClickListener,
			ClickHoldAttacher.OnClickHoldedListener {
		/**
		 * The current top dialog view; null when none has been chosen yet or all have been
		 * removed.
		 */
		private View mTopView;

		@Override
		public void onClick(View v) {
			// Only a top view whose tag is cancelable is removed; a non-cancelable dialog ignores
			// taps on the backdrop.
			DialogTag tag = mTopView != null ? getDialogTag(mTopView) : null;
			if (tag != null && tag.mCancelable) {
				removeView(mTopView);
			}
		}

		@Override
		public boolean onClickHolded(View v, String source) {
			// Routes the hold to the listeners of a tagged view found among the children, passing
			// the held view and the source, and always returns false.
			View[] views = getShowing();
			int length = views != null ? views.length : 0;
			if (length > 0) {
				View top = mViewFinder.findView(views, new ViewFinder.ViewMatcher() {
					@Override
					public boolean onViewMatch(View view) {
						return view != null && getDialogTag(view) != null;
					}
				}, true);
				final DialogTag tag = top != null ? getDialogTag(top) : null;
				OnDialogViewListener[] listeners = tag != null ? tag.mListeners
						: null;
				int listener_length = listeners != null ? listeners.length : 0;
				if (listener_length > 0) {
					mInvoker.invokeCallback(
							OnDialogClickHoldedListener.class,
							new Object[] { v, source },
							new Object[] { listeners });
				}
			}

			return false;
		}

		public boolean isTopLayer(View dialog) {
			return mTopView != null && dialog != null && mTopView == dialog;
		}

		/**
		 * The root listens to its own clicks and to its child additions and removals.
		 */
		public DialogRootLayout(Context context) {
			super(context);
			setOnClickListener(this);
			setOnHierarchyChangeListener(this);
		}

		/**
		 * The root is attached lazily on the first bring-to-top, and the window-shown callbacks
		 * fire once per attach. bringChildToFront draws the new top over the others and lays the
		 * root out again, so onLayout re-applies the backdrop for it.
		 * On a first show the view-shown callbacks run twice: from onChildViewAdded, then here.
		 * Only the first receives the show parameter.
		 */
		private boolean bringToTopLayer(View dialog) {
			// Views that are not children of this root are refused.
			if (dialog != null && indexOfChild(dialog) >= 0) {
				if (getParent() == null) {
					attachDialotRoot(this);
					notifyWindowDialogShown();
				}

				// Raising the view that is already on top does nothing and returns false, so no
				// shown callbacks fire again.
				if (!isTopLayer(dialog)) {

					mTopView = dialog;
					bringChildToFront(dialog);
					forceLayout();
					notifyDialogViewBringTop(dialog);
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean resolveWindowViewRemove(WindowViewer window, View view) {
			// Lets removal go ahead only when no dialog view is left in the root.
			return getChildCount() <= 0;
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {

			int childCount = getChildCount();
			View temp = null;
			int length = childCount;
			// The last visible child becomes the fallback top view
			for (int i = 0; i < length; i++) {
				View child = getChildAt(i);
				if (child != null && child.getVisibility() == View.VISIBLE) {
					temp = child;
				}
			}

			super.onLayout(changed, left, top, right, bottom);

			if (mTopView != null) {
				// The old top was removed, so the last visible child takes over. For example, with
				// A then B shown and B dismissed, A becomes the top.
				if (indexOfChild(mTopView) < 0) {
					mTopView = null;
					mTopView = temp;
				} else {
					// The kept top is made visible and laid out again at its current bounds.
					mTopView.setVisibility(View.VISIBLE);
					mTopView.layout(mTopView.getLeft(), mTopView.getTop(),
							mTopView.getRight(), mTopView.getBottom());
				}
			} else {
				mTopView = temp;
			}
			if (mTopView != null) {
				applayDialogTag(getDialogTag(mTopView));
			} else {
				// No top remains, so the root leaves the host and the dismissed callbacks run.
				detachDialogRoot(this);
				notifyWindowDialogDismiss();
			}
		}

		/**
		 * The backdrop is transparent for a cancelable or untagged top and is the module color
		 * otherwise, with a copy of the caller's background, if any, layered above it. For
		 * example, a top whose mCancelable is false gets mModuleBackgroundColor under the
		 * background.
		 */
		private void applayDialogTag(DialogTag tag) {
			Drawable back = null;
			if (mBackground != null) {
				// A new drawable from the constant state keeps the root from sharing the caller's
				// instance.
				back = mBackground.getConstantState().newDrawable();
			}

			int backgroundColor = (tag == null || tag.mCancelable) ? 0
					: mModuleBackgroundColor;
			if (back != null) {
				back = new LayerDrawable(new Drawable[] { new ColorDrawable(backgroundColor), back });
			} else {
				back = new ColorDrawable(backgroundColor);
			}
			setBackground(back);
		}

		@Override
		public void onChildViewAdded(View parent, View child) {
			notifyWindowDialoViewShown(child);
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			notifyWindowDialogViewDismiss(child);
		}
	}

	/**
	 * The hook runs before the listeners; the current children and the registered listener are
	 * handed to the invoker for the matching interface.
	 */
	private void notifyWindowDialogShown() {
		onDialogShown();
		mInvoker.invokeCallback(OnDialogShownListener.class,
				new Object[] { this }, getShowing(), mShownListener);
	}

	private void notifyWindowDialogDismiss() {
		onDialogDismiss();
		mInvoker.invokeCallback(OnDialogDismissListener.class,
				new Object[] { this }, getShowing(), mDismissListener);
	}

	/**
	 * The tag's listeners receive the removed view, and the tag stays on the view, so a later show
	 * of it reuses them.
	 */
	private void notifyWindowDialogViewDismiss(View child) {
		onDialogViewDismiss(child);
		DialogTag tag = getDialogTag(child);
		mInvoker.invokeCallback(
				OnDialogViewDismissListener.class,
				new Object[] { this, child },
				new Object[] { getShowing(),
						tag != null ? tag.mListeners : null });
	}

	private void notifyWindowDialoViewShown(View child) {
		onDialogViewShown(child);
		DialogTag tag = getDialogTag(child);
		mInvoker.invokeCallback(
				OnDialogViewShownListener.class,
				new Object[] { this, child, tag != null ? tag.peekParm() : null },
				new Object[] { getShowing(),
						tag != null ? tag.mListeners : null });
	}

	private void notifyDialogViewBringTop(View dialog) {
		notifyWindowDialoViewShown(dialog);
	}

	/**
	 * Repaints the backdrop only when a tagged top view exists; otherwise the next layout pass
	 * applies it.
	 */
	private void refreshDialogTag() {
		View view = getShowingTop();
		DialogTag tag = view != null ? getDialogTag(view) : null;
		DialogRootLayout root = getRootLayout();
		if (tag != null && root != null) {
			root.applayDialogTag(tag);
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Unlike the module color variant, a failure to look up the resource is not caught here.
	 */
	public boolean setBackgroundColorResource(int resId) {
		if (mContext != null)
			return setBackgroundColor(mContext.getResources().getColor(resId));
		return false;
	}

	public boolean setBackgroundColor(int color) {
		// Only an equal ColorDrawable counts as unchanged; any other current background is
		// replaced.
		if (mBackground != null && mBackground instanceof ColorDrawable) {
			int c = ((ColorDrawable) mBackground).getColor();
			if (c == color) {
				return false;
			}
		}
		mBackground = new ColorDrawable(color);
		refreshDialogTag();
		return true;
	}

	public boolean setBackgroundDrawableResource(int resId) {
		if (mContext != null) {
			return setBackground(mContext.getResources().getDrawable(resId));
		}
		return false;
	}

	/**
	 * Compares by instance, so passing the same drawable again does nothing, and null is refused.
	 */
	public boolean setBackground(Drawable drawable) {
		if (drawable != null && (mBackground == null || mBackground != drawable)) {
			mBackground = drawable;
			refreshDialogTag();
			return true;
		}
		return false;
	}

	/**
	 * Base type for the listeners stored in a view's DialogTag.
	 */
	public static abstract interface OnDialogViewListener extends
			CallbakInvoker.Callback {

	}

	/**
	 * Receives click-holds on the root, delivered through the listeners of a tagged dialog view.
	 */
	public static abstract interface OnDialogClickHoldedListener extends
			OnDialogViewListener, ClickHoldAttacher.OnClickHoldedListener {

	}

	public static abstract interface OnDialogShownListener extends
			CallbakInvoker.Callback {
		public abstract void onDialogShown(Dialog dialog);
	}

	public static abstract interface OnDialogDismissListener extends
			CallbakInvoker.Callback {
		public abstract void onDialogDimiss(Dialog dialog);

	}

	public static abstract interface OnDialogViewShownListener extends
			OnDialogViewListener {
		public abstract void onDialogViewShown(Dialog dialog, View child,
				Object showParm);

	}

	public static abstract interface OnDialogViewDismissListener extends
			OnDialogViewListener {
		public abstract void onDialogViewDimiss(Dialog dialog, View child);

	}

}
