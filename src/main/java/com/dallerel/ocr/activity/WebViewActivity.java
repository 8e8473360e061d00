/*
 * Opens the URL passed in the "url" extra in an in-app WebView with JavaScript on, keeps every
 * link the page follows inside that same view, and puts each finished page's title in the title
 * bar. forward builds and starts the launching intent, and main wires the view and loads the first
 * URL during onCreate.
 */
package com.dallerel.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallerel.ocr.R;
import com.dallerel.ocr.common.AbsActivity;
import com.dallerel.ocr.utils.LogUtils;

/**
 * 应用内网页，标题栏显示网页标题
 */
public class WebViewActivity extends AbsActivity {
    private WebView webview;

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void main() {
        super.main();
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("H5-------->" + url);
                // Loading the link here and returning true keeps navigation in this WebView, so no
                // other app is asked to open it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Goes through AbsActivity.setTitle, which does nothing when the layout has no
                // titleView.
                setTitle(view.getTitle());
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
