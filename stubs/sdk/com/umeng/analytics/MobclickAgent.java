// Analytics stand-in for Umeng's MobclickAgent (not served): the calls are accepted and do nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignIn(String provider, String puid) {
    }

    public static void onProfileSignOff() {
    }
}
