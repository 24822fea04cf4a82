/*
 * Shows the shopping web page for the stored user id in a WebView and lets the user scan a code by
 * tapping the avatar icon. The scan result comes back through onActivityResult, is posted to the
 * server on a background task, and the WebView is then set up and loaded again on the main thread.
 * Links open inside the WebView, except detail pages, which are handed to KuaiDiDetailsActivity. A
 * back press walks WebView history first; on the first page, two presses within 2500 ms end the
 * process, and a "notice" broadcast refreshes the page.
 */
package com.galrovex.XiongMao.Fragment;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.activity.CaptureActivity;
import com.galrovex.XiongMao.MyApplication;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.activity.KuaiDiDetailsActivity;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.utils.HttpUtils;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;
import com.galrovex.XiongMao.utils.WebUtils;

import java.util.HashMap;

public class ZaiJiaFragment extends TabFragment implements View.OnClickListener {


    @BindView(R.id.iv_avatar_qianshou)
    ImageView iv_avatar_qianshou;
    /**
     * Not bound by ButterKnife but looked up in init, so it stays null until init has run.
     */
    WebView zaijia_webview;
    /**
     * Uptime in ms of the last back press on the first page; it starts at 0, so a first press
     * almost always lands outside the 2500 ms window.
     */
    private long m_nLastExitTimeStamp;

    /**
     * Marks the scanner's reply so onActivityResult can tell it from other results.
     */
    private static final int REQ_CODE = 1028;
    /**
     * Created and registered in onCreateView and unregistered in onDestroyView; the two must stay
     * paired, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    NoticeBroadcastReceiver receiver;
    /**
     * Kept so that init can find the WebView in the inflated layout.
     */
    private View view;

    /**
     * Counts back steps taken inside the WebView for the log; the post-increment logs 1 on the
     * first step, then 2, and so on.
     */
    private int backPressCount = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zaijia_fragment, container, false);
        // Must run before init, which sets a click listener on the bound avatar view and would
        // otherwise hit a null field.
        ButterKnife.bind(this, view);
        init();
        // Any broadcast with action "notice" reloads the shopping page. The receiver is registered
        // on the activity each time the view is created and unregistered when it is destroyed.
        IntentFilter filter = new IntentFilter("notice");
        receiver = new NoticeBroadcastReceiver();
        getActivity().registerReceiver(receiver, filter);
        return view;
    }

    private void init() {

        // Needs the view field set by onCreateView, so init must not run before inflation.
        zaijia_webview = ((WebView) view.findViewById(R.id.zaijia_webview));

        iv_avatar_qianshou.setOnClickListener(this);

        //---支持javascript----
        zaijia_webview.getSettings().setJavaScriptEnabled(true);
        zaijia_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        zaijia_webview.setInitialScale(5);

        //---设置可以支持缩放----
        zaijia_webview.getSettings().setSupportZoom(true);

        //----设置出现缩放工具----
        zaijia_webview.getSettings().setBuiltInZoomControls(true);

        //-自适应屏幕
        zaijia_webview.getSettings().setUseWideViewPort(true);
        //----设置页面适应手机屏幕宽度----
        zaijia_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        zaijia_webview.getSettings().setLoadWithOverviewMode(true);
        zaijia_webview.getSettings().setDomStorageEnabled(true);//缓存
        zaijia_webview.getSettings().setUseWideViewPort(true);
        zaijia_webview.getSettings().setDisplayZoomControls(false);// zoom 控制条
        zaijia_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("webview_url", url);
                // Splits at every '=', so split[0] is the URL up to the first '='. Any id value
                // then matches, e.g. "show.jsp?id=42" gives "show.jsp?id". A URL with no '=' is
                // compared whole.
                String[] split = url.split("=");
                Log.i("panda_details", split[0]);

                // Only the detail page is intercepted; every other URL loads normally in the
                // WebView.
                if (("http://panda.example:8102/panda/show.jsp?id").equals(split[0])) {
                    Log.i("panda_url", "panda_url");
                    // The page is stopped and its full URL, id included, goes to
                    // KuaiDiDetailsActivity in the "panda_url" extra, so the detail view opens
                    // there instead.
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("panda_url", url);
                    intent.setClass(getActivity(), KuaiDiDetailsActivity.class);
                    startActivity(intent);
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        // The userid comes from shared preferences with "" as the default, so with no stored id
        // the URL ends in "?userid=".
        zaijia_webview.loadUrl(HttpUrl.zaijiashopping + "?userid=" + SharedPreferencesUtil.get(getActivity(), "userid", ""));


        zaijia_webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:   //监听返回键
                            if (zaijia_webview.canGoBack()) {  //如果当前加载的WebView标签页可以向后返回
                                zaijia_webview.goBack(); //WebView后返回
                                Log.i("按返回键：", String.valueOf(backPressCount++));
                                return true;
                            } else {  //如果当前的WebView已经是最后的页面，按返回键退出程序
                                // Worked example: a warning press at uptime 10000 ms sets the
                                // timestamp; a second press at 11200 ms gives 1200 < 2500 and
                                // exits, while one at 13000 ms gives 3000, warns again and
                                // restarts the window.
                                if (SystemClock.uptimeMillis() - m_nLastExitTimeStamp < (2500)) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityManager activityMgr = (ActivityManager) getActivity().
                                                    getSystemService(Context.ACTIVITY_SERVICE);
                                            System.exit(0);
                                            activityMgr.killBackgroundProcesses(getActivity().getPackageName());

                                        }
                                    });
                                    // After onBackPressed the switch breaks out and onKey returns
                                    // false, so the key is not consumed on this path.
                                    getActivity().onBackPressed();
                                } else {
                                    // A first press on the first page starts the window and warns.
                                    // The key is consumed, so the activity stays open.
                                    m_nLastExitTimeStamp = SystemClock.uptimeMillis();
                                    Toast.makeText(getActivity(), "再次返回，退出App", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                            }
                            break;
                    }
                }
                // All other keys go on to default handling.
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {

            case R.id.iv_avatar_qianshou: {
                // The result returns to this fragment's onActivityResult under REQ_CODE.
                startActivityForResult(new Intent(MyApplication.getInstance(), CaptureActivity.class), REQ_CODE);
            }
            break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled scan also reaches this block.
        if (requestCode == REQ_CODE) {
            try {
                // If the scanner returns no Intent, data is null and the NullPointerException is
                // caught and only printed, so nothing is sent.
                String result = data.getStringExtra("qrcode_result");
                Toast.makeText(getActivity(), "扫码结果：" + result, Toast.LENGTH_SHORT).show();
                // Sends the scanned text to the server; the toast above shows it first, "null" if
                // the extra was absent.
                getZaiJiaMessage(result);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }


        }
    }

    private void getZaiJiaMessage(final String saomiao) {
        // The HTTP post in doInBackground runs off the main thread; onPostExecute then returns to
        // the main thread to touch the WebView.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                return getZaiJiaData(saomiao);
            }

            @Override
            protected void onPostExecute(String result) {

                // Runs on the main thread, where the WebView may be touched; nothing is left to
                // update once the user has left the screen.
                if (getActivity() != null) {
                    dealwithZaiJiaData(result);
                }
                super.onPostExecute(result);
            }
        }.execute();

    }

    /**
     * Applies the same settings, WebViewClient and key listener as init and loads the shopping
     * page with the stored userid again, replacing the listeners set there.
     */
    private void dealwithZaiJiaData(String result) {
        //---支持javascript----
        zaijia_webview.getSettings().setJavaScriptEnabled(true);
        zaijia_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        zaijia_webview.setInitialScale(5);

        //---设置可以支持缩放----
        zaijia_webview.getSettings().setSupportZoom(true);

        //----设置出现缩放工具----
        zaijia_webview.getSettings().setBuiltInZoomControls(true);

        //-自适应屏幕
        zaijia_webview.getSettings().setUseWideViewPort(true);
        //----设置页面适应手机屏幕宽度----
        zaijia_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        zaijia_webview.getSettings().setLoadWithOverviewMode(true);
        zaijia_webview.getSettings().setDomStorageEnabled(true);//缓存
        zaijia_webview.getSettings().setUseWideViewPort(true);
        zaijia_webview.getSettings().setDisplayZoomControls(false);// zoom 控制条
        zaijia_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("webview_url", url);
                String[] split = url.split("=");
                Log.i("panda_details", split[0]);

                if (("http://panda.example:8102/panda/show.jsp?id").equals(split[0])) {
                    Log.i("panda_url", "panda_url");
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("panda_url", url);
                    intent.setClass(getActivity(), KuaiDiDetailsActivity.class);
                    startActivity(intent);
                }
                super.onPageStarted(view, url, favicon);

            }

        });
        // Same URL as in init, rebuilt from the current stored userid.
        zaijia_webview.loadUrl(HttpUrl.zaijiashopping + "?userid=" + SharedPreferencesUtil.get(getActivity(), "userid", ""));
        zaijia_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:   //监听返回键
                            if (zaijia_webview.canGoBack()) {  //如果当前加载的WebView标签页可以向后返回
                                zaijia_webview.goBack(); //WebView后返回
                                Log.i("按返回键：", String.valueOf(backPressCount++));
                                return true;

                            } else {  //如果当前的WebView已经是最后的页面，按返回键退出程序

                                // Same 2500 ms double-press rule as in init, sharing the one
                                // m_nLastExitTimeStamp field.
                                if (SystemClock.uptimeMillis() - m_nLastExitTimeStamp < (2500)) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            ActivityManager activityMgr = (ActivityManager) getActivity().
                                                    getSystemService(Context.ACTIVITY_SERVICE);
                                            System.exit(0);
                                            activityMgr.killBackgroundProcesses(getActivity().getPackageName());
                                        }
                                    });
                                    getActivity().onBackPressed();
                                } else {
                                    m_nLastExitTimeStamp = SystemClock.uptimeMillis();
                                    Toast.makeText(getActivity(), "再次返回，退出App", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onCreateView; since each onCreateView registers a new
        // receiver, this keeps at most one registered per view.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Runs on the AsyncTask's background thread; posts the scanned code as "no" and the stored
     * userid to HttpUrl.zaijiaSaomiao and returns whatever HttpUtils.newpost gives back.
     */
    private String getZaiJiaData(String saomiao) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("no", saomiao);
        stringHashMap.put("userid", String.valueOf(SharedPreferencesUtil.get(getActivity(), "userid", "")));
        String result = HttpUtils.newpost(stringHashMap, HttpUrl.zaijiaSaomiao);
        return result;
    }


    /**
     * Inner class, so it reaches the fragment's WebView and activity; it is registered for the
     * "notice" action only.
     */
    class NoticeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs the "qianshou" extra the broadcast carries.
            Log.i("qianshou", intent.getStringExtra("qianshou"));
            // Hands the WebView and the shopping URL with the stored userid to WebUtils.setWeb.
            WebUtils.setWeb(zaijia_webview, HttpUrl.zaijiashopping + "?userid=" + SharedPreferencesUtil.get(getActivity(), "userid", ""), getActivity());
        }
    }
}
