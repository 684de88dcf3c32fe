/*
 * Shows the activity's progress bar when a page starts loading in the WebView this client is set
 * on, and hides it again when that page finishes.
 */
package com.syratra.tb_h5;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 页面加载时显示进度条，加载完隐藏。
 */
public class MyWebViewClient extends WebViewClient {

    private final MainActivity activity;

    public MyWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // Needs MainActivity.progressBar to exist before the first page starts loading.
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.progressBar.setVisibility(View.GONE);
    }
}
