/*
 * Only passes the context to LinearLayoutManager; all measuring and layout behavior is inherited
 * unchanged.
 */
package com.zenrorex.logistics.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 用在 ScrollView 里的列表：高度随内容，显示全部条目（support 28 的自动测量已做到）
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
