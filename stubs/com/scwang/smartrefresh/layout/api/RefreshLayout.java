package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh, not served
 * here). The app only receives it in its refresh/load-more callbacks; it calls nothing on it.
 */
public interface RefreshLayout {
}
