/*
 * Sends user feedback to the server. The content is required, while QQ and mobile are optional.
 * Both go to RetrofitManager.feedback together with the user id and token stored in App and the
 * device model. The progress dialog is dismissed in both callbacks, and the screen closes only
 * when the server returns code 0.
 */
package com.dallerel.ocr.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dallerel.ocr.App;
import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.FeedbackBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.network.RetrofitManager;
import com.dallerel.ocr.utils.ToastUtil;

import io.reactivex.functions.Consumer;

/**
 * 意见反馈：内容必填，QQ 和手机号选填
 */
public class FeedbackActivity extends AbsActivity implements View.OnClickListener {
    private EditText content;
    private EditText qq;
    private EditText mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("意见反馈");
        content = findViewById(R.id.content);
        qq = findViewById(R.id.qq);
        mobile = findViewById(R.id.mobile);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Trimmed first, so whitespace-only content counts as empty and no request is
                // sent.
                String text = content.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show("请输入反馈内容");
                    return;
                }
                pd.setMessage("提交中");
                pd.show();
                // The user id and token are passed as App holds them, null if no login has stored
                // them; Build.MODEL adds the device model name.
                RetrofitManager.getInstance("").feedback(App.getUser_id(), App.getToken(), text,
                        qq.getText().toString().trim(), mobile.getText().toString().trim(), Build.MODEL,
                        new Consumer<FeedbackBean>() {
                            @Override
                            public void accept(FeedbackBean feedbackBean) throws Exception {
                                pd.dismiss();
                                // The server's message is shown in every case; on a non-zero code
                                // the screen stays open so the user can edit and resubmit.
                                ToastUtil.show(feedbackBean.getData().getMsg());
                                if (feedbackBean.getData().getCode() == 0) {
                                    finish();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                pd.dismiss();
                                ToastUtil.show("服务器错误");
                            }
                        });
                break;
        }
    }
}
