/*
 * Holds shared static settings: three service base URLs, flag strings initialised to "no", and the
 * app version name.
 */
package com.zenrorex.logistics.Util;

import com.zenrorex.logistics.WLApp;
import com.zenrorex.logistics.utils.Util;

public class Whole {


	public final static String PRODUCT_BASEURL1 = "http://orders.example/app-api/";// 正式物流站
	public final static String PRODUCT_BASEURL2 = "http://api.example/";// 正式分站
	public final static String PRODUCT_BASEURL3 = "http://api.example/";// 正式支付站

	public static String isfrush = "no";
	public static String isfrushGet = "no";
	public static String isfrushSet = "no";
	/**
	 * Resolved once when the class loads, so the application context must already be available.
	 */
	public static String versionName = Util.getVersionName(WLApp.getAppContext());
	public static String BASEURL1 = PRODUCT_BASEURL1;
	public static String BASEURL2 = PRODUCT_BASEURL2;
	public static String BASEURL3 = PRODUCT_BASEURL3;

}
