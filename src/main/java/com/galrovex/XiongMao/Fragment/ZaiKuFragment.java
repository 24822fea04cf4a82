/*
 * Runs a pickup-code entry screen. The user fills in a pickup code, a main order number, a courier
 * company, a sender mobile and up to five extra order numbers, then submits them; a WebView below
 * shows a server page for the stored user id. Scan buttons start a capture activity and record in
 * SaoMa which field the result should fill; each scanned number is also sent to a lookup that
 * prefills company and mobile. Network calls run on AsyncTask or plain threads and hand their
 * replies back to the main thread through onPostExecute or a Handler. A successful submit clears
 * the form and reloads the page.
 */
package com.galrovex.XiongMao.Fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.activity.CaptureActivity;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.galrovex.XiongMao.MyApplication;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.ScannerActivity;
import com.galrovex.XiongMao.activity.CourierListActivity;
import com.galrovex.XiongMao.activity.KuaiDiDetailsActivity;
import com.galrovex.XiongMao.activity.SaoMaBack;
import com.galrovex.XiongMao.activity.WebViewActivity_zaiku;
import com.galrovex.XiongMao.api.DataUrl;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.entity.QuHuoMaListBean;
import com.galrovex.XiongMao.utils.CourierUtils;
import com.galrovex.XiongMao.utils.HttpUtils;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;
import com.galrovex.XiongMao.view.HintPopupWindow;
import com.galrovex.XiongMao.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取货码界面
 */

public class ZaiKuFragment extends TabFragment implements View.OnClickListener,CustomDialog.CallBack,SaoMaBack {
    /**
     * Request codes that onActivityResult uses to tell the three launched activities apart.
     * Mobile_CODE is acted on only with resultCode 1, and XUANZHE_CODE only with resultCode 101.
     */
    private static final int Mobile_CODE = 1030;
    private static final int XUANZHE_CODE = 1029;
    private static final int REQ_CODE = 1028; //识别二维码返回码
    @BindView(R.id.danhaosaoyisao)
    ImageView danhaosaoyisao;
    @BindView(R.id.shoujisaoyisao)
    ImageView shoujisaoyisao;
    @BindView(R.id.et_dialogContent)
    EditText et_dialogContent;
    @BindView(R.id.et_qukuanma)
    EditText et_qukuanma;
    @BindView(R.id.et_dialogcompany)
    EditText et_dialogcompany;
    @BindView(R.id.et_dialogMobile)
    EditText et_dialogMobile;
    @BindView(R.id.iv_avatar_shangjia)
    ImageView iv_avatar_shangjia;

    /**
     * Not bound by ButterKnife; init looks it up with findViewById.
     */
    WebView zaiku_webview;
    @BindView(R.id.a1_et)
    EditText rowEditText1;

    @BindView(R.id.a2_et)
    EditText rowEditText2;
    @BindView(R.id.a3_et)
    EditText rowEditText3;
    @BindView(R.id.a4_et)
    EditText rowEditText4;
    @BindView(R.id.a5_et)
    EditText rowEditText5;
    @BindView(R.id.a1_iv)
    ImageView rowScanIcon1;
    @BindView(R.id.a2_iv)
    ImageView rowScanIcon2;
    @BindView(R.id.a3_iv)
    ImageView rowScanIcon3;
    @BindView(R.id.a4_iv)
    ImageView rowScanIcon4;
    @BindView(R.id.a5_iv)
    ImageView rowScanIcon5;


    @BindView(R.id.a1)
    LinearLayout rowLayout1;
    @BindView(R.id.a2)
    LinearLayout rowLayout2;
    @BindView(R.id.a3)
    LinearLayout rowLayout3;
    @BindView(R.id.a4)
    LinearLayout rowLayout4;
    @BindView(R.id.a5)
    LinearLayout rowLayout5;

    @BindView(R.id.tianjia)
    ImageView tianjia;
    @BindView(R.id.queren)
    TextView queren;
    @BindView(R.id.youxiao)
    TextView youxiao;
    private QuHuoMaListBean bean;

    private View view;
    private HintPopupWindow hintPopupWindow;
    private CustomDialog customDialog;
    private List<View> viewList = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    @BindView(R.id.scrollview)
    ScrollView scrollView;

    private boolean dan = true;

    /**
     * Names the field that the next REQ_CODE scan result should fill. It is set just before the
     * capture activity starts and read back in onActivityResult.
     */
    private String SaoMa = "";

    /**
     * Step counter for the add-row button, 0 to 9. Values 0 to 4 mean the next tap shows a row;
     * values 5 to 9 mean the next tap hides one.
     */
    private int tian = 0;
    private int tian1 = 0;
    private int tian2 = 0;
    private int tian3 = 0;
    private int tian4 = 0;
    /**
     * These five fields are written by the ZaiKuShow worker thread as a snapshot of the form just
     * before it posts.
     */
    private String Userids;
    private String orderNumber;
    private String shouji;
    private String Gongshi;
    private String Quma;
    /**
     * Main-thread handler, used only to clear the pull-to-refresh spinner after a fixed delay.
     */
    private Handler mHandler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zaiku_fragment, container, false);
        // Binding must happen before init, because init registers listeners on the bound views.
        ButterKnife.bind(this, view);
        init();

        return view;
    }
    TextWatcher TextWatchers = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // The pickup-code, order, company and mobile fields share this watcher; the button is
        // highlighted once all four are filled.
        @Override
        public void afterTextChanged(Editable editable) {
            // The trimmed values are stored in fields declared near the end of the class, so they
            // keep the last text seen by the watcher.
            et_qukuanm=et_qukuanma.getText().toString().trim();

            dialogContent = et_dialogContent.getText().toString().trim();
            companyName = et_dialogcompany.getText().toString().trim();
            mobileNumber = et_dialogMobile.getText().toString().trim();
            boolean hasOrder = dialogContent.length() > 0;

            boolean hasCompany = companyName.length() > 0;
            boolean hasMobile = mobileNumber.length() > 0;

            // The non-short-circuit & evaluates all four checks, but the result is the same as &&.
            // For example, a filled order, company and mobile with an empty pickup code gives
            // false, and the button stays grey.
            boolean isOk = hasOrder & hasCompany & hasMobile & et_qukuanm.length() > 0;
            if (isOk) {
                queren.setBackgroundColor(getResources().getColor(R.color.finder_laser));
                queren.setTextColor(getResources().getColor(R.color.white));

            } else {
                queren.setBackgroundColor(getResources().getColor(R.color.graylight));
                queren.setTextColor(getResources().getColor(R.color.title));
            }


        }
    };
    private void init() {
        // One watcher is registered on all four fields, so an edit to any of them recomputes the
        // button colour from all four.
        et_qukuanma.addTextChangedListener(TextWatchers);
        et_dialogContent.addTextChangedListener(TextWatchers);
        et_dialogcompany.addTextChangedListener(TextWatchers);
        et_dialogMobile.addTextChangedListener(TextWatchers);
        // Looked up by id rather than bound, like the WebView below.
        swipeLayout = view.findViewById(R.id.swipe_container);
        zaiku_webview=view.findViewById(R.id.zaiku_webview);

        iv_avatar_shangjia.setOnClickListener(this);
        danhaosaoyisao.setOnClickListener(this);
        shoujisaoyisao.setOnClickListener(this);
        queren.setOnClickListener(this);
        youxiao.setOnClickListener(this);
        tianjia.setOnClickListener(this);
        et_dialogcompany.setOnClickListener(this);

        rowScanIcon1.setOnClickListener(this);
        rowScanIcon2.setOnClickListener(this);
        rowScanIcon3.setOnClickListener(this);
        rowScanIcon4.setOnClickListener(this);
        rowScanIcon5.setOnClickListener(this);


        // Starting here, the WebView gets JavaScript, DOM storage and zoom support with the zoom
        // buttons hidden. With wide viewport and overview mode on, the page is fitted to the
        // screen width. dealwithZaiKuData applies the same settings again.
        zaiku_webview.getSettings().setJavaScriptEnabled(true);
        zaiku_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
// 缩放至屏幕的大小

//缩放操作
        zaiku_webview.setInitialScale(5); //页面一般显示的比例

        zaiku_webview.getSettings().setSupportZoom(true);

        zaiku_webview.getSettings().setBuiltInZoomControls(true);

        zaiku_webview.getSettings().setUseWideViewPort(true);

        zaiku_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        zaiku_webview.getSettings().setLoadWithOverviewMode(true);
        zaiku_webview.getSettings().setDomStorageEnabled(true);

        zaiku_webview.getSettings().setUseWideViewPort(true);    //是否支持HTML的“viewport”标签或者使用wide viewport
        zaiku_webview.getSettings().setDisplayZoomControls(false);   //不显示内置的缩放控件

        // This first client never navigates in place. Every link the page follows opens in
        // WebViewActivity_zaiku, and returning true stops the WebView from loading it.
        // dealwithZaiKuData later replaces this client with one that loads links in the same view.
        zaiku_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //在新的页面中打开链接
                startActivity(new Intent(getActivity(), WebViewActivity_zaiku.class).putExtra("url", url));


                return true;

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("webview_url",url);
                // The text before the first "=" is compared with a fixed detail-page prefix. For
                // example, "...show.jsp?id=42" splits into the prefix and "42". A URL with no "="
                // leaves element 0 as the whole URL. On a match, loading stops and the full URL is
                // handed to KuaiDiDetailsActivity as "panda_url".
                String[] url_Data=url.split("=");
                Log.i("panda_details",url_Data[0]);
                if ("http://shop.example:8102/panda/show.jsp?id".equals(url_Data[0])) {
                    Log.i("panda_url","panda_url");
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("panda_url", url);
                    intent.setClass(getActivity(), KuaiDiDetailsActivity.class);
                    startActivity(intent);
                }
                    // The superclass is called whether or not the URL matched.
                    super.onPageStarted(view, url, favicon);

            }
        });


        Log.i("userid_zaiku_webview", String.valueOf(SharedPreferencesUtil.get(getActivity(), "userid", "")));
               // The user id is appended as a query parameter. With no stored id, the default ""
               // gives "?userid=" with an empty value.
               zaiku_webview.loadUrl(HttpUrl.zaikushopping+"?userid="+ SharedPreferencesUtil.get(getActivity(), "userid", ""));
        zaiku_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The listener only sees keys delivered to the WebView. A back press first
                    // steps back through the page history, and only an empty history falls through
                    // to the exit logic.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (zaiku_webview.canGoBack()) {
                            zaiku_webview.goBack();
                            // i counts back steps for the log only.
                            Log.i("按返回键：", String.valueOf(i++));
                            return true;
                        } else {
                            // Once the page has no history, exit needs two back presses within
                            // 2500 ms of uptime. The first press only records the time and shows
                            // the hint. m_nLastExitTimeStamp starts at 0, so the first press more
                            // than 2.5 s after boot always takes the hint branch. goBack and the
                            // hint consume the key; the exit press returns false.
                            if (SystemClock.uptimeMillis() - m_nLastExitTimeStamp < 2500) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                                        System.exit(0);
                                        am.killBackgroundProcesses(getActivity().getPackageName());
                                    }
                                });
                                getActivity().onBackPressed();
                            } else {
                                m_nLastExitTimeStamp = SystemClock.uptimeMillis();
                                Toast.makeText(getActivity(), "再次返回，退出App", Toast.LENGTH_LONG).show();
                                return true;
                            }
                        }
                    }
                }

                // Key-up events and every key other than back return false, so normal handling
                // continues.
                return false;
            }
        });

        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add("添加单号");

        ArrayList<View.OnClickListener> clickListeners = new ArrayList<>();
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        hintPopupWindow = new HintPopupWindow(getActivity(), menuItems, clickListeners);
        //下拉监听
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull reloads the current URL and sets the cache mode to LOAD_NO_CACHE. The
                // spinner is cleared on a fixed 2000 ms timer, not when the page finishes.
                zaiku_webview.loadUrl(zaiku_webview.getUrl());
                zaiku_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
         swipeLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
             @Override
             public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                 // While the WebView is scrolled down, a downward pull scrolls the page instead of
                 // starting a refresh; refresh is possible only at scroll position 0.
                 return zaiku_webview.getScrollY() > 0;
             }
         });

        if(scrollView!=null){
            //监听滚动事件
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener(){
                @Override
                public void onScrollChanged() {
                    if(swipeLayout!=null){
                        //ScrollView 滚动到顶部时才允许下拉刷新
                        swipeLayout.setEnabled(scrollView.getScrollY()==0);

                    }

                }
            });
        }

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Each row's scan icon writes its own tag, danhao1 to danhao5, so the shared REQ_CODE
            // result lands in that row.
            case R.id.a1_iv:
                SaoMa = "danhao1";
                startActivityForResult(new Intent(MyApplication.getInstance(), CaptureActivity.class), REQ_CODE);
                break;
            case R.id.a2_iv:
                SaoMa = "danhao2";
                startActivityForResult(new Intent(MyApplication.getInstance(), CaptureActivity.class), REQ_CODE);
                break;

            case R.id.a3_iv:
                SaoMa = "danhao3";
                startActivityForResult(new Intent(MyApplication.getInstance(), CaptureActivity.class), REQ_CODE);
                break;

            case R.id.a4_iv:
                SaoMa = "danhao4";
                startActivityForResult(new Intent(MyApplication.getInstance(), CaptureActivity.class), REQ_CODE);
                break;
            case R.id.a5_iv:
                SaoMa = "danhao5";
                startActivityForResult(new Intent(MyApplication.getInstance(), CaptureActivity.class), REQ_CODE);
                break;

            case R.id.danhaosaoyisao:
                SaoMa = "danhao";

                startActivityForResult(new Intent(MyApplication.getInstance(), CaptureActivity.class), REQ_CODE);
                break;

            case R.id.iv_avatar_shangjia:
                startActivityForResult(new Intent(MyApplication.getInstance(), CaptureActivity.class), REQ_CODE);

                break;

            case R.id.queren:

                // Only the pickup code is required here. The order, company and mobile may be
                // empty, and joinOrderNumbers still builds a value from whatever is present.
                if (et_qukuanma.getText().toString().trim().length() == 0) {


                    Toast.makeText(getActivity(),"取货码不能为空",Toast.LENGTH_SHORT).show();


                } else {
                    ZaiKuShow();

                }
                break;

            case R.id.shoujisaoyisao:

                SaoMa = "shouji";
                // The phone scan uses a different activity and request code. Its number comes back
                // in the "mobile" extra, not through the REQ_CODE branch.
                startActivityForResult(new Intent(MyApplication.getInstance(), ScannerActivity.class), Mobile_CODE);
                break;

            case R.id.tianjia:

                // Taps 1 to 5 show rows 1 to 5 in order, leaving tian at 5. Taps 6 to 10 clear and
                // hide rows 5 down to 1, and the tenth tap returns tian to 0. Clearing the text on
                // hide is what keeps hidden rows out of joinOrderNumbers.
                if (tian == 0) {
                    tian = 1;
                    rowLayout1.setVisibility(View.VISIBLE);

                } else if (tian == 1) {

                    tian = 2;
                    rowLayout2.setVisibility(View.VISIBLE);
                } else if (tian == 2) {
                    tian = 3;
                    rowLayout3.setVisibility(View.VISIBLE);
                } else if (tian == 3) {
                    tian = 4;
                    rowLayout4.setVisibility(View.VISIBLE);

                } else if (tian == 4) {
                    tian = 5;
                    rowLayout5.setVisibility(View.VISIBLE);

                } else if (tian == 5) {
                    tian = 6;
                    rowEditText5.setText("");
                    rowLayout5.setVisibility(View.GONE);
                } else if (tian == 6) {
                    tian = 7;
                    rowEditText4.setText("");
                    rowLayout4.setVisibility(View.GONE);
                } else if (tian == 7) {
                    tian = 8;
                    rowEditText3.setText("");
                    rowLayout3.setVisibility(View.GONE);
                } else if (tian == 8) {
                    tian = 9;
                    rowEditText2.setText("");
                    rowLayout2.setVisibility(View.GONE);
                } else if (tian == 9) {
                    tian = 0;
                    rowEditText1.setText("");
                    rowLayout1.setVisibility(View.GONE);
                }

                break;
            case R.id.youxiao:

                goods_numbersShow();
                break;
            case R.id.et_dialogcompany://选择快递公司
                // The picker is expected to return resultCode 101 with "titles" and "companyname"
                // extras.
                startActivityForResult(new Intent(getActivity(), CourierListActivity.class), XUANZHE_CODE);
                break;

            default:

                break;
        }
    }



    /**
     * 扫码返回结果
     *
     * @param requestCode request
     * @param resultCode  result
     * @param data        data
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE) {

            // The REQ_CODE branch does not check resultCode. If the capture activity returns no
            // Intent, data is null; the NullPointerException is caught and nothing is filled or
            // looked up.
            try {
                String result = data.getStringExtra("qrcode_result");
                //该返回的是一个Bitmap
                Bitmap bitmap = data.getParcelableExtra("qrcode_bitmap");
                //提示识别结果
                Toast.makeText(getActivity(), "扫码结果：" + result, Toast.LENGTH_SHORT).show();
                // SaoMa, set by the button that started the scan, picks the field that gets the
                // result. The value "quhuoma" from scanRow fills no field, and neither does any
                // other unmatched value. iv_avatar_shangjia leaves SaoMa as it was, so its result
                // goes wherever the previous scan's went. Every result, matched or not, is then
                // looked up by SearchYunDanDetails.
                if (SaoMa.equals("danhao")) {

                    et_dialogContent.setText(result);

                } else if (SaoMa.equals("shouji")) {
                    et_dialogMobile.setText(result);


                } else if (SaoMa.equals("danhao1")) {

                    rowEditText1.setText(result);

                } else if (SaoMa.equals("danhao2")) {

                    rowEditText2.setText(result);

                } else if (SaoMa.equals("danhao3")) {

                    rowEditText3.setText(result);

                } else if (SaoMa.equals("danhao4")) {

                    rowEditText4.setText(result);

                } else if (SaoMa.equals("danhao5")) {

                    rowEditText5.setText(result);

                }
                SearchYunDanDetails(result);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // This branch runs only when the scanner returns resultCode 1; the mobile number is shown
        // in a toast and copied into the mobile field.
        if (requestCode == Mobile_CODE && resultCode == 1) {

            new StyleableToast.Builder(getActivity())
                    .text(data.getStringExtra("mobile"))
                    .textColor(getResources().getColor(android.R.color.white))
                    .backgroundColor(getResources().getColor(R.color.title))
                    .show();
            et_dialogMobile.setText(data.getStringExtra("mobile"));
        }
        // The company field shows the "titles" text. The "companyname" extra is kept separately in
        // the companyname field.
        if (requestCode == XUANZHE_CODE && resultCode == 101) {
            String titles = data.getStringExtra("titles");
            companyname = data.getStringExtra("companyname");
            et_dialogcompany.setText(titles);
        }

    }

    /**
     * 查询云单
     */
    private void SearchYunDanDetails(final String result) {
        // The request runs in doInBackground off the main thread; onPostExecute runs on the main
        // thread, where it is allowed to touch the views.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return getYunDanDetails(result);
            }

            @Override
            protected void onPostExecute(String s) {
                dealwithYunDanDetails(s);
                super.onPostExecute(s);
            }
        }.execute();

    }

    private void dealwithYunDanDetails(String s) {
        try {
            // A null or empty reply leaves the fields alone. Any parse error or missing key is
            // caught. The company is set before the mobile, so a reply without "sender_mobile"
            // still updates the company.
            if (s != null && !("").equals(s)) {
                JSONObject jsonObject = new JSONObject(s);
                // The raw "send_type" code is mapped to a display name by
                // CourierUtils.CourierByCom before it is shown.
                et_dialogcompany.setText(CourierUtils.CourierByCom(jsonObject.getString("send_type")));
                et_dialogMobile.setText(jsonObject.getString("sender_mobile"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the AsyncTask worker thread. It posts the scanned id with the stored user id and
     * returns the raw response body.
     */
    private String getYunDanDetails(final String result) {

        String url = HttpUrl.yundanDetails;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", result);
        map.put("userid", String.valueOf(SharedPreferencesUtil.get(getActivity(), "userid", "")));
        String s = HttpUtils.newpost(map, url);
        Log.i("getYunDanDetails", s);

        return s;

    }

    /**
     * 取件码开始查询此快递云单
     *
     * @param result
     */
    private void getZaiKuMessage(final String result) {

        // Started from the queren dialog callback. The reply is ignored if the fragment has no
        // activity by the time the task finishes.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {

                return getZaiKuData(result);
            }

            @Override
            protected void onPostExecute(String s) {
                if (getActivity() != null) {
                    dealwithZaiKuData(s);
                }

                super.onPostExecute(s);
            }
        }.execute();
    }

    /**
     * Shows the reply's "msg" as a toast, then re-applies the WebView settings, installs a client
     * that loads links in place and reloads the user page. A reply that is not JSON only skips the
     * toast; the reload still happens.
     */
    private void dealwithZaiKuData(String s) {
        try {
            Toast.makeText(getActivity(), new JSONObject(s).getString("msg"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        zaiku_webview.getSettings().setJavaScriptEnabled(true);
        zaiku_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
// 缩放至屏幕的大小

//缩放操作
        zaiku_webview.setInitialScale(5); //页面一般显示的比例

        zaiku_webview.getSettings().setSupportZoom(true);

        zaiku_webview.getSettings().setBuiltInZoomControls(true);

        zaiku_webview.getSettings().setUseWideViewPort(true);

        zaiku_webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        zaiku_webview.getSettings().setLoadWithOverviewMode(true);
        zaiku_webview.getSettings().setDomStorageEnabled(true);

        zaiku_webview.getSettings().setUseWideViewPort(true);    //是否支持HTML的“viewport”标签或者使用wide viewport
        zaiku_webview.getSettings().setDisplayZoomControls(false);   //不显示内置的缩放控件


        zaiku_webview.setWebViewClient(new WebViewClient() {

            // Unlike the client set in init, this one loads links in the same WebView rather than
            // opening a new activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //在当前WebView中打开链接
                view.loadUrl(url);

                return true;

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("webview_url",url);
                String[] url_Data=url.split("=");
                Log.i("panda_details",url_Data[0]);
                if ("http://shop.example:8102/panda/show.jsp?id".equals(url_Data[0])) {
                    Log.i("panda_url","panda_url");
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("panda_url", url);
                    intent.setClass(getActivity(), KuaiDiDetailsActivity.class);
                    startActivity(intent);
                }
                super.onPageStarted(view, url, favicon);

            }
        });


        zaiku_webview.loadUrl(HttpUrl.zaikushopping + "?userid=" + SharedPreferencesUtil.get(getActivity(), "userid", ""));
        // Same back-key behaviour as in init. It shares m_nLastExitTimeStamp and i with the first
        // listener, so timing carries over after the listener is replaced.
        zaiku_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (zaiku_webview.canGoBack()) {
                            zaiku_webview.goBack();
                            Log.i("按返回键：", String.valueOf(i++));
                            return true;
                        } else {
                            if (SystemClock.uptimeMillis() - m_nLastExitTimeStamp < 2500) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                                        System.exit(0);
                                        am.killBackgroundProcesses(getActivity().getPackageName());
                                    }
                                });
                                getActivity().onBackPressed();
                            } else {
                                m_nLastExitTimeStamp = SystemClock.uptimeMillis();
                                Toast.makeText(getActivity(), "再次返回，退出App", Toast.LENGTH_LONG).show();
                                return true;
                            }
                        }
                    }
                }

                return false;
            }
        });

    }

    /**
     * orders must be a JSON string with "companyname" and "ordernum". If either key is missing,
     * the exception is caught and "" is returned; dealwithZaiKuData then fails to parse that,
     * skips the toast and only reloads the page.
     */
    private String getZaiKuData(String orders) {
        String result = "";
        try {
            JSONObject jsonMain = new JSONObject(orders);
            HashMap<String, String> mapPair = new HashMap<String, String>();
            mapPair.put("com", jsonMain.getString("companyname"));

            mapPair.put("no", jsonMain.getString("ordernum"));
            // Keeps the last order number sent on this path.
            orderNo = jsonMain.getString("ordernum");
            mapPair.put("phone", et_dialogMobile.getText().toString());

            // The phone and pickup code come from the current form, not from the orders JSON.
            mapPair.put("goods_number", et_qukuanma.getText().toString().trim());//取货码
            mapPair.put("c", "zaiku");

            mapPair.put("userid", String.valueOf(SharedPreferencesUtil.get(getActivity(), "userid", "")));
            Log.i("uploadsaomiao", mapPair.toString().trim());
            result = HttpUtils.newpost(mapPair, HttpUrl.zaikuSaomiao);
            Log.i("dealsaomiao_result", result);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    private int point;

    /**
     * Dialog confirm callback. The string it receives goes straight to getZaiKuMessage as the JSON
     * order description.
     */
    @Override
    public void queren(String orderNo) {
        Log.i("orderInfo", orderNo);
        getZaiKuMessage(orderNo);

    }

    private void ZaiKuShow() {
        // The spinner stays on until the reply arrives. The Handler below is created on the
        // calling thread, which is the main thread when this is reached from onClick, so
        // handleMessage can update the views.
        swipeLayout.setRefreshing(true);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The reply is dropped if the fragment is detached, and in that case the spinner
                // is left as it was.
                if (msg.what == 1 && getActivity() != null) {
                    String back = msg.obj.toString().trim();
                    swipeLayout.setRefreshing(false);
                 queren.setBackgroundColor(getResources().getColor(R.color.graylight));
                 queren.setTextColor(getResources().getColor(R.color.title));
                    Log.e("发现", "ZaiKuShow=" + back);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        String success = jsonObject.getString("success");


                        String msg12 = jsonObject.getString("msg");
                        Log.e("发现", "Success=" + success);
                        // Only "1" counts as success. On success the four fields and all extra
                        // rows are cleared and the page is reloaded. Any other value only shows
                        // msg and keeps the form as typed, ready to retry. A missing "success" or
                        // "msg" key is caught, with no toast.
                        if (success.equals("1")) {

                            et_qukuanma.setText("");
                            et_dialogContent.setText("");
                            et_dialogMobile.setText("");
                            et_dialogcompany.setText("");
                            zaiku_webview.loadUrl(zaiku_webview.getUrl());
                            Toast.makeText(getActivity(), msg12, Toast.LENGTH_LONG).show();
                            resetRows();
                            queren.setBackgroundColor(getResources().getColor(R.color.graylight));
                            queren.setTextColor(getResources().getColor(R.color.title));
                        } else {
                            Toast.makeText(getActivity(), msg12, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Reads the form, posts it with the order list joined by commas, and passes the raw reply
        // back as message what=1.
        new Thread() {
                      @Override
            public void run() {
                Quma = et_qukuanma.getText().toString().trim();
                orderNumber = et_dialogContent.getText().toString().trim();
                Userids = String.valueOf(SharedPreferencesUtil.get(getActivity(), "userid", ""));
                shouji = et_dialogMobile.getText().toString().trim();
                Gongshi = et_dialogcompany.getText().toString().trim();

                HashMap<String, String> mapPair = new HashMap<>();

                // "c" carries the main order number plus the visible extra rows, for example
                // "A1,B2".
                mapPair.put("c", joinOrderNumbers());
                mapPair.put("userid", Userids);
                mapPair.put("company", Gongshi);
                mapPair.put("phone", shouji);
                mapPair.put("goods_number", Quma);
                String result = HttpUtils.post(mapPair, DataUrl.zaikushopping);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;

                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Fetches a pickup code for the user with a GET and writes it into the pickup-code field,
     * which in turn triggers the watcher that updates the button colour.
     */
    private void goods_numbersShow() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String back = msg.obj.toString().trim();
                    Log.e("发现", "goods_numbersShow=" + back);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        // The variable holds the "goods_number" value. If the key is missing, the
                        // JSONException is caught and the field keeps its old text.
                        String success = jsonObject.getString("goods_number");
                        et_qukuanma.setText(success);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> mapPair = new HashMap<>();

                mapPair.put("userid", String.valueOf(SharedPreferencesUtil.get(getActivity(), "userid", "")));
                String result = HttpUtils.get(mapPair, DataUrl.goods_numbers);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;

                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Row-scan callback. It records the row position and starts the shared capture with REQ_CODE.
     * Because SaoMa becomes "quhuoma", the result goes only to the lookup.
     */
    @Override
    public void scanRow(int point) {
        Log.e("saoMaBack", "point=" + point);
        SaoMa = "quhuoma";

        this.point = point;
        startActivityForResult(new Intent(MyApplication.getInstance(), CaptureActivity.class), REQ_CODE);
    }

    /**
     * Each text change builds a fresh bean that holds only the new text; the row position is not
     * stored in it.
     */
    @Override
    public void rowTextChanged(int point, String data) {
        bean = new QuHuoMaListBean();
        bean.setNames(data);

    }

    /**
     * Shared by both back-key listeners, so the two-press exit window is measured from whichever
     * listener recorded the last press.
     */
    private long m_nLastExitTimeStamp;
    /**
     * Holds the company key from the picker; it stays "" until the picker returns.
     */
    private String companyname = "";
    private String dialogContent;
    private String companyName;
    private String mobileNumber;
    /**
     * Starts at 1 and goes up by one on each WebView back step; it is used only in log output.
     */
    private int i = 1;
    private String et_qukuanm;
    private String orderNo;

    /**
     * 把主单号和附加单号用逗号拼接
     */
    private String joinOrderNumbers() {
        // Joins the main order number with every non-empty extra row, in row order, separated by
        // commas. Example: main "A1", row 2 "B2", row 5 "C3" and the rest empty gives "A1,B2,C3".
        // An empty main number with row 1 "X" gives ",X". Hidden rows add nothing only because
        // hiding a row also clears its text.
        String row1 = rowEditText1.getText().toString().trim();
        String row2 = rowEditText2.getText().toString().trim();
        String row3 = rowEditText3.getText().toString().trim();
        String row4 = rowEditText4.getText().toString().trim();
        String row5 = rowEditText5.getText().toString().trim();
        String Huo = et_dialogContent.getText().toString().trim();

        if (row1.length() > 0) {
            Huo = Huo + "," + row1;
        }
        if (row2.length() > 0) {
            Huo = Huo + "," + row2;
        }
        if (row3.length() > 0) {
            Huo = Huo + "," + row3;
        }
        if (row4.length() > 0) {
            Huo = Huo + "," + row4;
        }
        if (row5.length() > 0) {
            Huo = Huo + "," + row5;
        }
        Log.e("Huo: ", "Huo=" + Huo);
        return Huo;

    }

    /**
     * Puts the rows back in the state that tian 0 expects, all hidden and empty, so the next add
     * tap shows row 1 again.
     */
    private void resetRows() {
        tian = 0;
        rowLayout1.setVisibility(View.GONE);
        rowLayout2.setVisibility(View.GONE);
        rowLayout3.setVisibility(View.GONE);
        rowLayout4.setVisibility(View.GONE);
        rowLayout5.setVisibility(View.GONE);
        rowEditText1.setText("");
        rowEditText2.setText("");
        rowEditText3.setText("");
        rowEditText4.setText("");
        rowEditText5.setText("");
    }

    /**
     * Cancel callback from the dialog; it leaves the form and the page unchanged.
     */
    @Override
    public void quxiao() {


    }
}
