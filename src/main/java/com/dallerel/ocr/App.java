/*
 * Holds the running Application instance and the logged-in session in static fields, so any screen
 * can reach them without a Context. onCreate stores the instance first and then starts the ad,
 * Mob, Umeng analytics and Bugly SDKs. Screens read and write the token, user id, user info and
 * config bean through the static accessors. isDebuggable reads flags from mInstance, so it works
 * only after onCreate has run.
 */
package com.dallerel.ocr;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.bean.UserInfo;
import com.dallerel.ocr.utils.TTAdManagerHolder;
import com.dallerel.ocr.utils.VersionUtil;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {

    /**
     * Assigned in onCreate before any SDK starts; until then it is null and isDebuggable would
     * throw a NullPointerException.
     */
    public static App mInstance;

    /**
     * These session values exist only in memory for the life of the process; LoginActivity also
     * writes the token and user id to SpUtil so they outlast a restart.
     */
    private static String token;
    private static String user_id;
    private static UserInfo userInfo;
    private static AppConfigBean configBean;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        TTAdManagerHolder.init(this);
        MobSDK.init(this);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", VersionUtil.getAppMetaData("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 可调试的版本（开发版）才记录请求和响应的内容
     */
    public static boolean isDebuggable() {
        // Masks the flags with FLAG_DEBUGGABLE; a non-zero result means the installed build is
        // marked debuggable.
        return (mInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        App.token = token;
    }

    public static String getUser_id() {
        return user_id;
    }

    public static void setUser_id(String user_id) {
        App.user_id = user_id;
    }

    /**
     * 为 null 表示未登录
     */
    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        App.userInfo = userInfo;
    }

    public static AppConfigBean getConfigBean() {
        return configBean;
    }

    public static void setConfigBean(AppConfigBean configBean) {
        App.configBean = configBean;
    }
}
