/*
 * Initialises the ad SDK with APP_ID at most once per process, guarded by the sInit flag, and then
 * hands out the SDK's TTAdManager.
 */
package com.dallerel.ocr.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告 SDK 的持有类：App 启动时 init 一次，之后 get 取 TTAdManager
 */
public class TTAdManagerHolder {

    private static final String APP_ID = "YOUR_AD_APP_ID";
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        // Only the first call initialises; later calls, even with another Context, do nothing.
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(APP_ID).build());
            sInit = true;
        }
    }
}
