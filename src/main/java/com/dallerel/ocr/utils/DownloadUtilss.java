/*
 * Downloads a URL into dir/fileName on OkHttp's thread, copying the body in 8 KB chunks and
 * reporting whole-percent progress. Each progress, success or error callback is posted to the main
 * thread. On any failure the partly written file is deleted before onError. The type argument only
 * appears in the log line.
 */
package com.dallerel.ocr.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件到 dir/fileName，回调都在主线程
 */
public class DownloadUtilss {

    /**
     * Static, so every instance shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Throwable e);
    }

    public void download(String type, File dir, String fileName, String url, final Callback callback) {
        LogUtils.e("DownloadUtilss", type + " " + url);
        final File file = new File(dir, fileName);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException so it takes the same cleanup path as
                    // a broken connection.
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败：" + response.code());
                    }
                    long total = response.body().contentLength();
                    InputStream is = response.body().byteStream();
                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            sum += len;
                            // Without a Content-Length, total is -1 and no progress is posted.
                            // With one, 4096 of 8192 bytes gives 4096*100/8192 = 50. Multiplying
                            // before dividing keeps whole-percent precision, and sum is a long, so
                            // sum*100 does not overflow on large files.
                            if (total > 0) {
                                final int progress = (int) (sum * 100 / total);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        os.close();
                    }
                } catch (IOException e) {
                    file.delete();
                    error(callback, e);
                    // return skips the success post, and the outer finally still closes the
                    // response.
                    return;
                } finally {
                    response.close();
                }
                // Reached only after the loop has written the whole stream and the output file is
                // closed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(file);
                    }
                });
            }
        });
    }

    private void error(final Callback callback, final Throwable e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
