/*
 * Wraps the app-private preferences file "LG" with typed setters and getters. Each setter writes
 * through one shared Editor and applies at once, so later reads see the value immediately while
 * the disk write happens in the background.
 */
package com.zenrorex.logistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreference {

    protected SharedPreferences settings = null;
    /**
     * Created once in the constructor and reused by every setter.
     */
    protected SharedPreferences.Editor editor;
    private Context mContext;

    public AppSharedPreference(Context context) {
        mContext = context;
        settings = mContext.getSharedPreferences("LG", Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    protected void save() {
        editor.apply();
    }

    public void setIntValue(String key, int value) {
        editor.putInt(key, value);
        save();
    }

    /**
     * Missing keys read as -1 for int and float, "" for strings and false for booleans unless a
     * default is given.
     */
    public int getIntValue(String key) {
        return settings.getInt(key, -1);
    }

    public void setFloatValue(String key, float value) {
        editor.putFloat(key, value);
        save();
    }

    public float getFloatValue(String key) {
        return settings.getFloat(key, -1);
    }

    public void setStringValue(String key, String value) {
        editor.putString(key, value);
        save();
    }

    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String mdefault) {
        return settings.getString(key, mdefault);
    }

    public void setBooleanValue(String key, boolean value) {
        editor.putBoolean(key, value);
        save();
    }

    public boolean isBooleanValue(String key) {
        return isBooleanValue(key, false);
    }

    public boolean isBooleanValue(String key, boolean mdefault) {
        return settings.getBoolean(key, mdefault);
    }
}
