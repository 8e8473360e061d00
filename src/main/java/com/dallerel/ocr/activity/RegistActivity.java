/*
 * Registers an account in two stages. The user first asks SMSSDK for a verification code. Then the
 * entered code is submitted to SMSSDK, and only when SMSSDK reports that submission complete does
 * the activity call the server's regist endpoint with the phone number, password and device
 * identifiers. main finds the views, sets up the countdown button, registers the SMSSDK event
 * handler, and reads device identifiers if READ_PHONE_STATE is already granted. The fields phone,
 * pwd and vercode are captured on the register click and read later by the SMSSDK callback;
 * mHandler carries error text and the progress-dialog request from that callback to the UI thread.
 */
package com.dallerel.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.RegistBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.custom.CountdownTextView;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RegistActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Send-code button. A click starts a 60-second countdown, and the countdown's start listener
     * is what actually asks SMSSDK to send the code.
     */
    private CountdownTextView mCountDownTextView;
    private EditText mobile;
    private TextView regist;
    private EditText code;
    private EditText password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("注册");
        mCountDownTextView = findViewById(R.id.send_code);
        mobile = findViewById(R.id.mobile);
        code = findViewById(R.id.code);
        password = findViewById(R.id.password);
        findViewById(R.id.regist).setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.privacy_agreement).setOnClickListener(this);
        // Created here on the main thread, so its messages are handled on the main thread. It
        // reacts to ERR (toast of msg.obj) and DIALOG_SHOW (show pd); any other code, such as the
        // 0 sent after a code is delivered, is ignored.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == ERR) {
                    ToastUtil.show((String) msg.obj);
                } else if (msg.what == DIALOG_SHOW) {
                    pd.show();
                }
            }
        };
        // count needs mCountDownTextView, which is assigned above. doAddRegist registers the
        // SMSSDK handler before the user can request a code, so no SMSSDK event is missed.
        count();
        doAddRegist();

        //检测手机是否有权限
        int phoneStatePermission = ContextCompat.checkSelfPermission(this.getApplication(), Manifest.permission.READ_PHONE_STATE);
        LogUtils.e("phoneStatePermission:" + phoneStatePermission);
        // If the permission is granted, identifiers are read now; otherwise they are requested
        // asynchronously. If the user denies, imei and mac stay "" and registration still sends
        // those empty strings.
        if (phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
            getImei();
        } else {
            requestPermission();
        }
    }

    /**
     * The rationale callback continues the request at once without showing any explanation. A
     * grant reads the identifiers; a denial is only logged.
     */
    private void requestPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.e(mTag, "用户给权限");
                        getImei();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.e(mTag, "用户拒绝权限");
                    }
                })
                .start();
    }

    private void getImei() {
        // Below Android 10 (Q) the identifiers are read through CommonUtils. On Q and later
        // nothing is read, so imei and mac keep their initial "" values.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imei = CommonUtils.getIMEI(mContext);
            mac = CommonUtils.getMacAddress();
            LogUtils.e(CommonUtils.getIMEI(mContext));
            LogUtils.e(CommonUtils.getMacAddress());
        }
    }


    /**
     * Configures the send-code button. A click with a non-empty number calls startCountDown(60L),
     * which with the SECONDS unit lasts 60 seconds. The start listener then requests the SMS, and
     * the finish listener restores the normal background.
     */
    private void count() {
        mCountDownTextView.setNormalText("获取验证码")
                .setCountDownText("重新获取(", "s)")
                .setCloseKeepCountDown(false)                        //设置关闭页面时保持倒计时
                .setCountDownClickable(false)                        //设置倒计时过程中文字是否可以点击
                .setShowFormatTime(false)                         //设置会自动格式化时间的显示格式
                .setIntervalUnit(TimeUnit.SECONDS)                    //设置自增处理时间的单位
                .setOnCountDownStartListener(new CountdownTextView.OnCountDownStartListener() {
                    @Override
                    public void onStart() {
                        //倒计时开始时触发的接口，可在此接口中获取可能触发的控件、功能(只有调用了start方法后才会触发)
                        SMSSDK.getVerificationCode("86", mobile.getText().toString().trim());
                    }
                })
                .setOnCountDownTickListener(new CountdownTextView.OnCountDownTickListener() {
                    @Override
                    public void onTick(long time) {
                        //倒计时过程中触发的接口，可在此接口中获取当前倒计时（文本格式倒计时、时间戳格式倒计时）、
                        //已经过的时间或将要走的时间（注：只有启动了文本格式倒计时功能后会返回此两个时间）
                        LogUtils.e("------", "onTick: " + time);
                    }
                })
                .setOnCountDownFinishListener(new CountdownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        // Undoes the grey background set when the countdown started, marking the
                        // button usable again.
                        mCountDownTextView.setBackgroundResource(R.drawable.bg_comm_save);
                        //倒计时结束时触发的接口
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an empty number neither the countdown nor the SMS request starts.
                        // The "sent" toast in the other branch appears before SMSSDK has reported
                        // anything.
                        if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
                            ToastUtil.show("请输入手机号");
                        } else {
                            ToastUtil.show("发送成功");
                            mCountDownTextView.startCountDown(60L);
                            mCountDownTextView.setBackgroundResource(R.drawable.bg_comm_save_gry);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_agreement:   //用户协议
                // Agreement links come from the first info entry of the app config. If the config
                // is not loaded or the URL is empty, the click does nothing.
                if (App.getConfigBean() == null) {
                    return;
                }
                String userAgreement = App.getConfigBean().getData().getInfo().get(0).getUser_agreement();
                if (TextUtils.isEmpty(userAgreement)) {
                    return;
                }
                WebViewActivity.forward(mContext, userAgreement);
                break;
            case R.id.privacy_agreement:    //隐私协议
                if (App.getConfigBean() == null) {
                    return;
                }
                String privacy_agreement = App.getConfigBean().getData().getInfo().get(0).getPrivacy_agreement();
                if (TextUtils.isEmpty(privacy_agreement)) {
                    return;
                }
                WebViewActivity.forward(mContext, privacy_agreement);
                break;
            case R.id.regist:   //注册
                // Stored in fields rather than locals because the SMSSDK callback reads them after
                // this method returns; each click overwrites them.
                phone = mobile.getText().toString().trim();
                pwd = password.getText().toString().trim();
                vercode = code.getText().toString().trim();
                // Checks run in order: number, code, password, then length. The first failure
                // shows its toast and stops, e.g. a 5-character password such as "abc12" is
                // rejected by the length check.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(vercode)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show("请输入密码");
                    return;
                }
                if (pwd.length() < 6) {
                    ToastUtil.show("密码最低长度6位");
                    return;
                }
                // Only verifies the code with SMSSDK. The server registration runs in eventHandler
                // once this submission completes.
                SMSSDK.submitVerificationCode("86", phone, vercode);

                break;

        }
    }

    /**
     * Message codes for mHandler; ERR and DIALOG_SHOW are the ones it acts on.
     */
    public static final int ERR = 1001;
    public static final int DIALOG_DIS = 1002;
    public static final int DIALOG_SHOW = 1003;
    private Handler mHandler;
    EventHandler eventHandler;
    /**
     * Snapshot of the inputs at the last register click, used by the SMSSDK callback when calling
     * the server.
     */
    String phone;
    String pwd;
    String vercode;

    /**
     * Builds the SMSSDK callback that turns a completed code submission into the server call and
     * turns SMSSDK errors into toasts, then registers it.
     */
    private void doAddRegist() {
        eventHandler = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // Three paths: a completed submission calls the server, a completed code request
                // sends message 0 (ignored), and RESULT_ERROR extracts an error text. Other result
                // values only reach the log line.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
                        // The dialog is shown through mHandler so pd.show() runs on the handler's
                        // main thread.
                        mHandler.sendEmptyMessage(DIALOG_SHOW);
                        // Sends the snapshot phone and pwd plus imei and mac, which are "" when
                        // they were never read. The first consumer handles a parsed reply and the
                        // second handles a request failure.
                        RetrofitManager.getInstance("").regist(phone, pwd,imei,mac, new Consumer<RegistBean>() {
                            @Override
                            public void accept(RegistBean registBean) throws Exception {
                                pd.dismiss();
                                // Code 0 means success: a toast, an analytics sign-in recorded
                                // under "regist" with the phone number, and the screen closes. Any
                                // other code shows the server's msg and stays open.
                                if (registBean.getData().getCode() == 0) {
                                    ToastUtil.show("注册成功");
                                    MobclickAgent.onProfileSignIn("regist", phone);
                                    finish();
                                } else {
                                    ToastUtil.show("注册失败：" + registBean.getData().getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                pd.dismiss();
                                ToastUtil.show("服务器错误");
                            }
                        });

                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 验证码已发送
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    if (result == SMSSDK.RESULT_ERROR) {
                        pd.dismiss();
                        // In the error case data is cast to a Throwable. A non-empty message is
                        // used as-is, but if it parses as JSON with a "description" key that value
                        // replaces it. For example, {"description":"x"} shows "x", while plain
                        // text fails to parse and is shown unchanged.
                        Throwable throwable = (Throwable) data;
                        Message msg = new Message();
                        msg.what = ERR;

                        String err = throwable.getMessage();
                        if (err != null && !err.equals("")) {
                            msg.obj = err;
                            try {
                                JSONObject errorJson = new JSONObject(err);
                                if (errorJson.has("description")) {
                                    msg.obj = errorJson.getString("description");
                                }
                            } catch (Exception e) {

                            }
                        }
                        // The toast is shown by mHandler on the main thread.
                        mHandler.sendMessage(msg);
                    }
                }
                // Logs every event, whatever its result.
                LogUtils.e("Register", "event = " + event + ", result = " + result + ", data = " + data.toString());
            }

        };
        // 注册监听器
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    protected void onDestroy() {
        // Removes the handler registered in doAddRegist so SMSSDK stops calling back into this
        // destroyed activity.
        SMSSDK.unregisterEventHandler(eventHandler);
        super.onDestroy();
    }


    /**
     * Sent with the registration request; they are replaced only by getImei.
     */
    private String imei = "";
    private String mac = "";
}
