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
            String mee1 = value.string();
            if (App.isDebuggable()) {
                Log.e("zt", mee1);
            }

            BaseBean base = RetrofitManager.getGson().fromJson(mee1,BaseBean.class);
            return adapter.fromJson(mee1);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            value.close();
        }
    }
}
