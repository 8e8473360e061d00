/*
 * Starts PdfViewerActivity with the given Uri as its intent data, which that activity reads as a
 * file path.
 */
package com.weltalix.library.fileviewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a PDF in the in-app viewer.
 */
public class FileViewer {

    public static void startMuPDFActivityByUri(Context context, Uri uri) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
