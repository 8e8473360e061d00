/*
 * Streams the bytes of one file into another path in 8 KB chunks, printing any I/O error instead
 * of throwing it.
 */
package com.dallerel.ocr;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies photo files between document folders.
 */
public class FileUtils {

    /**
     * Copies the file at srcPath to dstPath, overwriting it. Errors are only logged.
     */
    public static void copyFile(String srcPath, String dstPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            // Opened only after the source opens, so a missing source leaves dstPath untouched; an
            // existing destination is truncated.
            out = new FileOutputStream(dstPath);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream; only len bytes are written because the last chunk
            // is usually shorter than the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A stream is still null here when its open failed, so only the streams that were
            // opened get closed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
