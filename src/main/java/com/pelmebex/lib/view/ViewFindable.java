package com.pelmebex.lib.view;

import android.view.View;

/**
 * Lookup contract by id, class, tag, tag key or class name. findViewByClass is generic so callers
 * receive the typed view without a cast.
 */
public interface ViewFindable {

	/**
	 * Find view by id.
	 * 
	 * @param id
	 * @return
	 */
	View findViewById(int id);

	/**
	 * Find view by class.
	 * 
	 * @param clazz
	 * @return
	 */
	<T> T findViewByClass(Class<T> clazz);

	/**
	 * Find view by tag, without a tag key.
	 * 
	 * @param tag
	 * @return
	 */
	View findViewByTag(Object tag);

	/**
	 * Find view by tag and make sure the tag key is equals to {@code keyTag} .
	 * 
	 * @param keyTag
	 * @param tag
	 *            .If Null, then do not check tag value, just find the specific
	 *            view by {@code keyTag}.
	 * @return
	 */
	View findViewByTag(int keyTag, Object tag);

	/**
	 * Find view by the specific tag key.
	 * 
	 * @param keyTag
	 * @return
	 */
	View findViewByTagKey(int keyTag);

	/**
	 * Find view by class name.
	 * 
	 * @param className
	 * @return
	 */
	View findViewByClassName(String className);
}
