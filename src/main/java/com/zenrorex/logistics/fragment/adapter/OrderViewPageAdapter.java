package com.zenrorex.logistics.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenrorex.viewpager.TabViewPagerAdapter;

import java.util.List;

/**
 * The pager adapter of the guide and the order tabs: the same as TabViewPagerAdapter.
 */
public class OrderViewPageAdapter extends TabViewPagerAdapter {

    public OrderViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
