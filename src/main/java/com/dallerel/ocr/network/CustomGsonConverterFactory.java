/*
 * Retrofit converter factory that, for any response type, builds a CustomGsonResponseConverter
 * from one shared Gson instance and that type's Gson adapter. Request bodies are not handled here;
 * the request converter is left to Converter.Factory's default.
 */
package com.dallerel.ocr.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new CustomGsonResponseConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
