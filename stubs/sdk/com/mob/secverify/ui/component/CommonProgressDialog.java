// Stand-in for MobTech SecVerify's progress dialog (not served): a plain ProgressDialog, one at a time.
package com.mob.secverify.ui.component;

import android.app.ProgressDialog;
import android.content.Context;

public class CommonProgressDialog {

    private static ProgressDialog sDialog;

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage("请稍候...");
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
