/*
 * Plain ViewPager subclass with the two standard constructors; it adds no touch or paging behavior
 * of its own.
 */
package com.zenrorex.logistics.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页里嵌在主 ViewPager 中的子 ViewPager
 */
public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
