// Stands in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh) RefreshLayout: the refresh
// layout as its listeners see it, to end a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);
}
