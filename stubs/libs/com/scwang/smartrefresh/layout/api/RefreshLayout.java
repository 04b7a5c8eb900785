/*
 * Stand-in for SmartRefreshLayout 1.1's RefreshLayout (not served by any registry).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
