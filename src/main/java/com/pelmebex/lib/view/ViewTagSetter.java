package com.pelmebex.lib.view;

import android.util.SparseArray;
import android.view.View;

import com.pelmebex.lib.debug.Debug;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewTagSetter {

	/**
	 * The key is the low 32 bits of the clock at construction, so each instance has its own
	 * default key. Tags set through one instance's default key are not seen by another's
	 * getTag(View).
	 */
	private int mDefaultTagKey = (int) System.currentTimeMillis();

	/**
	 * Set a tag to view by default tag key.
	 * 
	 * @see #setTag(View, int, Object)
	 */
	public Object setTag(View view, Object tag) {
		return setTag(view, mDefaultTagKey, tag);
	}

	/**
	 * Set view tag value by reflect method :
	 * {@code view.setKeyedTag(int,Object)}.Also built-in some view of interface
	 * {@link OnViewTagChangedListener}, while you setting a view tag ,call
	 * back the user special tag change event.
	 * 
	 * @param view
	 * @param key
	 * @param tag
	 * @return
	 */
	public Object setTag(final View view, final int key, final Object tag) {
		// Returns the previous tag under key, or null if none or on failure. Listener views are
		// notified through post, so the callback runs later from the view's message queue, not
		// inside this call.
		Object prevTag = null;
		if (null != view) {
			try {
				prevTag = getTag(view, key);
				Method reflectSetTag = View.class.getDeclaredMethod("setKeyedTag",int.class, Object.class);
				if (null != reflectSetTag) {
					reflectSetTag.setAccessible(true);
					reflectSetTag.invoke(view, key, tag);
					final Object prevTagTmp = prevTag;
					if(view instanceof OnViewTagChangedListener) {
						view.post(new Runnable() {
							@Override
							public void run() {
								OnViewTagChangedListener listener = (OnViewTagChangedListener)view;
								listener.onViewTagChanged(view, key, tag, prevTagTmp);
							}
						});
					}
				}
			} catch (Exception e) {
				prevTag = null;
				Debug.E(getClass(), "Set view tag.e=" + e, e);
				e.printStackTrace();
			}
		}
		return prevTag;
	}

	/**
	 * Try get view tag by the default tag key.
	 * 
	 * @param view
	 * @return
	 */
	public Object getTag(View view) {
		return null != view ? getTag(view, mDefaultTagKey) : null;
	}

	public Object removeTag(View view, int key) {
		// Reads and deletes the key directly in the view's mKeyedTags array. Returns the removed
		// value, or null.
		SparseArray<Object> keyedTags = getTagSparseArray(view);
		Object tag = null;
		if (null != keyedTags) {
			tag = keyedTags.get(key, tag);
		}
		if (null != keyedTags) {
			keyedTags.remove(key);
		}
		return tag;
	}

	@SuppressWarnings("unchecked")
	private SparseArray<Object> getTagSparseArray(View view) {
		SparseArray<Object> keys = null;
		if (null != view) {
			try {
				Field field = View.class.getDeclaredField("mKeyedTags");
				field.setAccessible(true);
				Object object = field.get(view);
				if (null != object && object instanceof SparseArray<?>) {
					keys = (SparseArray<Object>) object;
				}
			} catch (Exception e) {
				keys = null;
			}
		}
		return keys;
	}

	/**
	 * Try get view tag by key.
	 * 
	 * @see View#getTag(int)
	 * @param view
	 * @param key
	 * @return
	 */
	public Object getTag(View view, int key) {
		return null != view ? view.getTag(key) : null;
	}

	public int getTagKey() {
		return mDefaultTagKey;
	}

	/**
	 * A View implementing this hears about tags set through setTag. The call arrives after the tag
	 * is stored, with the previous value.
	 */
	public interface OnViewTagChangedListener {
		/**
		 * Call back when the view tag changed yet.
		 * @param view
		 * @param tagKey
		 * @param newTag
		 * @param prevTag
		 */
		void onViewTagChanged(View view, int tagKey, Object newTag,Object prevTag);
	}

}
