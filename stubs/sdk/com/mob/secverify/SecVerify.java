// Sign-in stand-in for MobTech SecVerify (not served): one-tap sign-in vouches for the phone's own line
// number, as the carrier would. Supported only when the device reports that number; no carrier page is shown.
package com.mob.secverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

import java.util.UUID;

/**
 * verify never calls onOtherLogin or onUserCanceled, because there is no auth page to switch
 * accounts from or close, while the library calls them from that page.
 */
public class SecVerify {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 本机号码，取不到时为 null
     */
    private static String lineNumber() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String operator() {
        TelephonyManager tm = (TelephonyManager) MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String sim = tm == null ? null : tm.getSimOperator();
        if (sim != null) {
            switch (sim) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "CMCC";
                case "46001":
                case "46006":
                case "46009":
                    return "CUCC";
                case "46003":
                case "46005":
                case "46011":
                    return "CTCC";
            }
        }
        return "UNKNOWN";
    }

    /**
     * Support here depends on getLine1Number giving a number, which needs phone permission and is
     * often empty even with it, while the library's one-tap sign-in does not read the number on
     * the device.
     */
    public static boolean isVerifySupport() {
        return lineNumber() != null;
    }

    public static void preVerify(final OperationCallback callback) {
        final String number = lineNumber();
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (number == null) {
                    callback.onFailure(new VerifyException(VerifyException.CODE_NO_NUMBER, "本机号码不可用"));
                } else {
                    callback.onComplete(null);
                }
            }
        });
    }

    /**
     * 没有授权页，界面设置不起作用
     */
    public static void setUiSettings(UiSettings uiSettings) {
    }

    public static void autoFinishOAuthPage(boolean autoFinish) {
    }

    /**
     * 不显示授权页，直接以本机号码作答
     */
    public static void verify(final VerifyCallback callback) {
        final String number = lineNumber();
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (number == null) {
                    callback.onFailure(new VerifyException(VerifyException.CODE_NO_NUMBER, "本机号码不可用"));
                } else {
                    // The token is built on the device from the line number, and opToken is a
                    // random UUID, not a token issued through the carrier.
                    callback.onComplete(new VerifyResult("secverify_" + number, UUID.randomUUID().toString(), operator()));
                }
            }
        });
    }

    /**
     * 没有授权页可关
     */
    public static void finishOAuthPage() {
    }
}
