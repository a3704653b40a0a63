/* Stand-in for SmartRefreshLayout 1.x (not served by any registry here): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh container as the listeners see it.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
