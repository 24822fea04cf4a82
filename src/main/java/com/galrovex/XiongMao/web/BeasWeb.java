/*
 * Shows a web page whose address and header title arrive in the Intent extras "URL" and "tops".
 * init wires the header controls and turns on JavaScript, DOM storage and geolocation. It exposes
 * AndroidCall to page scripts as userInfo and installs the chrome and view clients, and only then
 * loads the address, so every handler is in place for the first navigation. The host of that
 * starting address governs the rest: links on the same host load in place, other links open
 * through an ACTION_VIEW Intent, and only that host is granted location. Both the hardware back
 * key and the header back button walk the WebView history first.
 */
package com.galrovex.XiongMao.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.api.DBdata;
import com.galrovex.XiongMao.api.HttpUrl;

public class BeasWeb extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView top;
    private RelativeLayout top_back;
    private  RelativeLayout more_1;
    private RelativeLayout more_2;



    private WebView webView;
    /**
     * Read once in init; every host check below compares against the host of this value, not of
     * the page currently shown.
     */
    private String URLS = "";
    private String tops = "";

    private RelativeLayout top_sure;
    private ImageView more2;
    private ImageView more1;
    private RelativeLayout more1_rl;

    private ImageView more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beas_web);
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        Intent intent = getIntent();
        //获取链接地址
        URLS = intent.getStringExtra("URL");
        //获取标题
        tops = intent.getStringExtra("tops");
        Log.e("URLS","URLS="+URLS);

        more_2 = (RelativeLayout) findViewById(R.id.more_2);
        more2 = (ImageView) findViewById(R.id.more2);
        top_sure = (RelativeLayout) findViewById(R.id.top_sure);
        //标题
        top = (TextView) findViewById(R.id.top);

        more1_rl = (RelativeLayout) findViewById(R.id.more1_rl);
        more1 = (ImageView) findViewById(R.id.more1);
        more1_rl.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.back);
        back.setBackgroundResource(R.mipmap.fh);

        top_back = (RelativeLayout) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);

        more_2 = (RelativeLayout) findViewById(R.id.more_2);
        more_2.setOnClickListener(this);
        more_1  =(RelativeLayout) findViewById(R.id.more_1);
        more_1.setOnClickListener(this);

        //条款页面隐藏 more_1
        if(URLS.equals(HttpUrl.TiaoKuan)){
            // Hidden only when URLS equals HttpUrl.TiaoKuan character for character, so any
            // variation such as a trailing slash keeps more_1 shown.
            more_1.setVisibility(View.GONE);
        }



        more = (ImageView) findViewById(R.id.more);

        webView = (WebView) findViewById(R.id.webViews);
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //设置字体大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //是否支持Android本地存储来存储localStorage功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Page scripts call into AndroidCall as window.userInfo; only its methods marked
        // @JavascriptInterface are reachable, and they run on a WebView background thread rather
        // than the UI thread.
        webView.addJavascriptInterface(new AndroidCall(this), "userInfo");

        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Only hosts are compared, so an origin using another scheme or port on the same host
            // as URLS is still allowed; the final false means the answer is not retained and the
            // prompt returns on the next request.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                //只给本站页面定位权限
                callback.invoke(origin, TextUtils.equals(Uri.parse(origin).getHost(), Uri.parse(URLS).getHost()), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            // Each title the page reports replaces the header text, so the header follows in-place
            // navigations as well as the first page.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 设置标题
                top.setText(title);
            }
        });
       //设置获取焦点
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        //支持JS
        webView.getSettings().setJavaScriptEnabled(true);
       //重写webview
        webView.setWebViewClient(new WebViewClient() {
            // A URL with no host, such as a mailto: link, yields null, which never equals a real
            // host, so it goes outside; both branches return true, so the WebView never navigates
            // on its own here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //站外链接交给浏览器，不在带 userInfo 接口的 WebView 中打开
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(URLS).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                //本站链接在当前WebView中加载
                view.loadUrl(url);
                return true;
            }

            // Runs after every finished load, including in-place navigations, so the script is
            // injected again for each page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //通过js调用app内部的方法，进行传值
                webView.loadUrl("javascript:window.userInfo.showSource(document.getElementsByTagName('img')[0].src);");
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of BACK is consumed, and only while history exists;
                // returning false lets the Activity's own back handling run once the first page is
                // showing.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //如果当前webview 能够返回上一页
                        if (webView.canGoBack()) {
                            //返回到上一页
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        //加载url
        webView.loadUrl(URLS);
    }


    //供网页获取用户ID
    class AndroidCall {
        public Context context;  //上下文

        public AndroidCall(Context context) {
            this.context = context;
        }

        /**
         * Reads DBdata.y_usid at the moment the page asks, so a change to that static field is
         * seen by the next call.
         */
        @JavascriptInterface
        public String getUserInfo() {
            return DBdata.y_usid;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //网页能后退则后退一步，否则关闭页面
            case R.id.top_back:
                if (webView.canGoBack()) {
                    //返回到上一页
                    webView.goBack();
                } else {
                    finish();
                }
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
