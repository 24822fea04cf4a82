/*
 * Robolectric tests for MainActivity's ZaiKu tab, a form of text fields and buttons above a
 * WebView. The tests fill the fields directly or through faked scanner results and press the
 * buttons. They check the field contents, the toasts, the confirm button's background colour, and
 * the URLs that the WebView and its client open. @Before keeps the ZaiKuFragment's root view in
 * tab, and every helper looks views up by id through it. Network replies are awaited by handing
 * conditions on the form to Robo.waitFor.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galrovex.XiongMao.Fragment.ZaiKuFragment;
import com.galrovex.XiongMao.activity.KuaiDiDetailsActivity;
import com.galrovex.XiongMao.activity.WebViewActivity_zaiku;
import com.galrovex.XiongMao.api.HttpUrl;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZaiKuTest {
    private static final String PAGE = HttpUrl.zaikushopping + "?userid=" + Robo.USER;
    private MainActivity main;
    private View tab;

    @Before
    public void open() {
        Robo.signedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If several ZaiKuFragment instances were attached, the last one would be kept. With none
        // attached, tab stays null and every helper throws NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZaiKuFragment) {
                tab = f.getView();
            }
        }
    }

    private View view(int id) {
        return tab.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void set(int id, String s) {
        ((TextView) view(id)).setText(s);
    }

    private WebView web() {
        return (WebView) view(R.id.zaiku_webview);
    }

    /**
     * The cast expects the fragment to set a plain ColorDrawable as the confirm button's
     * background and fails with ClassCastException otherwise.
     */
    private int queren() {
        return ((ColorDrawable) view(R.id.queren).getBackground()).getColor();
    }

    /** Taps a scan button and hands the scanner's result back as Android would. */
    private void scan(int button, Class<?> scanner, int code, Intent data) {
        view(button).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // Checks which scanner the click started before replying, so a button wired to the wrong
        // scanner fails here rather than in the later field checks.
        assertEquals(scanner.getName(), started.getComponent().getClassName());
        shadowOf(main).receiveResult(started, code, data);
    }

    private void qr(int button, String code) {
        scan(button, CaptureActivity.class, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", code));
    }

    @Test
    public void pageOpensForUserAndScansFillOrderCompanyAndPhone() {
        assertEquals(PAGE, shadowOf(web()).getLastLoadedUrl());
        // A cancelled scan with null data must not throw or fill anything before the real scan
        // below.
        scan(R.id.danhaosaoyisao, CaptureActivity.class, Activity.RESULT_CANCELED, null); // backed out
        qr(R.id.danhaosaoyisao, "YT1234567890123");
        assertEquals("YT1234567890123", text(R.id.et_dialogContent));
        // Phone and company come back later from a lookup by order number, so the test waits for
        // the mobile field before it checks the company.
        Robo.waitFor(() -> text(R.id.et_dialogMobile).equals("13911112222"));
        assertEquals("圆通快递", text(R.id.et_dialogcompany));
        // The phone scanner is ScannerActivity, and it replies with result code 1 and a mobile
        // extra instead of RESULT_OK and qrcode_result.
        scan(R.id.shoujisaoyisao, ScannerActivity.class, 1, new Intent().putExtra("mobile", "13700001111"));
        assertEquals("13700001111", text(R.id.et_dialogMobile));
    }

    @Test
    public void addButtonShowsRowsThatScansFillThenHidesThemBackClearing() {
        int[] rows = {R.id.a1, R.id.a2, R.id.a3, R.id.a4, R.id.a5};
        int[] icons = {R.id.a1_iv, R.id.a2_iv, R.id.a3_iv, R.id.a4_iv, R.id.a5_iv};
        int[] fields = {R.id.a1_et, R.id.a2_et, R.id.a3_et, R.id.a4_et, R.id.a5_et};
        // Ten presses of the add button: the first five reveal rows a1 to a5 one at a time, and
        // the next five hide them from the last one back. shown traces this: i=0 gives 1 row, i=4
        // gives 5, i=5 gives 9-5=4 and i=9 gives 0.
        for (int i = 0; i < 10; i++) {
            view(R.id.tianjia).performClick();
            int shown = i < 5 ? i + 1 : 9 - i;
            for (int j = 0; j < 5; j++) {
                assertEquals(j < shown ? View.VISIBLE : View.GONE, view(rows[j]).getVisibility());
                // A visible row filled on an earlier pass (j < i) keeps its code, the newest row
                // is still empty, and a hidden row must have been cleared. For i=6, shown is 3, so
                // rows 0 to 2 hold ROW0 to ROW2 and rows 3 and 4 are empty.
                assertEquals(j < shown && j < i ? "ROW" + j : "", text(fields[j]));
            }
            // The test scans into a row only while rows are being added; the icon of row i fills
            // field i.
            if (i < 5) {
                qr(icons[i], "ROW" + i);
                assertEquals("ROW" + i, text(fields[i]));
            }
        }
    }

    @Test
    public void pickupCodeReadiesConfirmWhichPostsAllOrdersThenClearsAndReloads() {
        view(R.id.queren).performClick();
        // Confirming an empty form must be refused with the empty pickup-code toast.
        assertEquals("取货码不能为空", ShadowToast.getTextOfLatestToast());
        // extra is a second order number typed into the added row a1, so the confirm posts two
        // orders.
        String no = "ZK" + System.nanoTime(), extra = no + "B";
        set(R.id.et_dialogContent, no);
        set(R.id.et_dialogcompany, "顺丰速运");
        set(R.id.et_dialogMobile, "13512345678");
        view(R.id.tianjia).performClick();
        set(R.id.a1_et, extra);
        // youxiao is expected to fetch a pickup code into et_qukuanma and turn the confirm button
        // to the finder_laser colour.
        view(R.id.youxiao).performClick();
        Robo.waitFor(() -> text(R.id.et_qukuanma).length() > 0);
        assertEquals(main.getResources().getColor(R.color.finder_laser), queren());

        // A second page in the history lets the test check that the reload after confirming uses
        // the page currently shown, not the tab's start URL.
        shadowOf(web()).pushEntryToHistory(PAGE + "&p=2");
        view(R.id.queren).performClick();
        // The form is cleared only after the confirm reply, so an empty order field marks the
        // reply as handled. The count 2 in the toast covers both order numbers.
        Robo.waitFor(() -> text(R.id.et_dialogContent).isEmpty());
        assertEquals("2件快递入库成功", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.et_dialogcompany, R.id.et_dialogMobile, R.id.et_qukuanma, R.id.a1_et}) {
            assertEquals("", text(id));
        }
        assertEquals(View.GONE, view(R.id.a1).getVisibility());
        assertEquals(main.getResources().getColor(R.color.graylight), queren());
        assertEquals(PAGE + "&p=2", shadowOf(web()).getLastLoadedUrl());

        // the extra row's order went in with company and phone: its lookup gives them back
        qr(R.id.danhaosaoyisao, extra);
        Robo.waitFor(() -> text(R.id.et_dialogMobile).equals("13512345678"));
        assertEquals("顺丰速运", text(R.id.et_dialogcompany));
    }

    @Test
    public void refusedConfirmShowsServerMsgAndKeepsTheForm() {
        set(R.id.et_dialogMobile, "13500000000");
        set(R.id.et_qukuanma, "9999");
        view(R.id.queren).performClick();
        Robo.waitFor(() -> "单号不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13500000000", text(R.id.et_dialogMobile));
        assertEquals("9999", text(R.id.et_qukuanma));
    }

    @Test
    public void pullToRefreshReloadsTheShownPage() {
        shadowOf(web()).pushEntryToHistory(PAGE + "&p=3");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(R.id.swipe_container);
        swipe.setRefreshing(true); // as the pull does before it calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) getField(swipe, "mListener")).onRefresh();
        assertEquals(PAGE + "&p=3", shadowOf(web()).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, web().getSettings().getCacheMode()); // not from the cache
        // Two seconds of main-looper time is expected to be enough for the refresh to end and the
        // spinner to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void linksOpenDetailOrWebScreenAndBackOnFirstPageWarns() {
        WebViewClient client = shadowOf(web()).getWebViewClient();
        // Starting the tab's own page must open no other screen.
        client.onPageStarted(web(), PAGE, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A page on the detail host is expected to open KuaiDiDetailsActivity, with the full URL
        // in the panda_url extra.
        String detail = "http://shop.example:8102/panda/show.jsp?id=42";
        client.onPageStarted(web(), detail, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(KuaiDiDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(detail, next.getStringExtra("panda_url"));
        String link = HttpUrl.historyrecord + "?id=7";
        // historyrecord links must be intercepted, giving true, and opened in
        // WebViewActivity_zaiku with the URL in the url extra.
        assertTrue(client.shouldOverrideUrlLoading(web(), link));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity_zaiku.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));

        // With history to return to, Back must call goBack exactly once and still report the press
        // as handled.
        shadowOf(web()).setCanGoBack(true);
        assertTrue(Robo.pressBack(web()));
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        shadowOf(web()).setCanGoBack(false);
        // uptime well past the 2.5 s exit window, as on a phone; a second press would exit the JVM
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No toast may be left over at this point, so the toast checked below can only come from
        // this press.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(Robo.pressBack(web())); // the screen stays
        assertEquals("再次返回，退出App", ShadowToast.getTextOfLatestToast());
    }
}
