/*
 * Shows one detail page in a WebView, taking its address from the panda_url intent extra. Links
 * clicked inside the page load in the same WebView. The hardware back key steps back through page
 * history while any remains, and otherwise the activity closes. The activity registers itself with
 * ActivityCollector when created.
 */
package com.galrovex.XiongMao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.utils.ActivityCollector;

public class KuaiDiDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.details_webview)
    WebView details_webview;
    @BindView(R.id.back)
    LinearLayout back;
    private long m_nLastExitTimeStamp;
    private int backPressCount = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuaidi_details);
        ActivityCollector.addActivity(this);
        ButterKnife.bind(this);
        // WebViewActivity sets this extra when it intercepts a detail link; initViews reads it
        // again to load the page.
        String panda_url = getIntent().getStringExtra("panda_url");
        Log.i("panda_webview_details", panda_url);
        initViews();
    }

    private void initViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Turns on JavaScript and DOM storage and uses a wide viewport with overview mode so pages
        // fit the screen width. Pinch zoom is allowed but the on-screen zoom buttons are hidden.
        details_webview.getSettings().setJavaScriptEnabled(true);
        details_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        details_webview.setInitialScale(5);
        details_webview.getSettings().setSupportZoom(true);
        details_webview.getSettings().setBuiltInZoomControls(true);
        details_webview.getSettings().setUseWideViewPort(true);
        details_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        details_webview.getSettings().setLoadWithOverviewMode(true);
        details_webview.getSettings().setDomStorageEnabled(true);
        details_webview.getSettings().setUseWideViewPort(true);
        details_webview.getSettings().setDisplayZoomControls(false);
        // Loading the url itself and returning true keeps navigation inside this WebView rather
        // than passing it to another app.
        details_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        details_webview.loadUrl(getIntent().getStringExtra("panda_url"));
        // Only a key-down of back is consumed, and only while page history exists; returning false
        // lets the activity's onBackPressed handle the key.
        details_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (details_webview.canGoBack()) {
                            details_webview.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Closes the screen outright; the key listener has already consumed back while the focused
     * WebView still had page history.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
