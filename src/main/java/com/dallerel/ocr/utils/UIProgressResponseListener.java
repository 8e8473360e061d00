/*
 * Receives byte counts from DownLoadUtils; contentLength is -1 when the server sends no length.
 */
package com.dallerel.ocr.utils;

/**
 * 下载进度，在主线程回调；done 为 true 时下载的回调已处理完应答
 */
public abstract class UIProgressResponseListener {

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
