/*
 * Converts screen metrics for layout code.
 */
package com.zenrorex.logistics.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 1.7dp at density 1.5 is 2.55, giving 3px.
        return (int) (dpValue * scale + 0.5f);
    }
}
