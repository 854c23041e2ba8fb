package com.zenrorex.logistics;

import android.content.SharedPreferences;

import com.valvarel.psbccore.core.PSBCCore;
import com.valvarel.psbcrxjavaretrofit.base.PSBCRxApplication;

/**
 * The application: sets up the shared request headers, with the saved session if there is one.
 */
public class WLApp extends PSBCRxApplication {
    // 推送 token，登录时上传（未接入推送时为空）
    public static String umtoken = "";

    @Override
    public void onCreate() {
        super.onCreate();
        PSBCCore.getFunc().init(this);
        SharedPreferences sharedPreferences = PSBCCore.psbcCore.mSharedPreferences;
        if (sharedPreferences.contains("token")) {
            PSBCCore.psbcCore.headerMap.put("mobile", sharedPreferences.getString("mobile", ""));
            PSBCCore.psbcCore.headerMap.put("token", sharedPreferences.getString("token", ""));
        }
    }
}
