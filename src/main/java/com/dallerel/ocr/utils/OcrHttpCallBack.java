package com.dallerel.ocr.utils;

import com.dallerel.ocr.bean.BaseBean;

/**
 * HttpUtils 的结果回调，在发起请求的线程上回调
 */
public interface OcrHttpCallBack {

    void onSuccess(BaseBean bean);

    /**
     * @param code HTTP 状态码，请求没有得到应答时为 -1
     */
    void onError(int code, String msg);
}
