package com.valvarel.psbcrxjavaretrofit.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base that keeps the application context for the network layer.
 */
public class PSBCRxApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
