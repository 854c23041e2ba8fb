/*
 * Feeds a ViewPager one full-size, center-cropped ImageView per URL, loaded by Glide with the
 * default image shown as placeholder and on error. Pages are created on demand and removed when
 * the pager drops them. Each page's view serves as its own key object.
 */
package com.zenrorex.logistics.order.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrorex.logistics.R;

import java.util.List;

/**
 * 订单详情顶部的车辆图片轮播：每个 url 一页，一页一张图。
 */
public class VpImgAdapter extends PagerAdapter {
    private List<String> urls;
    private Context context;

    public VpImgAdapter(List<String> urls, Context context) {
        // The list is kept by reference, so after changing it the caller must call
        // notifyDataSetChanged on this adapter.
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(urls.get(position)).placeholder(R.drawable.icon_default_img).error(R.drawable.icon_default_img).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for that page.
        container.removeView((View) object);
    }
}
