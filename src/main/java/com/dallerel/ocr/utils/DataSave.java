/*
 * Stores any object as its Gson JSON string in a named private SharedPreferences file and reads it
 * back into a given class; the tag is the preference key.
 */
package com.dallerel.ocr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 把对象以 Gson 转成的 json 存进指定名称的 SharedPreferences
 */
public class DataSave {

    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public DataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void setData(String tag, Object data) {
        // apply makes the value visible to getData at once but writes it to disk in the
        // background.
        preferences.edit().putString(tag, gson.toJson(data)).apply();
    }

    /**
     * Returns null when nothing is stored under the tag.
     */
    public <T> T getData(String tag, Class<T> cls) {
        String json = preferences.getString(tag, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, cls);
    }
}
