/*
 * Shows the text passed in the "content" extra and fills in its translation. A background task
 * sends the text to HttpUtils.postTrans; on success the TransBean's text goes into the trans view,
 * and on error the code is shown in a toast. startTransActivity is the entry point that puts the
 * extra.
 */
package com.dallerel.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.dallerel.ocr.R;
import com.dallerel.ocr.bean.BaseBean;
import com.dallerel.ocr.bean.TransBean;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.utils.HttpUtils;
import com.dallerel.ocr.utils.OcrHttpCallBack;
import com.dallerel.ocr.utils.ToastUtil;

/**
 * 拍照翻译的结果：识别出的原文和它的译文
 */
public class TransActivity extends AbsActivity {

    private TextView content;
    private TextView trans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trans;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("翻译");
        content = findViewById(R.id.content);
        trans = findViewById(R.id.trans);
        // Null when the screen is started without the extra; the empty view is shown and the null
        // text is still sent for translation.
        final String text = getIntent().getStringExtra("content");
        content.setText(text);
        pd.show();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils.postTrans(text, new OcrHttpCallBack() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // The callback's bean is cast to TransBean, and the view update goes
                        // through runOnUiThread because the request started on a worker thread.
                        final TransBean transBean = (TransBean) bean;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                trans.setText(transBean.getText());
                            }
                        });
                        pd.dismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        pd.dismiss();
                        // Only the numeric code is shown; msg is not displayed.
                        ToastUtil.show("错误码：" + code);
                    }
                });
            }
        });
    }

    public static void startTransActivity(Context context, String text) {
        Intent intent = new Intent(context, TransActivity.class);
        intent.putExtra("content", text);
        context.startActivity(intent);
    }
}
