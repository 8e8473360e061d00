/*
 * Displays an office document inside a TbsReaderView and offers a button that hands the same file
 * to the inherited convert step as an "office2pdf" job. viewFile packs the path into the "path"
 * extra. main reads it back, titles the screen with the file name and opens the reader. onDestroy
 * stops the reader before the activity goes.
 */
package com.weltalix.library.fileviewer.tbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dallerel.ocr.R;
import com.dallerel.ocr.utils.LogUtils;
import com.tencent.smtt.sdk.TbsReaderView;
import com.weltalix.library.event.ToPdfEvent;
import com.weltalix.library.fileviewer.ConvertActivity;

import java.io.File;

/**
 * Shows an office document with the TBS reader and converts it to PDF.
 */
public class TBSFileViewActivity extends ConvertActivity {

    private String path;
    private TbsReaderView mTbsReaderView;

    /**
     * The "path" key here must match the extra that main reads back.
     */
    public static void viewFile(Context context, String path) {
        Intent intent = new Intent(context, TBSFileViewActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tbs_file_view;
    }

    @Override
    protected void main() {
        super.main();
        // Without the extra, path is null and the File constructor on the next line throws
        // NullPointerException.
        path = getIntent().getStringExtra("path");
        setTitle(new File(path).getName());
        mTbsReaderView = new TbsReaderView(mContext, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer action, Object args, Object result) {
                LogUtils.e(mTag, "onCallBackAction:" + action);
            }
        });
        ((FrameLayout) findViewById(R.id.tbsView)).addView(mTbsReaderView);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        // The reader gets the app's cache directory as its temp folder.
        bundle.putString("tempPath", getCacheDir().getPath());
        mTbsReaderView.openFile(bundle);
        findViewById(R.id.to_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToPdfEvent toPdfEvent = new ToPdfEvent();
                toPdfEvent.setPath(path);
                toPdfEvent.setHandle_type("office2pdf");
                convert(toPdfEvent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        mTbsReaderView.onStop();
        super.onDestroy();
    }
}
