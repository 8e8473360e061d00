/*
 * Retrofit converter that reads the body to a string, logs it under tag zt in debuggable builds,
 * parses it into BaseBean with RetrofitManager's shared Gson, and returns what the supplied
 * TypeAdapter builds from the same string; finally always closes the body.
 */
package com.dallerel.ocr.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.dallerel.ocr.App;
import com.dallerel.ocr.bean.BaseBean;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class CustomGsonResponseConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    private final String isDecryp = "Y";

    CustomGsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String json = value.string();
            if (App.isDebuggable()) {
                Log.e("zt", json);
            }

            BaseBean base = RetrofitManager.getGson().fromJson(json,BaseBean.class);
            return adapter.fromJson(json);
        } catch (Exception e) {
            // Any failure, an IOException from reading included, becomes a RuntimeException with
            // only the message; the cause is dropped.
            throw new RuntimeException(e.getMessage());
        } finally {
            value.close();
        }
    }
}
