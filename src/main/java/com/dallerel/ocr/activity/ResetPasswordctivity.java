/*
 * Resets a password with the same two-stage SMS flow as registration. The countdown button
 * requests a code, and submit validates the fields, shows the progress dialog and submits the code
 * to SMSSDK. When SMSSDK reports the submission complete, the server's resetPwd endpoint is
 * called. Unlike registration, nothing is snapshotted: the callback reads the EditTexts at the
 * moment it runs. mHandler only shows ERR toasts, and the SMSSDK handler is unregistered in
 * onDestroy.
 */
package com.dallerel.ocr.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.ResetPwdBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.custom.CountdownTextView;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.LogUtils;
import com.dallerel.ocr.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ResetPasswordctivity extends AbsActivity implements View.OnClickListener {
    private CountdownTextView mCountDownTextView;
    private EditText mobile;
    private EditText code;
    private EditText new_pwd;
    private EditText new_pwd2;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_passwordctivity;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("重置密码");

        mCountDownTextView=findViewById(R.id.send_code);
        mobile=findViewById(R.id.mobile);
        code=findViewById(R.id.code);
        new_pwd=findViewById(R.id.new_pwd);
        new_pwd2=findViewById(R.id.new_pwd2);
        findViewById(R.id.submit).setOnClickListener(this);

        // Handles only ERR. The DIALOG_SHOW sent by the callback is ignored, so the dialog stays
        // visible only because onClick already showed it.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == ResetPasswordctivity.ERR) {
                    ToastUtil.show((String) msg.obj);
                }
            }
        };
        // The countdown and SMSSDK handler are set up before any user input, in the same order as
        // registration.
        count();
        doAddRegist();
    }

    /**
     * A click with a non-empty number starts a 60-second countdown. The start listener requests
     * the SMS, and the finish listener restores the background.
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
                        SMSSDK.getVerificationCode("86",mobile.getText().toString().trim());
                    }
                })
                .setOnCountDownTickListener(new CountdownTextView.OnCountDownTickListener() {
                    @Override
                    public void onTick(long time) {
                        //倒计时过程中触发的接口，可在此接口中获取当前倒计时（文本格式倒计时、时间戳格式倒计时）、
                        //已经过的时间或将要走的时间（注：只有启动了文本格式倒计时功能后会返回此两个时间）
                        LogUtils.e("------","onTick: "+time);
                    }
                })
                .setOnCountDownFinishListener(new CountdownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        mCountDownTextView.setBackgroundResource(R.drawable.bg_comm_save);
                        //倒计时结束时触发的接口
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty number starts nothing. The "sent" toast appears before SMSSDK
                        // reports a result.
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
        // Checks run in order: number, code, new password, confirmation, equality, length. Length
        // is checked on the confirmation after equality, so it covers both. E.g. "abc123" vs
        // "abc124" fails as a mismatch, while "abc12" twice fails on length.
        switch (v.getId()){
            case R.id.submit:{
                if(TextUtils.isEmpty(mobile.getText().toString().trim())){
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if(TextUtils.isEmpty(code.getText().toString().trim())){
                    ToastUtil.show("请输入验证码");
                    return;
                }

                if(TextUtils.isEmpty(new_pwd.getText().toString().trim())){
                    ToastUtil.show("请输入新密码");
                    return;
                }
                if(TextUtils.isEmpty(new_pwd2.getText().toString().trim())){
                    ToastUtil.show("请确认新密码");
                    return;
                }
                if(!new_pwd2.getText().toString().trim().equals(new_pwd.getText().toString().trim())){
                    ToastUtil.show("两次输入的密码不一致");
                    return;
                }
                if(new_pwd2.getText().toString().trim().length()<6){
                    ToastUtil.show("密码最低长度6位");
                    return;
                }
                // Shown before submission and dismissed either by the server consumers or by the
                // SMSSDK error branch.
                pd.setMessage("提交中");
                pd.show();
                // Only verifies the code; the server reset happens in eventHandler after this
                // completes.
                SMSSDK.submitVerificationCode("86", mobile.getText().toString().trim(), code.getText().toString().trim());
                break;}
        }

    }

    /**
     * Message codes for mHandler; only ERR is acted on.
     */
    public static final int ERR = 1001;
    public static final int DIALOG_DIS = 1002;
    public static final int DIALOG_SHOW = 1003;
    private Handler mHandler;
    EventHandler eventHandler;

    /**
     * Builds and registers the SMSSDK callback that turns a completed code submission into the
     * server reset.
     */
    private void doAddRegist() {
        eventHandler = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
                        mHandler.sendEmptyMessage(DIALOG_SHOW);
                        // Reads the fields when the callback runs, so edits made after tapping
                        // submit change what is sent. The confirmation is sent alongside the new
                        // password.
                        RetrofitManager.getInstance("").resetPwd(
                                mobile.getText().toString().trim(),
                                new_pwd.getText().toString().trim(),
                                new_pwd2.getText().toString().trim(),
                                new Consumer<ResetPwdBean>() {
                            @Override
                            public void accept(ResetPwdBean resetPwdBean) throws Exception {
                                pd.dismiss();
                                // Code 0 shows success and closes the screen; any other code shows
                                // the server's msg.
                                if (resetPwdBean.getData().getCode() == 0) {
                                    ToastUtil.show("重置密码成功");
                                    finish();
                                } else {
                                    ToastUtil.show(resetPwdBean.getData().getMsg());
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
                    // Same error extraction as registration: the Throwable message is shown, or
                    // its JSON "description" value when present.
                    if (result == SMSSDK.RESULT_ERROR) {
                        pd.dismiss();
                        Throwable throwable = (Throwable) data;
                        Message msg = new Message();
                        msg.what = ResetPasswordctivity.ERR;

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
        // Removes the handler registered in doAddRegist so callbacks stop after destruction.
        SMSSDK.unregisterEventHandler(eventHandler);
        super.onDestroy();
    }

}
