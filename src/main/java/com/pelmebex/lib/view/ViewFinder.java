package com.pelmebex.lib.view;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Depth-first search over arrays of views with a ViewMatcher. With viewRoot true each view is
 * replaced by its window root, so views of one window share one search.
 */
public class ViewFinder {

	/**
	 * Find the specific view by view tag key .
	 * 
	 * @param keyTag
	 * @param views
	 * @return
	 */
	public View findViewByTagKey(int keyTag, View[] views, boolean viewRoot) {
		return findViewByTag(keyTag, null, views, viewRoot);
	}

	/**
	 * Find the specific view by target class name.
	 * 
	 * @param clazz
	 * @param views
	 * @return
	 */
	public <T> T findViewByClass(Class<T> clazz, View[] views, boolean viewRoot) {
		T view = null;
		// Matches only the exact runtime class name, so subclasses of clazz are not found. The
		// second name check guards the unchecked cast.
		String clazzName = null != clazz ? clazz.getName() : null;
		if (null != clazzName) {
			View v = findViewByClassName(clazzName, views, viewRoot);
			if (null != v
					&& clazzName.equals(v.getClass().getName().toString())) {
				@SuppressWarnings("unchecked")
				T t = (T) v;
				view = t;
			}
		}
		return view;
	}

	/**
	 * Find the specific view by class name.
	 * 
	 * @param className
	 * @param views
	 * @return
	 */
	public View findViewByClassName(String className, View[] views,
			boolean viewRoot) {
		View target = null;
		if (null != views && views.length > 0) {
			// A null className matches every view, so the first view searched is returned.
			ViewMatcher matcher = new ViewClassNameMatcher(className);
			target = findView(views, matcher, viewRoot);
		}
		return target;
	}

	/**
	 * Find the specific view by target tag and target key. If target
	 * {@code keyTag} is 0 or the view has no tag under it, the view's
	 * {@link View#getTag()} is matched, else the view's
	 * {@link View#getTag(int)}.
	 * 
	 * @param keyTag
	 * @param tag
	 * @param views
	 * @return
	 */
	public View findViewByTag(int keyTag, Object tag, View[] views,
			boolean viewRoot) {
		View targetView = null;
		if (null != views && views.length > 0) {
			ViewMatcher matcher = new ViewTagMatcher(keyTag, tag);
			targetView = findView(views, matcher, viewRoot);
		}
		return targetView;
	}

	/**
	 * Find the specific target view by target tag matcher.
	 * 
	 * @param tag
	 * @param views
	 * @return
	 */
	public View findViewByTag(Object tag, View[] views, boolean viewRoot) {
		View targetView = null;
		if (null != views && views.length > 0) {
			ViewMatcher matcher = new ViewTagMatcher(tag);
			targetView = findView(views, matcher, viewRoot);
		}
		return targetView;
	}

	/**
	 * Find the specific target view by target view id .
	 * 
	 * @param id
	 * @param views
	 * @return
	 */
	public View findViewById(int id, View[] views, boolean viewRoot) {
		View targetView = null;
		if (null != views && views.length > 0) {
			ViewMatcher matcher = new ViewIdMatcher(id);
			targetView = findView(views, matcher, viewRoot);
		}
		return targetView;
	}

	/**
	 * Find the correct target view :Find from the collections of specific views
	 * and get the first find item that match the object of
	 * {@link ViewMatcher#onViewMatch(View)} .
	 * 
	 * @param views
	 *            Targets.
	 * @param matcher
	 *            Matcher.
	 * @return The first find item.
	 */
	public View findView(View[] views, ViewMatcher matcher, boolean viewRoot) {
		// A null array or matcher searches nothing. filteredViews lets trees already walked be
		// skipped. The skip test uses rootView, which is null when viewRoot is false, so then only
		// doFindView's own check applies.
		int count = null != views && null != matcher ? views.length : 0;
		View targetView = null;
		Set<View> filteredViews = new HashSet<View>();
		for (int index = 0; index < count; index++) {
			View view = views[index];
			if (view != null) {
				View rootView = viewRoot ? view.getRootView() : null;
				View realView = rootView != null ? rootView : view;
				if (!filteredViews.contains(rootView)) {
					targetView = doFindView(realView, matcher, filteredViews);
					if (null != targetView) {
						break;
					}
				}
			}
		}
		return targetView;
	}

	private View doFindView(View view, ViewMatcher matcher,
			Set<View> filteredViews) {
		View targetView = null;
		if (null == filteredViews || null == view || null == matcher
				|| filteredViews.contains(view)) {
			targetView = null;
		} else {
			// Pre-order: a view is tested before its children. A searched ViewGroup is marked only
			// after its children, so a shared subtree is walked once.
			if (matcher.onViewMatch(view)) {
				targetView = view;
				filteredViews.add(view);
			} else {
				if (view instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) view;
					View[] subViews = getViewGroupChilds(viewGroup);
					int grandCount = null != subViews ? subViews.length : 0;
					for (int idx = 0; idx < grandCount; idx++) {
						View grandView = subViews[idx];
						View grandTargetView = doFindView(grandView, matcher,
								filteredViews);
						if (null != grandTargetView) {
							targetView = grandTargetView;
							break;
						}
					}
					filteredViews.add(view);
				}
			}
		}
		return targetView;
	}
	
	/**
	 * mChildren may be longer than getChildCount() with null slots, and doFindView returns null
	 * for those. On a reflection failure the children are copied through getChildAt. Returns null
	 * for a group without children.
	 */
	public static View[] getViewGroupChilds(ViewGroup viewGroup) {
		View[] views = null;
		if(null != viewGroup) {
			Field reflectField = null;
			try {
				reflectField = ViewGroup.class.getDeclaredField("mChildren");
				boolean access = reflectField.isAccessible();
				reflectField.setAccessible(true);
				reflectField.setAccessible(access);
				Object childs = null != reflectField ? reflectField.get(viewGroup) : null;
				if(null != childs && childs.getClass().isArray()) {
					views = (View[])childs;
				}
			}catch(Exception e) {
				
			}
			if(null == views) {
				int childCount = viewGroup.getChildCount();
				if(childCount > 0) {
					views = new View[childCount];
					for(int index = 0 ; index < childCount ; index++) {
						views[index] = viewGroup.getChildAt(index);
					}
				}
			}
		}
		return views;
	}

	/**
	 * Key 0 or an empty keyed tag falls back to the plain tag. A null mTag matches any view
	 * carrying some tag, and views with no tag never match.
	 */
	public class ViewTagMatcher implements ViewMatcher {

		protected final int mTagKey;
		protected final Object mTag;
		protected final ViewTagSetter mTagSetter = new ViewTagSetter();

		public ViewTagMatcher(int tagKey, Object tag) {
			mTagKey = tagKey;
			mTag = tag;
		}

		public ViewTagMatcher(Object tag) {
			this(0, tag);
		}

		@Override
		public boolean onViewMatch(View view) {
			boolean matched = false;
			if (null != view) {
				Object viewTag = (mTagKey == 0) ? null : mTagSetter.getTag(view,
						mTagKey);
				if (viewTag == null) {
					viewTag = view.getTag();
				}
				if (viewTag != null) {
					matched = mTag == null
							|| (mTag != null && mTag.equals(viewTag));
				}
			}
			return matched;
		}

	}

	public class ViewIdMatcher implements ViewMatcher {

		protected final int mId;

		public ViewIdMatcher(int id) {
			mId = id;
		}

		@Override
		public boolean onViewMatch(View view) {
			return (null != view && view.getId() == mId);
		}

	}

	public class ViewClassNameMatcher implements ViewMatcher {

		protected final String mClassName;

		public ViewClassNameMatcher(String className) {
			mClassName = className;
		}

		@Override
		public boolean onViewMatch(View view) {
			// A null class name matches every view.
			return mClassName == null
					|| (view != null && view.getClass().getName()
							.equals(mClassName));
		}

	}

	public class ViewEqualsMatcher implements ViewMatcher {

		protected final View mView;

		public ViewEqualsMatcher(View view) {
			mView = view;
		}

		@Override
		public boolean onViewMatch(View view) {
			// A null mView matches every view. Otherwise equals() decides.
			return mView == null || (view != null && mView.equals(view));
		}

	}

	public interface ViewMatcher {

		boolean onViewMatch(View view);
	}

}
