/*
 * Downloads a URL into a file on a new background thread and returns at once. An existing file is
 * left untouched, and a failed download deletes its partial file. Errors are only printed, so
 * callers get no completion or failure signal.
 */
package com.dallerel.ocr.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtil {

    /**
     * @param urlString 下载的地址
     * @param path      下载到的本地的目录
     * @param filename  文件名
     */
    public static void dowLoad(final String urlString, final String path, final String filename) {
        new Thread(new Runnable() {
            private File file;

            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                try {
                    File dir = new File(path);
                    if (!dir.exists()) {
                        // mkdir creates only the last directory level. If a parent is missing, it
                        // fails quietly, createNewFile then throws, and the run ends in the catch.
                        dir.mkdir();
                    }
                    //文件存到本地的位置
                    this.file = new File(dir, filename);
                    if (this.file.exists()) {
                        //已存在则不再下载
                        return;
                    }
                    this.file.createNewFile();
                    URL url = new URL(urlString);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    is = con.getInputStream();
                    os = new FileOutputStream(this.file);
                    //缓冲区
                    byte[] bs = new byte[1024 * 10];
                    int len;
                    //写数据
                    while ((len = is.read(bs)) != -1) {
                        os.write(bs, 0, len);
                    }
                } catch (Exception e) {
                    //删除没有下载完的文件
                    if (this.file != null) {
                        // file stays null if the failure came before it was set, and then nothing
                        // is deleted.
                        this.file.delete();
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        if (os != null) os.close();
                        if (is != null) is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
