// Stand-in for MobTech SecVerify (not served): the stand-in shows no auth page, so the views meant for it
// have nowhere to go and are not kept.
package com.mob.secverify;

import android.view.View;

import java.util.List;

public class CustomUIRegister {

    public static void addCustomizedUi(List<View> views, CustomViewClickListener listener) {
    }

    public static void addTitleBarCustomizedUi(List<View> views, CustomViewClickListener listener) {
    }
}
