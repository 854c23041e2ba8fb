/*
 * Works like the photo menu and also records which image cell will show the chosen picture.
 */
package com.zenrorex.logistics.personal.info;

import android.app.Activity;
import android.widget.ImageView;

import com.zenrorex.logistics.order.OrderGetCar;
import com.zenrorex.logistics.order.OrderSetCarActivity;

/**
 * 提车、交车照片格子的底部菜单：与 BottomMenuInfoFragment 相同（拍照请求码 1、相册请求码 2），
 * 另把要显示照片的格子记到 OrderGetCar.imageView（type 1）或 OrderSetCarActivity.imageView（其他）。
 */
public class BottomMenuInfoFragment2 extends BottomMenuInfoFragment {

    /**
     * An ordinary method despite its name. Call it before showing the menu, since it also runs
     * init. Only type 1 goes to OrderGetCar; any other value goes to OrderSetCarActivity.
     */
    public void BottomMenuFragment(Activity activity, ImageView imageView, int type) {
        init(activity);
        if (type == 1) {
            OrderGetCar.imageView = imageView;
        } else {
            OrderSetCarActivity.imageView = imageView;
        }
    }
}
