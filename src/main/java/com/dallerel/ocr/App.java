package com.dallerel.ocr;

import android.app.Application;

import com.dallerel.ocr.bean.AppConfigBean;
import com.dallerel.ocr.bean.UserInfo;

public class App extends Application {

    public static App mInstance;

    private static String token;
    private static String user_id;
    private static UserInfo userInfo;
    private static AppConfigBean configBean;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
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
