// Replacement for Luban (top.zibin:Luban, not served by Maven): compresses pictures to JPEG with
// BitmapFactory and Bitmap.compress on a worker thread; only the builder members the app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    // longest side of a compressed picture and its JPEG quality
    private static final int MAX_SIDE = 1920;
    /**
     * Luban works out its sample size from the picture's proportions and writes JPEG at quality
     * 60; this stub halves the picture until its long side fits 1920 px and writes at quality 80.
     */
    private static final int QUALITY = 80;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Files of at most this many KB are copied without compressing.
         */
        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            this.renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.compressListener = listener;
            return this;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /**
         * Accepted for the callers; this replacement has one compression level.
         */
        public Builder putGear(int gear) {
            return this;
        }

        /**
         * Compresses every loaded picture on a worker thread and empties the list.
         */
        public void launch() {
            final List<String> list = new ArrayList<>(paths);
            paths.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final String path : list) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) {
                                    compressListener.onStart();
                                }
                            }
                        });
                        try {
                            final File file = compress(path);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (compressListener != null) {
                                        compressListener.onSuccess(file);
                                    }
                                }
                            });
                        } catch (final IOException e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (compressListener != null) {
                                        compressListener.onError(e);
                                    }
                                }
                            });
                        }
                    }
                }
            }).start();
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            // Without a rename listener, this stub keeps the source's name and writes into the
            // cache directory itself. Luban instead makes up a time-based name in a subfolder of
            // the cache.
            File out = new File(dir, renameListener != null ? renameListener.rename(path) : source.getName());
            boolean same = out.getCanonicalPath().equals(source.getCanonicalPath());
            // This stub copies a file of at most ignoreBy KB to the output path. Luban hands back
            // the source file itself, unchanged.
            if (source.length() <= ignoreBy * 1024L) {
                if (!same) {
                    copy(source, out);
                }
                return out;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            OutputStream os = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                os.close();
            }
            return out;
        }

        private static void copy(File from, File to) throws IOException {
            InputStream is = new FileInputStream(from);
            OutputStream os = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            } finally {
                is.close();
                os.close();
            }
        }
    }
}
