// Stand-in for MobTech's MobSDK (not served): keeps the application context that SecVerify and SMSSDK use.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
