/*
 * Lets an indicator jump pages, bind itself and count pages.
 */
package com.pelmebex.lib.pager;

public interface IScrollPager {

	boolean scrollToPosition(int position);

	void bindScrollIndicator(IScrollPagerIndicator indicator);

	int getChildCount();

}
