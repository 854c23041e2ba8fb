/*
 * Scroll listener that calls onLoadMore when only a few rows remain below the visible ones. It
 * then waits until the item count grows before it can fire again.
 */
package com.zenrorex.logistics.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滑到接近底部时加载下一页。previousTotal 为上次加载后的条目数，刷新列表时由调用方清零。
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Static, so every instance shares this count.
     */
    public static int previousTotal = 0;
    // 是否正在等待新一页的数据
    private boolean loading = true;
    // 距底部还剩几条时开始加载
    private int visibleThreshold = 5;
    private int currentPage = 1;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // The item count rising above previousTotal marks the last load as finished.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: with 20 items, 8 visible and the first visible at 7, 12 <= 12 holds, so page 2
        // is requested, because currentPage starts at 1.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
