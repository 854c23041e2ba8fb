package com.valvarel.psbccore.viewinterface;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 网络请求结果回调（页面实现）
 */
public interface CommonInterface {

    void backsucess(String keyname);

    void backError(String error, String keyname);

    /**
     * Only the older screens read plain string results, so the others need not implement it.
     */
    default void backString(String tString, String keyname) {
    }

    void backStringImage(String tString, String keyname, ImageView imageView, int Shunxu);

    void backMap(Map map, String keyname);

    void backBean(Object object, String keyname);

    void backArray(ArrayList arrayList, String keyname);
}
