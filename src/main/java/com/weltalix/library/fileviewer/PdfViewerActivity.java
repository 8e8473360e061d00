/*
 * Takes the file path from the intent's data Uri, then renders each page on a background thread
 * with PdfBox and appends it on the UI thread as a full-width image, in page order. The two
 * buttons wrap the same path and a handle type in a conversion event and pass it to convert, which
 * shows progress until the result comes back.
 */
package com.weltalix.library.fileviewer;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallerel.ocr.R;
import com.dallerel.ocr.utils.CommonUtils;
import com.dallerel.ocr.utils.ToastUtil;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.weltalix.library.event.ToPicEvent;
import com.weltalix.library.event.ToWordEvent;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of the PDF in the intent's data Uri one below the other, and converts it to Word
 * or to pictures.
 */
public class PdfViewerActivity extends ConvertActivity implements View.OnClickListener {

    private String path;
    private LinearLayout pages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_viewer;
    }

    @Override
    protected void main() {
        super.main();
        path = getIntent().getData().getPath();
        setTitle(new File(path).getName());
        pages = findViewById(R.id.pages);
        findViewById(R.id.to_word).setOnClickListener(this);
        findViewById(R.id.to_pic).setOnClickListener(this);
        // PdfBox's resource loader is initialised before any document is loaded below.
        PDFBoxResourceLoader.init(getApplicationContext());
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PDDocument document = PDDocument.load(new File(path));
                    PDFRenderer renderer = new PDFRenderer(document);
                    for (int i = 0; i < document.getNumberOfPages(); i++) {
                        // Pages are zero-based, so a three-page file renders pages 0, 1 and 2; the
                        // bitmap is final so the posted Runnable can capture it.
                        final Bitmap bitmap = renderer.renderImage(i);
                        // Views may only be changed on the UI thread; each page is posted in loop
                        // order, so pages appear top to bottom.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addPage(bitmap);
                            }
                        });
                    }
                    document.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show("文件打开失败");
                }
            }
        });
    }

    private void addPage(Bitmap bitmap) {
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        // Full width with wrap_content height plus adjustViewBounds lets each page keep its aspect
        // ratio.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = CommonUtils.dp2px(mContext, 5);
        pages.addView(imageView, layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_word:
                ToWordEvent toWordEvent = new ToWordEvent();
                toWordEvent.setPath(path);
                // The handle type selects the conversion carried out for this event; pdf2jpg below
                // selects pictures.
                toWordEvent.setHandle_type("pdf2word");
                convert(toWordEvent);
                break;
            case R.id.to_pic:
                ToPicEvent toPicEvent = new ToPicEvent();
                toPicEvent.setPath(path);
                toPicEvent.setHandle_type("pdf2jpg");
                convert(toPicEvent);
                break;
        }
    }
}
