/*
 * Static helpers for decoding, scaling, composing and saving bitmaps, plus reading the screen
 * metrics. All writing goes through save, which compresses into a FileOutputStream on the given
 * path, replacing any file there. It prints I/O errors rather than throwing them, so callers are
 * not told when a save fails.
 */
package com.dallerel.ocr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 按采样率解码，解出的图片不小于 reqWidth x reqHeight 的一半
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while halving once more still leaves both sides at least the
        // requested size. A 4000 by 3000 image with 1000 by 750 requested stops at 4 and decodes
        // to 1000 by 750.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // 缩放到指定大小
    public static Bitmap createBitmapBySize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // 把 foreground 画在 background 的 (left, top) 处
    public static Bitmap createBitmap(Bitmap background, Bitmap foreground, int left, int top) {
        // Copied into a mutable ARGB_8888 bitmap, since a Canvas needs a mutable target, which
        // also leaves the background passed in unchanged.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(foreground, left, top, null);
        return result;
    }

    // 上下拼接两张图片
    public static Bitmap mergeBitmap(Bitmap first, Bitmap second) {
        // Width is the wider of the two and height their sum, so 100 by 50 above 80 by 30 gives
        // 100 by 80, with the area right of the narrower image left transparent.
        Bitmap result = Bitmap.createBitmap(Math.max(first.getWidth(), second.getWidth()), first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        return result;
    }

    public static void savePNG_After(Bitmap bitmap, String path) {
        save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    public static void saveJPGE_After(Context context, Bitmap bitmap, String path, int quality) {
        save(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * 把 path 处的图片缩小一半后存回
     */
    public static void saveBefore(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Each side is halved with a floor of 1, so 3000 by 2000 becomes 1500 by 1000 and a 1 by 1
        // image stays 1 by 1; the file is rewritten as JPEG whatever format it held before.
        Bitmap half = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
        save(half, path, Bitmap.CompressFormat.JPEG, 100);
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    private static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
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
