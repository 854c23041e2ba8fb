/*
 * Process-wide static values: string flags that start as "no" for deciding whether the main page's
 * data should be reloaded, the version name read once when the class loads, and API base addresses
 * kept both as constants and as reassignable copies.
 */
package com.zenrorex.logistics.utils;

import com.zenrorex.logistics.WLApp;

public class Whole {
    //用于检测主页面是否刷新，从而刷新接口
    public static String isfrush="no";
    public static String isfrushGet="no";
    public static String isfrushSet="no";

    //用于当前的版本号
    public static String versionName=Util.getVersionName(WLApp.getAppContext());

    public static final String PRODUCT_BASEURL1 = "http://order.example/app-api/";
    public static final String PRODUCT_BASEURL2 = "http://api.example/";
    public static final String PRODUCT_BASEURL3 = "http://api.example/";


    /**
     * These copies start equal to the PRODUCT_ constants above.
     */
    public static String BASEURL1 = "http://order.example/app-api/";
    public static String BASEURL2 = "http://api.example/";
    public static String BASEURL3 = "http://api.example/";

}
