/*
 * Declares callbacks for a refresh on a RefreshLayout, and for its start and end.
 */
package com.branebex.mall.widget;

public interface PullToRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
    void onStart();
    void onEnd();
}
