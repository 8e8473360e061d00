/*
 * Resolves a Uri to a path: a file Uri gives its own path, and any other Uri is queried through
 * the ContentResolver for the MediaStore DATA column of the first row.
 */
package com.dallerel.ocr.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a file:// or content:// Uri into a file system path.
 */
public class FileUriUtils {

    public static String getByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        // null when the query returns no cursor or no rows.
        return path;
    }
}
