/*
 * Logger for OkHttp's HttpLoggingInterceptor that gathers one exchange into a single entry: a line
 * starting with "--> " (other than "--> END") empties the shared buffer, lines wrapped in {} or []
 * are pretty-printed by JsonUtil, each line is appended with a newline, and "<-- END HTTP" prints
 * the buffer under tag http.
 */
package com.dallerel.ocr.network;

import com.dallerel.ocr.utils.JsonUtil;
import com.dallerel.ocr.utils.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    private StringBuilder mMessage = new StringBuilder();

    @Override
    public void log(String message) {
        // 请求开始（"--> END" 是请求结束）
        if (message.startsWith("--> ") && !message.startsWith("--> END")) {
            mMessage.setLength(0);
        }
        // 以{}或者[]形式的说明是响应结果的json数据，需要进行格式化
        if ((message.startsWith("{") && message.endsWith("}"))
                || (message.startsWith("[") && message.endsWith("]"))) {
            message = JsonUtil.formatJson(message);
        }
        mMessage.append(message.concat("\n"));
        // 响应结束，打印整条日志
        if (message.startsWith("<-- END HTTP")) {
            LogUtils.e("http", mMessage.toString());
        }
    }
}
