/*
 * Replacement for SmartRefreshLayout 1.x's RefreshLayout interface (called members only).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Ends the running refresh.
     */
    RefreshLayout finishRefresh();
}
