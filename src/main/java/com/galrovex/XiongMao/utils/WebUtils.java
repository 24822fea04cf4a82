/*
 * Applies one set of WebView settings used by every page (JavaScript and DOM storage on, pinch
 * zoom without buttons, width-fitted layout), then loads the address.
 */
package com.galrovex.XiongMao.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 按各页面相同的设置加载网页，链接在本 WebView 中打开
 */
public class WebUtils {
    public static void setWeb(WebView webView, String url, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setInitialScale(5);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // With overview mode, the page is laid out wide and zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        // Loading the link in the same view and returning true keeps navigation inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }
}
