/*
 * Robolectric tests for MainActivity's ZaiJia and QiShou tabs. Each test signs in, builds the
 * activity, finds a tab's root view through the fragment manager, and drives the tab's scan icon
 * by faking the scanner's activity result. They check which URL the tab's WebView loads afterwards
 * and what the signing endpoint answers when the same order number is posted again. Before each
 * expected reload the WebView is pointed at about:blank, so a later load of the tab's URL can only
 * come from the code under test.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galrovex.XiongMao.Fragment.QiShouFragment;
import com.galrovex.XiongMao.Fragment.ZaiJiaFragment;
import com.galrovex.XiongMao.api.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;


@RunWith(RobolectricTestRunner.class)
public class ZaiJiaQiShouTest {
    /**
     * The tests compare loaded URLs to this string exactly, so any reordered or added query
     * parameter fails them.
     */
    private static final String ZAIJIA = HttpUrl.zaijiashopping + "?userid=" + Robo.USER;
    private static final String QISHOU = HttpUrl.qishoushopping + "?userid=" + Robo.USER;
    /**
     * Kept so that one test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void open() {
        Robo.signedIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Gives the root view of the first attached fragment of the given class; when none is attached
     * it gives null, and the callers' findViewById then throws NullPointerException.
     */
    private View tab(Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private WebView zaiJia() {
        return (WebView) tab(ZaiJiaFragment.class).findViewById(R.id.zaijia_webview);
    }

    private WebView qiShou() {
        return (WebView) tab(QiShouFragment.class).findViewById(R.id.qishou_webview);
    }

    /** Taps the tab's scan icon and hands the scanner's code back as Android would. */
    private void scan(Class<?> type, String code) {
        // The click must start an activity for result. Handing that same intent to receiveResult
        // routes the reply to whoever started it, with the code in the qrcode_result extra.
        tab(type).findViewById(R.id.iv_avatar_qianshou).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", code));
    }

    private static void waitForLoad(WebView web, String url) {
        // The condition handed to Robo.waitFor holds once the shadow WebView's last loaded URL
        // equals url exactly.
        Robo.waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void zaiJiaScanPostsTheCodeAndReloadsAndNoticeReloads() {
        assertEquals(ZAIJIA, shadowOf(zaiJia()).getLastLoadedUrl());
        // nanoTime keeps this order number from clashing with one posted by another test or run,
        // so the server's answers depend only on this test's steps.
        String no = "ZJ" + System.nanoTime();
        // Blanking first means waitForLoad can only pass if the scan reply makes the fragment load
        // its URL again.
        zaiJia().loadUrl("about:blank");
        scan(ZaiJiaFragment.class, no);
        waitForLoad(zaiJia(), ZAIJIA);
        assertTrue(Robo.post(HttpUrl.qishouSaomiao, "no", no).contains("签收成功")); // it was registered as sending

        zaiJia().loadUrl("about:blank");
        // A broadcast with action notice and a qianshou extra is expected to reload the ZaiJia
        // page as well.
        main.sendBroadcast(new Intent("notice").putExtra("qianshou", "test"));
        waitForLoad(zaiJia(), ZAIJIA);
    }

    @Test
    public void qiShouScanSignsTheParcelReloadsAndNoticeReloadsZaiJia() {
        assertEquals(QISHOU, shadowOf(qiShou()).getLastLoadedUrl());
        String no = "QS" + System.nanoTime();
        // Registers the number as sending first, so the QiShou scan has a parcel to sign.
        Robo.post(HttpUrl.zaijiaSaomiao, "no", no);
        qiShou().loadUrl("about:blank");
        // Both tabs are blanked because one QiShou scan is expected to reload both of them.
        zaiJia().loadUrl("about:blank");
        scan(QiShouFragment.class, no);
        waitForLoad(qiShou(), QISHOU);
        waitForLoad(zaiJia(), ZAIJIA);
        // A second signing attempt must be refused as already signed, which shows the scan itself
        // signed the parcel.
        assertTrue(Robo.post(HttpUrl.qishouSaomiao, "no", no).contains("该快递已签收"));
    }

    @Test
    public void scanRepliesAndNoticesThatComeAfterTheScreenClosedAreDropped() {
        String no = "QS" + System.nanoTime();
        Robo.post(HttpUrl.zaijiaSaomiao, "no", no);
        scan(QiShouFragment.class, no);
        scan(ZaiJiaFragment.class, "ZJ" + System.nanoTime());
        // The activity is destroyed while both scans' posts may still be pending. The test then
        // checks only that the late replies and the notice cause no failure, and that the QiShou
        // post still reached the server.
        controller.pause().stop().destroy();
        AtomicBoolean replied = Robo.asyncTasksDone(); // both scans' posts
        Robo.waitFor(replied::get);
        // This goes through Robo.context() because main is destroyed; idling the main looper then
        // delivers it to any receiver still registered.
        Robo.context().sendBroadcast(new Intent("notice").putExtra("qianshou", "test"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Robo.post(HttpUrl.qishouSaomiao, "no", no).contains("该快递已签收"));
    }

    @Test
    public void backOnTheFirstPageOnlyWarnsAndQiShouRefreshSkipsTheCache() {
        // uptime well past the 2.5 s exit window, as on a phone; a second press would exit the JVM
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // On each tab's first page, Back must keep the screen and show the exit warning. reset
        // clears that toast, so the second tab's toast is checked on its own.
        for (WebView web : new WebView[]{zaiJia(), qiShou()}) {
            assertTrue(Robo.pressBack(web)); // the screen stays
            assertEquals("再次返回，退出App", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab(QiShouFragment.class).findViewById(R.id.swipe_container);
        ((SwipeRefreshLayout.OnRefreshListener) getField(swipe, "mListener")).onRefresh();
        assertEquals(WebSettings.LOAD_NO_CACHE, qiShou().getSettings().getCacheMode());
    }
}
