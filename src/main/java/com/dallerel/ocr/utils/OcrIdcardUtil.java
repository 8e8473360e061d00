/*
 * Decodes a Base64 string and writes the bytes to savePath, returning the path, or null when the
 * file cannot be written.
 */
package com.dallerel.ocr.utils;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public class OcrIdcardUtil {

    /**
     * 把 Base64 编码的文件内容解码后存到 savePath，返回 savePath；写入失败时返回 null
     */
    public static String decoderBase64File(String base64Code, String savePath) {
        // DEFAULT accepts line breaks in the input; invalid Base64 makes decode throw
        // IllegalArgumentException, which is not caught here.
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(savePath);
            out.write(buffer);
            return savePath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
