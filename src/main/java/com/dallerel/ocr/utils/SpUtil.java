/*
 * Reads and writes strings and booleans in the app's private file named "SharedPreferences"
 * through one lazily created instance; missing keys read as "" and false.
 */
package com.dallerel.ocr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallerel.ocr.App;

public class SpUtil {

    private static SpUtil sInstance;

    /**
     * Looked up through App.mInstance on each call, so this helper keeps no Context of its own.
     */
    private SharedPreferences sp() {
        return App.mInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SpUtil();
        }
        return sInstance;
    }

    public String getStringValue(String key) {
        return sp().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return sp().getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
