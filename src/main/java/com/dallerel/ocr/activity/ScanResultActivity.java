/*
 * Shows a recognition result passed in as a name and an image file path. The name is shown in
 * brackets, the image is loaded from the file with Glide, and a WebView opens the Baidu Baike
 * entry for the name. Links are followed inside the WebView, and the title follows the loaded
 * page. startScanResultActivity builds the launching intent with the two extras main reads.
 */
package com.dallerel.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallerel.ocr.R;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.utils.LogUtils;

import java.io.File;

public class ScanResultActivity extends AbsActivity {
    private TextView tvName;
    private ImageView image;
    private WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    private String name;

    @Override
    protected void main() {
        super.main();
        setTitle("扫描结果");
        tvName = findViewById(R.id.name);
        image = findViewById(R.id.image);
        webview = findViewById(R.id.webview);
        name = getIntent().getStringExtra("name");
        tvName.setText("【" + name + "】");
        String path = getIntent().getStringExtra("path");
        // The path extra must be present, since it is wrapped in a File.
        Glide.with(mContext).load(new File(path)).into(image);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("H5-------->" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Replaces the "扫描结果" title with the page's title once each page finishes.
                setTitle(view.getTitle());
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        // Loads only for a non-empty name that is not a suffix of "非动物" or "非植物"; those labels
        // themselves leave the WebView blank.
        if(!TextUtils.isEmpty(name)&&!"非动物".endsWith(name)&&!"非植物".endsWith(name))
        webview.loadUrl("https://baike.baidu.com/item/"+name);
    }

    public static void startScanResultActivity(Context context, String name, String path) {
        // Uses the same "name" and "path" keys that main reads.
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }
}
