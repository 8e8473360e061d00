/*
 * Stand-in for the Pangle ad SDK's manager: its TTAdNative never has an ad, so every splash request
 * answers onError on the main looper and the app moves on.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    /** The error code and message a request gets: no ad to fill the slot. */
    public static final int NO_AD = 20001;

    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, "没有广告（应用 " + config.getAppId() + "，广告位 " + adSlot.getCodeId() + "）");
                    }
                });
            }
        };
    }
}
