/*
 * Handles phone-and-password login with two chained requests. A login result with code 0 stores
 * the token and user id in App and SpUtil and posts LoginEvent, then fetches the user info with
 * the same credentials. The screen closes only when that second request also returns code 0. The
 * progress dialog stays up until the last callback runs. The imei and mac values are read once in
 * main and sent with the login.
 */
package com.dallerel.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.LoginBean;
import com.dallerel.ocr.bean.UserInfo;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.event.LoginEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.SpUtil;
import com.dallerel.ocr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号 + 密码登录，可去注册或重置密码
 */
public class LoginActivity extends AbsActivity implements View.OnClickListener {
    private EditText mobile;
    private EditText password;
    /**
     * Stays "" unless the SDK and permission check in main passes, so login then sends empty
     * strings.
     */
    private String imei = "";
    private String mac = "";

    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("登录");
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);
        findViewById(R.id.forget_pwd).setOnClickListener(this);
        // 与一键登录相同：只在 Android 10 以下且已有电话权限时取 imei 和 mac
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = CommonUtils.getIMEI(mContext);
            mac = CommonUtils.getMacAddress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.regist:
                startActivity(new Intent(mContext, RegistActivity.class));
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(mContext, ResetPasswordctivity.class));
                break;
        }
    }

    private void login() {
        // Both fields are trimmed, so spaces around the password are dropped before it is sent,
        // and whitespace-only input is rejected as empty.
        String phone = mobile.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show("请输入密码");
            return;
        }
        pd.setMessage("登录中");
        pd.show();
        RetrofitManager.getInstance("").login(phone, pwd, imei, mac, new Consumer<LoginBean>() {
            @Override
            public void accept(LoginBean loginBean) throws Exception {
                // Code 0 means success; only the first entry of the info list is used.
                if (loginBean.getData().getCode() == 0) {
                    LoginBean.InfoBean info = loginBean.getData().getInfo().get(0);
                    // Records the sign-in with Umeng analytics under the provider "login" and the
                    // returned user id.
                    MobclickAgent.onProfileSignIn("login", info.getUser_id());
                    ToastUtil.show("登陆成功");
                    // App and SpUtil (keys "token" and "userId") are updated before LoginEvent is
                    // posted, so subscribers that read App see the new session.
                    App.setToken(info.getToken());
                    App.setUser_id(info.getUser_id());
                    SpUtil.getInstance().setStringValue("token", info.getToken());
                    SpUtil.getInstance().setStringValue("userId", info.getUser_id());
                    // Posted before the user info is fetched, so App.getUserInfo can still be null
                    // when subscribers handle it.
                    EventBus.getDefault().post(new LoginEvent());
                    RetrofitManager.getInstance("").getUserInfo(info.getUser_id(), info.getToken(), new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo userInfo) throws Exception {
                            // The dialog is dismissed here rather than in the login callback, so
                            // it spans both requests.
                            pd.dismiss();
                            if (userInfo.getData().getCode() == 0) {
                                App.setUserInfo(userInfo);
                                finish();
                            } else {
                                // The token and user id are already stored at this point; the
                                // screen stays open and only shows the server's message.
                                ToastUtil.show(userInfo.getData().getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            pd.dismiss();
                            ToastUtil.show("服务器错误");
                        }
                    });
                } else {
                    pd.dismiss();
                    ToastUtil.show(loginBean.getData().getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error from the login call itself shows a login-failed message, while an error
                // from the user-info call shows the server-error text.
                pd.dismiss();
                ToastUtil.show("登录失败");
            }
        });
    }
}
