/*
 * Shows the user's history page in a WebView and sends detail links to their own screen. The page
 * address is the history endpoint with the stored userid appended, and links load in the same
 * WebView. The exception is any page whose address up to its first "=" equals a fixed detail
 * prefix: that load is stopped and the page opens in KuaiDiDetailsActivity. The back key walks
 * page history, and with none left it takes two presses within 2500 ms to end the process.
 */
package com.galrovex.XiongMao.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.utils.ActivityCollector;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.history_webview)
    WebView history_webview;
    @BindView(R.id.back_ll)
    LinearLayout back_ll;
    /**
     * Uptime of the last back press that showed the exit toast; it starts at 0.
     */
    private long m_nLastExitTimeStamp;
    /**
     * Incremented only to be logged on each history step back.
     */
    private int backPressCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        init();


    }

    private void init() {

        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        history_webview.getSettings().setJavaScriptEnabled(true);
        history_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        history_webview.setInitialScale(5);// 最小缩放等级
        history_webview.getSettings().setSupportZoom(true); // 支持缩放，默认为true。是下面那个的前提。
        history_webview.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        history_webview.getSettings().setUseWideViewPort(true); // 扩大比例的缩小
        history_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);   // 设置字体大小
        history_webview.getSettings().setLoadWithOverviewMode(true);
        history_webview.getSettings().setDomStorageEnabled(true);
        history_webview.getSettings().setUseWideViewPort(true);
        history_webview.getSettings().setDisplayZoomControls(false);// 隐藏webview缩放按钮
        history_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("webview_url", url);
                // Only the part before the first "=" is compared, so any id value matches; e.g.
                // the prefix followed by "=42" splits into the prefix and "42". A url without "="
                // yields itself as the only element.
                String[] url_array = url.split("=");
                Log.i("panda_details", url_array[0]);
                if ("http://webapp.example:8102/panda/show.jsp?id".equals(url_array[0])) {
                    Log.i("panda_url", "panda_url");
                    // Stops the page from showing here; the full url, id included, goes to the
                    // details screen as panda_url.
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("panda_url", url);
                    intent.setClass(WebViewActivity.this,KuaiDiDetailsActivity.class);
                    startActivity(intent);
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        // The userid comes from shared preferences, with an empty-string default when none is
        // stored.
        history_webview.loadUrl(HttpUrl.historyrecord+"?userid=" + SharedPreferencesUtil.get(this, "userid", ""));

        history_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (history_webview.canGoBack()) {
                            history_webview.goBack(); // goBack()表示返回WebView的上一页面
                            Log.i("按返回键：", String.valueOf(backPressCount++));
                            return true;
                        } else {
                            // Worked example: a press at uptime 10000 stores 10000 and shows the
                            // toast. A press at 11200 is 1200 ms later, under 2500, so the process
                            // exits. A press at 13000 instead would be 3000 ms later and would
                            // start the cycle again.
                            if (SystemClock.uptimeMillis() - m_nLastExitTimeStamp < 2500) {
                                WebViewActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                        System.exit(0);
                                        am.killBackgroundProcesses(getPackageName());
                                    }
                                });
                                onBackPressed();
                            } else {
                                m_nLastExitTimeStamp = SystemClock.uptimeMillis();
                                Toast.makeText(WebViewActivity.this, "再次返回，退出App", Toast.LENGTH_LONG).show();
                                // Consuming the first press keeps the screen open until the
                                // confirming second press.
                                return true;
                            }
                        }

                    }
                }
                return false;
            }
        });


    }


}
