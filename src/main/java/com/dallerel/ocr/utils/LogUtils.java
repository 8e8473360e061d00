/*
 * Logs at error level under the tag "ocr" unless another tag is given; a null message logs as
 * "null".
 */
package com.dallerel.ocr.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "ocr";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
