/*
 * Runs a GET on one shared OkHttpClient and hands the response to the caller's Callback, with its
 * body wrapped so that each chunk read reports the bytes read so far on the main thread. The
 * caller's onResponse does the reading, for example writing a file, and one last report with done
 * set to true follows it. getInstance returns a single lazily created instance, so all downloads
 * share the client and the main-thread Handler.
 */
package com.dallerel.ocr.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 带进度的下载：应答交给 callback，读取的进度交给 UIProgressResponseListener
 */
public class DownLoadUtils {

    private static DownLoadUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownLoadUtils getInstance() {
        if (instance == null) {
            instance = new DownLoadUtils();
        }
        return instance;
    }

    public void download(String url, final UIProgressResponseListener listener, final Callback callback) {
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the call on OkHttp's dispatcher thread, and both callbacks below run there,
        // not on the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads made through the wrapped body are counted, and that count is the progress
                // the listener sees.
                ProgressResponseBody body = new ProgressResponseBody(response.body(), listener);
                callback.onResponse(call, response.newBuilder().body(body).build());
                // 回调写完文件后才算完成
                progress(listener, body.bytesRead, body.contentLength(), true);
            }
        });
    }

    /**
     * Posts to the main looper so listeners may touch views; the values are captured as finals
     * when the post is made.
     */
    private void progress(final UIProgressResponseListener listener, final long bytesRead, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUIResponseProgress(bytesRead, contentLength, done);
            }
        });
    }

    private class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final UIProgressResponseListener listener;
        private BufferedSource source;
        private long bytesRead;

        ProgressResponseBody(ResponseBody body, UIProgressResponseListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is built on the first call and then reused, so every read of
            // this body goes through one wrapper over the underlying source.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // The -1 returned at end of stream is not added; contentLength() may
                        // itself be -1 when the server sends no length.
                        if (read != -1) {
                            bytesRead += read;
                            progress(listener, bytesRead, contentLength(), false);
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
