/*
 * Logs the user in through Mob SecVerify one-tap verification, with LoginActivity as the fallback
 * screen. main() runs a pre-verification and, on success, verify() registers the custom auth-page
 * views and settings and opens the auth page. When the page returns a token, it is sent to
 * loginByVerify together with the operator token, the operator, the app signature MD5 and the imei
 * and mac fields. A code of 0 stores the session token and user id in App and SpUtil, posts
 * LoginEvent and then loads the user profile. In parallel, imei and mac are filled by getImei()
 * after the phone-state permission check, and they are read only when the login request is built.
 */
package com.dallerel.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mob.MobSDK;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.tools.utils.DeviceHelper;
import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.LoginBean;
import com.dallerel.ocr.bean.UserInfo;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.event.LoginEvent;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.CustomizeUtils;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.SpUtil;
import com.dallerel.ocr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MobLoginActivity extends AbsActivity {
    /**
     * Device identifiers sent with the login request. They stay empty on Android 10 and later,
     * because getImei() sets them only below Q.
     */
    private String imei = "";
    private String mac = "";

    @Override
    protected void main() {
        super.main();
        Log.e("Launcher", "isSupport = " + SecVerify.isVerifySupport());
        // Pre-verification has to succeed before the auth page is opened in verify(). On failure, or
        // when verification is not supported at all, the code falls back to LoginActivity. The
        // progress dialog shown here is dismissed on that failure and in the verify callbacks of verify().
        if (SecVerify.isVerifySupport()) {
            CommonProgressDialog.showProgressDialog(mContext);
            SecVerify.preVerify(new OperationCallback() {
                @Override
                public void onComplete(Object data) {
                    LogUtils.e("isVerifySupport");
                    verify();
                }

                @Override
                public void onFailure(VerifyException e) {
                    LogUtils.e("notVerifySupport:" + e.toString());
                    CommonProgressDialog.dismissProgressDialog();
                    LoginActivity.startLoginActivity(mContext);
                    finish();
                }
            });

        } else {
            LoginActivity.startLoginActivity(mContext);
            finish();
        }

        // This check runs whichever branch above was taken. imei and mac start as "" and are sent
        // in that state unless getImei() has filled them before verify() builds the login request.
        int phoneStatePermission = ContextCompat.checkSelfPermission(this.getApplication(),
                Manifest.permission.READ_PHONE_STATE);

        LogUtils.e("phoneStatePermission:" + phoneStatePermission);
        if (phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
            getImei();
        } else {
            requestPermission();
        }

    }


    /**
     * Asks for READ_PHONE_STATE through AndPermission. The rationale callback continues the
     * request at once without showing anything. A grant reads the identifiers, and a denial only
     * logs, leaving imei and mac empty.
     */
    private void requestPermission() {
        AndPermission.with(MobLoginActivity.this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(mTag, "用户给权限");
                        getImei();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(mTag, "用户拒绝权限");
                    }
                }).start();
    }
    public static final int CODE_FOR_READ_PRECISE_PHONE_STATE = 10013;
    /**
     * Below Android 10 (Build.VERSION_CODES.Q), reads the IMEI and MAC address through
     * CommonUtils. On Q and later the fields keep whatever they held before.
     */
    private void getImei() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imei = CommonUtils.getIMEI(mContext);
            mac = CommonUtils.getMacAddress();
            LogUtils.e(CommonUtils.getIMEI(mContext));
            LogUtils.e(CommonUtils.getMacAddress());
        }
    }

    /**
     * Acts only on results for CODE_FOR_READ_PRECISE_PHONE_STATE. The identifiers are read when
     * the first requested permission is granted. An empty result array, which Android delivers for
     * an interrupted request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_READ_PRECISE_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImei();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mob_login;
    }


    /**
     * Registers the views built by CustomizeUtils on the SecVerify auth page, so it must run
     * before SecVerify.verify opens that page. Only the view with id customized_view_id reacts: it
     * switches to LoginActivity and closes this screen. Clicks on any other custom view fall
     * through the switch. The title bar gets no custom views.
     */
    private void addCustomViews() {
        CustomUIRegister.addCustomizedUi(CustomizeUtils.buildCustomViews(this), new CustomViewClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.customized_view_id:
                        //切换登录方式
                        LoginActivity.startLoginActivity(mContext);
                        finish();
                        break;
                }
            }

        });
        CustomUIRegister.addTitleBarCustomizedUi(null,null);
    }

    /**
     * Registers the custom views and UI settings first, because they apply to the page that
     * SecVerify.verify opens. With autoFinishOAuthPage(false) the auth page stays open after a
     * result, so the callbacks below close it themselves with finishOAuthPage. They also dismiss
     * the progress dialog shown in main().
     */
    public void verify() {
        addCustomViews();
        SecVerify.setUiSettings(CustomizeUtils.customizeUi());
        SecVerify.autoFinishOAuthPage(false);
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                CommonProgressDialog.dismissProgressDialog();
                SecVerify.finishOAuthPage();
                LoginActivity.startLoginActivity(mContext);
                finish();

            }

            @Override
            public void onUserCanceled() {
                CommonProgressDialog.dismissProgressDialog();
                SecVerify.finishOAuthPage();
                finish();
            }

            @Override
            public void onComplete(VerifyResult data) {
                if (data != null) {
                    // MD5 of the app signature, read through Mob's DeviceHelper, goes with the
                    // login request.
                    String md5 = DeviceHelper.getInstance(MobSDK.getContext()).getSignMD5();
                    String pNumbertoken = null;
                    // The verification token is URL-encoded as UTF-8 before it is sent; a token
                    // "a+b" goes out as "a%2Bb".
                    try {
                        pNumbertoken = URLEncoder.encode(data.getToken(),"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("MainActivity","mToken = "+data.getOperator());
                    LogUtils.e("MainActivity","mToken = "+md5);
                    // Arguments in order: encoded token, operator token, operator, signature MD5,
                    // then the device identifiers. Success and error arrive in the two Consumers.
                    RetrofitManager.getInstance("").loginByVerify(pNumbertoken, data.getOpToken(), data.getOperator(), md5, imei, mac, new Consumer<LoginBean>() {
                        @Override
                        public void accept(LoginBean loginBean) throws Exception {
                            CommonProgressDialog.dismissProgressDialog();
                            // A code of 0 means the login was accepted, and the session is taken
                            // from the first entry of info. Any other code shows the server
                            // message and leaves the auth page and this screen open.
                            if (loginBean.getData().getCode() == 0) {
                                MobclickAgent.onProfileSignIn("1",loginBean.getData().getInfo().get(0).getUser_id());
                                ToastUtil.show("登陆成功");
                                App.setToken(loginBean.getData().getInfo().get(0).getToken());
                                App.setUser_id(loginBean.getData().getInfo().get(0).getUser_id());
                                // Token and user id are also saved under "token" and "userId" in
                                // SpUtil, and the profile request below reads them back from
                                // there.
                                SpUtil.getInstance().setStringValue("token", loginBean.getData().getInfo().get(0).getToken());
                                SpUtil.getInstance().setStringValue("userId", loginBean.getData().getInfo().get(0).getUser_id());
                                // EventBus subscribers learn of the login before the profile has
                                // been loaded.
                                EventBus.getDefault().post(new LoginEvent());
                                SecVerify.finishOAuthPage();
                                // This screen finishes only when the profile call returns code 0
                                // and App holds the profile. A non-zero code or a network error
                                // shows a toast and keeps the screen open.
                                RetrofitManager.getInstance("").getUserInfo(SpUtil.getInstance().getStringValue("userId"), SpUtil.getInstance().getStringValue("token"), new Consumer<UserInfo>() {
                                    @Override
                                    public void accept(UserInfo userInfo) throws Exception {
                                        if (userInfo.getData().getCode() == 0) {
                                            App.setUserInfo(userInfo);
                                            MobLoginActivity.this.finish();
                                        } else {
                                            ToastUtil.show(userInfo.getMsg());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        ToastUtil.show("服务器错误");

                                    }
                                });
                            } else {
                                ToastUtil.show(loginBean.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed login request shows an error and closes both the auth page
                            // and this screen, without falling back to LoginActivity.
                            CommonProgressDialog.dismissProgressDialog();
                            ToastUtil.show("登录失败");
                            LogUtils.e(throwable.toString());
                            LogUtils.e(throwable.getMessage());
                            SecVerify.finishOAuthPage();
                            finish();
                        }
                    });
                }
            }

            // A verification failure closes the auth page and falls back to LoginActivity.
            @Override
            public void onFailure(VerifyException e) {
                CommonProgressDialog.dismissProgressDialog();
                SecVerify.finishOAuthPage();
                LoginActivity.startLoginActivity(mContext);
                finish();
            }
        });
    }


}
