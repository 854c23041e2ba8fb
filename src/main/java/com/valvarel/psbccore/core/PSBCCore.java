/*
 * Process-wide holder, created lazily by getFunc, for a SharedPreferences file and two maps of
 * shared request parameters. init must run before these fields are read, or they are null.
 */
package com.valvarel.psbccore.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PSBCCore {

    public static PSBCCore psbcCore;
    public SharedPreferences mSharedPreferences;
    public Map<String, Object> headerMap;// 公用头参数
    public Map<String, Object> commonMap;
    public Context context;

    /**
     * Checks again under the class lock, so two threads racing on the first call create only one
     * instance.
     */
    public static PSBCCore getFunc() {
        if(psbcCore==null){
            synchronized (PSBCCore.class){
                if(psbcCore==null){
                    psbcCore=new PSBCCore();
                }
            }
        }
        return  psbcCore;
    }
    public void init(Context context){
        // Mode 0 is MODE_PRIVATE. Each call also replaces both maps with new empty ones, dropping
        // earlier entries, and the context argument is not stored in the context field.
        mSharedPreferences = context.getSharedPreferences("WLUSERINFO", 0);
        headerMap = new HashMap<>();
        commonMap = new HashMap<>();
    }
}
