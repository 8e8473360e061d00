/*
 * Re-indents a JSON string with Gson pretty printing; input that fails to parse comes back
 * unchanged.
 */
package com.dallerel.ocr.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class JsonUtil {

    /**
     * 格式化 json 字符串，不是 json 时原样返回
     */
    public static String formatJson(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }
}
