/*
 * Debounces clicks through one static timestamp shared by every caller in the process.
 */
package com.dallerel.ocr.utils;

public class ClickUtil {
    // 点击间隔时间500毫秒
    private static final long MAX_CLICK_INTERVAL = 500;
    // 上次有效点击的时间
    private static long sLastClickTime;

    /**
     * 是否可以点击
     */
    public static boolean canClick() {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - sLastClickTime) < MAX_CLICK_INTERVAL) {
            return false;
        }
        // Only accepted clicks reset it: after one at 0 ms, a tap at 300 ms is rejected and a tap
        // at 600 ms passes.
        sLastClickTime = currentClickTime;
        return true;
    }
}
