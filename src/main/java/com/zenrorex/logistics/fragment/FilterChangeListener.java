package com.zenrorex.logistics.fragment;

import com.zenrorex.logistics.model.HomeFilter;

/**
 * Receives the page's tab index and the filter after that page changes it.
 */
public interface FilterChangeListener {
    /**
     * 筛选条件改变监听器
     * @param index 当前页面的Tab下标
     * @param filter
     */
    void onChange(int index, HomeFilter filter);

}
