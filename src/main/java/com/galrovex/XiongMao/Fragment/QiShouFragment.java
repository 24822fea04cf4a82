/*
 * Tab built around a WebView that shows the shopping page for the stored userid, with
 * pull-to-refresh, QR scanning and back-key handling. Link taps open WebViewActivity_zaiku, and
 * any page whose URL before its first '=' is the show.jsp?id address is stopped and handed to
 * KuaiDiDetailsActivity. The avatar icon starts CaptureActivity with REQ_CODE; the scanned text is
 * posted through HttpUtils, and when the request completes dealwithQiShouData reconfigures the
 * WebView so later links stay inside it, reloads the start page and broadcasts a notice intent.
 * The back key first walks WebView history, then needs a second press within 2500 ms to exit.
 */
package com.galrovex.XiongMao.Fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.activity.CaptureActivity;
import com.galrovex.XiongMao.MyApplication;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.activity.KuaiDiDetailsActivity;
import com.galrovex.XiongMao.activity.WebViewActivity_zaiku;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.utils.HttpUtils;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;

import java.util.HashMap;

public class QiShouFragment extends TabFragment {
    private View view;
    @BindView(R.id.qishou_webview)
    WebView qishou_webview;
    @BindView(R.id.iv_avatar_qianshou)
    ImageView iv_avatar_qianshou;
    @BindView(R.id.search_badge)
    ImageView search_badge;
    /**
     * Ties the scanner launch to the branch in onActivityResult that reads the scan.
     */
    private static final int REQ_CODE=1028;

    /**
     * Uptime of the last back press that showed the exit toast; it starts at 0, so the first press
     * normally takes the toast branch.
     */
    private long m_nLastExitTimeStamp;
    @BindView(R.id.scrollview)
    ScrollView scrollView;

    //定义下拉
    private SwipeRefreshLayout swipeLayout;
    /**
     * Posts the delayed stop of the refresh spinner.
     */
    private Handler mHandler = new Handler();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.qishou_fragment, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Counts WebView back steps for the log message only.
     */
    private int backPressCount = 1;

    private void init() {
        //下拉
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        qishou_webview.getSettings().setJavaScriptEnabled(true);
        qishou_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        qishou_webview.setInitialScale(5);
        qishou_webview.getSettings().setSupportZoom(true);
        qishou_webview.getSettings().setBuiltInZoomControls(true);
        qishou_webview.getSettings().setUseWideViewPort(true);
        qishou_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        qishou_webview.getSettings().setLoadWithOverviewMode(true);
        qishou_webview.getSettings().setDomStorageEnabled(true);
        qishou_webview.getSettings().setUseWideViewPort(true);
        qishou_webview.getSettings().setDisplayZoomControls(false);
        // This client governs the first load; dealwithQiShouData later replaces it with one that
        // keeps links in this WebView.
        qishou_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /** 点击超链接后在本应用的 WebViewActivity_zaiku 中打开，而不是跳转到外部浏览器中*/
                startActivity(new Intent(getActivity(), WebViewActivity_zaiku.class).putExtra("url", url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("webview_url", url);

                String[] split = url.split("=");
                Log.i("panda_details", split[0]);
                if ("http://shop.example:8102/panda/show.jsp?id".equals(split[0])) {
                    Log.i("panda_url", "panda_url");
                    // The load is halted here and the full URL, id included, goes to
                    // KuaiDiDetailsActivity as panda_url.
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("panda_url", url);
                    intent.setClass(getActivity(), KuaiDiDetailsActivity.class);
                    startActivity(intent);
                }

                super.onPageStarted(view, url, favicon);
            }
        });
        // The query carries whatever is stored under userid, turned into text by string
        // concatenation.
        qishou_webview.loadUrl(HttpUrl.qishoushopping + "?userid=" + SharedPreferencesUtil.get(getActivity(), "userid", ""));
        qishou_webview.setOnKeyListener(new View.OnKeyListener() {//webview可以回退
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so the matching key-up always falls through to
                // the final return false.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back first steps through WebView history and consumes the key; the
                            // exit logic runs only when there is no page to go back to.
                            if (qishou_webview.canGoBack()) {
                                qishou_webview.goBack();
                                Log.i("按返回键：", String.valueOf(backPressCount++));
                                return true;
                            } else {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                // With presses at uptimes 10000 and 11500 ms, the gap of 1500 is
                                // under 2500, so the app exits; at 10000 and 13000, the gap of
                                // 3000 resets the timestamp and shows the toast again.
                                if (uptimeMillis - m_nLastExitTimeStamp < 2500) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            ActivityManager am;
                                            am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                                            System.exit(0);
                                            am.killBackgroundProcesses(getActivity().getPackageName());
                                        }
                                    });
                                    getActivity().onBackPressed();
                                } else {
                                    // Recording this press arms the next one, and returning true
                                    // keeps the activity from handling this back press.
                                    m_nLastExitTimeStamp = uptimeMillis;
                                    Toast.makeText(getActivity(), "再次返回，退出App", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                            }

                            break;
                    }
                }
                // Every other key, and the exit press, returns false, leaving the key to default
                // handling.
                return false;
            }
        });
        iv_avatar_qianshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting it from the fragment delivers the scan back to this fragment's
                // onActivityResult under REQ_CODE.
                Intent intent = new Intent(MyApplication.getInstance(), CaptureActivity.class);
                startActivityForResult(intent,REQ_CODE);
                
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the page the user is on, not the start page; LOAD_NO_CACHE stays set on
                // the settings for every later load.
                qishou_webview.loadUrl(qishou_webview.getUrl());
                qishou_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // The spinner stops on a fixed 2000 ms timer, not when the page finishes loading.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);


            }
        });

        /**
         *  swip 子控件是ScrollView 时设置
         *  主要用法是swipeLayout.setOnChildScrollUpCallback
         */
        swipeLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // Any WebView scroll above 0 lets the gesture scroll the page; a pull starts a
                // refresh only at scrollY 0.
                return qishou_webview.getScrollY() > 0;
            }
        });
        if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeLayout != null) {
                        // Keeps pull-to-refresh off whenever the outer ScrollView is not at its
                        // top.
                        swipeLayout.setEnabled(scrollView.getScrollY() == 0);
                    }

                }
            });
        }

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted; with null data getStringExtra throws NullPointerException,
        // which the catch prints, and nothing is sent.
        if( requestCode==REQ_CODE){

            try {
                String qrcode_result = data.getStringExtra("qrcode_result");
                // A missing qrcode_result extra shows as the text null, and null is then posted as
                // the scan.
                Toast.makeText(getActivity(),"扫码结果："+qrcode_result,Toast.LENGTH_SHORT).show();
                getQiShouMessage(qrcode_result);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    private void getQiShouMessage(String saomiao) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs on a background thread, so the post stays off the main thread.
                return getQiShouData(saomiao);
            }

            @Override
            protected void onPostExecute(String s) {
                // Once the user has left the screen there is no activity to reload or broadcast from.
                if (getActivity() != null) {
                    dealwithQiShouData(s);
                }
                super.onPostExecute(s);
            }
        }.execute();
    }

    /**
     * Reapplies the same settings as init, then swaps in a client whose links load in this WebView
     * instead of WebViewActivity_zaiku; the show.jsp?id redirect is kept.
     */
    private void dealwithQiShouData(String s) {
        qishou_webview.getSettings().setJavaScriptEnabled(true);
        qishou_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        qishou_webview.setInitialScale(5);
        qishou_webview.getSettings().setSupportZoom(true);
        qishou_webview.getSettings().setBuiltInZoomControls(true);
        qishou_webview.getSettings().setUseWideViewPort(true);
        qishou_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        qishou_webview.getSettings().setLoadWithOverviewMode(true);
        qishou_webview.getSettings().setDomStorageEnabled(true);
        qishou_webview.getSettings().setUseWideViewPort(true);
        qishou_webview.getSettings().setDisplayZoomControls(false);
        qishou_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /** 重写shouldOverrideUrlLoading方法使点击超链接后在当前WebView中打开，而不是跳转到外部浏览器中*/
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("webview_url", url);

                String[] split = url.split("=");
                Log.i("panda_details", split[0]);
                if ("http://shop.example:8102/panda/show.jsp?id".equals(split[0])) {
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
        // Restarts at the shopping start page for the stored userid, discarding wherever the user
        // had navigated.
        qishou_webview.loadUrl(HttpUrl.qishoushopping + "?userid=" + SharedPreferencesUtil.get(getActivity(), "userid", ""));

//        发送 notice 广播
        Intent intent=new Intent();
        // Any receiver registered for the notice action gets this intent with the qianshou extra;
        // getActivity is non-null here because onPostExecute checked it.
        intent.setAction("notice");
        intent.putExtra("qianshou","来自QiShouFragment");
        getActivity().sendBroadcast(intent);

    }

    private String getQiShouData(String saomiao) {
        HashMap<String, String> map = new HashMap<>();
        // The scanned text is sent under the key no to the qishouSaomiao address, and newpost's
        // result is handed unchanged to onPostExecute.
        map.put("no", saomiao);
        String result = HttpUtils.newpost(map, HttpUrl.qishouSaomiao);
        return result;
    }
}
