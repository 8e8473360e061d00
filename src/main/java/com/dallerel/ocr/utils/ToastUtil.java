/*
 * Shows a short toast with the application context, posting to the main looper so that any thread
 * may call it.
 */
package com.dallerel.ocr.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dallerel.ocr.App;

public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 可在任意线程调用
     */
    public static void show(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.mInstance, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
