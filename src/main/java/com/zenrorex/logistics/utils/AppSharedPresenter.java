/*
 * Provides one lazily created preferences instance on the application context and stores a
 * resolution string per camera under "camera" plus the id, so camera 1 uses "camera1"; an unset
 * camera reads as "".
 */
package com.zenrorex.logistics.utils;

import android.content.Context;

import com.zenrorex.logistics.WLApp;

public class AppSharedPresenter extends AppSharedPreference {

    private AppSharedPresenter(Context context) {
        super(context);
    }

    private static AppSharedPresenter appSharedPresenter;

    public static AppSharedPresenter getInstance() {
        if (appSharedPresenter == null) {
            synchronized (AppSharedPresenter.class) {
                appSharedPresenter = new AppSharedPresenter(WLApp.getAppContext());
            }
        }
        return appSharedPresenter;
    }

    public void setResolutionPreference(int cameraId, String resolution_value) {
        setStringValue("camera" + cameraId, resolution_value);
    }

    public String getResolutionPreference(int cameraId) {
        return getStringValue("camera" + cameraId);
    }
}
