/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, inside a bound
 * WebView with a title bar and a back control. onCreate binds the views, registers the activity
 * with ActivityCollector and calls init. init configures the WebView settings, attaches the title
 * and link handlers, and only then loads the address. Links followed inside the page stay in this
 * WebView, and the page title replaces the header text. The back key walks the WebView history
 * before it closes the activity.
 */
package com.galrovex.XiongMao.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.utils.ActivityCollector;

public class WebViewActivity_zaiku extends BaseActivity {
    @BindView(R.id.history_webview)
    WebView history_webview;
    @BindView(R.id.titles)
    TextView titles;
    @BindView(R.id.back_ll)
    LinearLayout back_ll;
    private String URL;
    /**
     * Counter that only feeds the log line written each time the back key steps back one page.
     */
    private int i=1;
    private long m_nLastExitTimeStamp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_zaiku);
        URL = getIntent().getStringExtra("url");
        // Binding must come before init, because init dereferences history_webview, titles and
        // back_ll, which stay null until WebViewActivity_zaiku_ViewBinding assigns them.
        ButterKnife.bind(this);
        // Registers the activity so that ActivityCollector.finishAll, which is called after a
        // successful password change, also covers it.
        ActivityCollector.addActivity(this);
        init();
    }



    private void init() {
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

		history_webview.getSettings().setJavaScriptEnabled(true);//允许js代码
        history_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        history_webview.setInitialScale(5);//缩放
        history_webview.getSettings().setSupportZoom(true);
        history_webview.getSettings().setBuiltInZoomControls(true);//显示放大缩小，改成false则不显示
        history_webview.getSettings().setUseWideViewPort(true);// 可任意比例缩放
        history_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);// 文本字体为常规大小
        history_webview.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        history_webview.getSettings().setDomStorageEnabled(true);
        history_webview.getSettings().setUseWideViewPort(true);// 可任意比例缩放
        history_webview.getSettings().setDisplayZoomControls(false);// false隐藏放大缩小的按钮
        // Each time the page reports its title, the title is copied into the header TextView, so
        // the header follows navigation inside the WebView.
        history_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView,String s){
                super.onReceivedTitle(webView,s);
                titles.setText(s);
            }
        });
        history_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//打开网页时不调用系统浏览器， 而是在本WebView中显示
                // Returning true after loadUrl marks the navigation as handled here, so WebView
                // does not also process the original request.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//加载页面时
                super.onPageStarted(view, url, favicon);
            }
        });

        // The page is loaded only after both clients are attached, so the first page already gets
        // title updates and in-view link handling.
        history_webview.loadUrl(URL);

        history_webview.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled, so one back press acts once rather than again on
                // key up.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        // With history available, the key steps back one page and is consumed; on
                        // the first page the activity finishes and the event is returned as
                        // unconsumed.
                        if (history_webview.canGoBack()) {
                            history_webview.goBack();
                            Log.i("按返回键：",String.valueOf(i++));
                            return true;
                        } else {
                          finish();
                        }



                    }
                }
                return false;
            }
        });



    }


}
