/*
 * Stand-in for the Pangle (CSJ) ad SDK entry point, which can't be had: init keeps the config and
 * getAdManager hands out a manager whose ads never load (see TTAdManager).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager sAdManager;

    public static void init(Context context, TTAdConfig config) {
        sAdManager = new TTAdManager(config);
    }

    /**
     * Null until init has been called, as with the real SDK.
     */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
