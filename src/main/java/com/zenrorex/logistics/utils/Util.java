/*
 * Helpers for the device id, the app version, download paths and car titles; each is a stateless
 * static method.
 */
package com.zenrorex.logistics.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;

public class Util {

    /**
     * 设备唯一标识
     */
    public static String getUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 当前版本号，例如 1.0.0
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 下载目录：以文件名结尾，下载的文件保存在其中的同名文件里
     */
    public static String getSaveFilePath(String url) {
        // Takes the text after the last slash, so "files/app.apk" gives "app.apk"; with no slash
        // the whole string is used.
        String name = url.substring(url.lastIndexOf("/") + 1);
        return Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + name;
    }

    /**
     * 车辆标题：品牌 车系 车型
     */
    public static String getCarTitle(String brand, String model, String type) {
        StringBuilder title = new StringBuilder();
        for (String part : new String[]{brand, model, type}) {
            // Null or empty parts are skipped and single spaces join the rest, so ("A", null, "C")
            // gives "A C".
            if (!TextUtils.isEmpty(part)) {
                title.append(title.length() > 0 ? " " : "").append(part);
            }
        }
        return title.toString();
    }
}
