/*
 * Callbacks from MaterialRefreshLayout: a pull-down or auto refresh, loading more at the list end,
 * and the end of a refresh.
 */
package com.zalvotia.kidbook.view.refreshlayout;

/**
 * Callbacks of {@link MaterialRefreshLayout}.
 */
public interface MaterialRefreshListener {
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);

    void onFinish();
}
