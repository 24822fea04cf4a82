/*
 * Checks four WebView screens by calling their WebView clients directly through Robolectric
 * shadows, since no page really loads. open builds a screen from an intent that carries the
 * address under the extra key that screen reads. DETAIL is the address used wherever a detail page
 * is needed.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrovex.XiongMao.activity.KuaiDiDetailsActivity;
import com.galrovex.XiongMao.activity.WebViewActivity;
import com.galrovex.XiongMao.activity.WebViewActivity_zaiku;
import com.galrovex.XiongMao.api.DBdata;
import com.galrovex.XiongMao.web.BeasWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static final String DETAIL = "http://webapp.example:8102/panda/show.jsp?id=42";

    /**
     * The key differs per screen: "panda_url" for the details page, "url" for the zaiku page and
     * "URL" for BeasWeb.
     */
    private static <T extends Activity> T open(Class<T> page, String key, String url) {
        return Robolectric.buildActivity(page, new Intent(Robo.context(), page).putExtra(key, url)).setup().get();
    }

    private static WebView web(Activity page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void detailsPageShowsItsUrlAndClosesOnBack() {
        KuaiDiDetailsActivity details = open(KuaiDiDetailsActivity.class, "panda_url", DETAIL);
        WebView page = web(details, R.id.details_webview);
        assertEquals(DETAIL, shadowOf(page).getLastLoadedUrl());
        // With canGoBack true, back must step through the page history instead of closing the
        // screen.
        shadowOf(page).setCanGoBack(true);
        // true together with one goBack call means the WebView handled back by going back in its
        // history.
        assertTrue(Robo.pressBack(page));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // The screen stays open after back inside the WebView, and only the back view finishes it.
        assertFalse(details.isFinishing());
        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());

        // A fresh instance is needed because details is already finishing. Here the activity's own
        // back must close it.
        KuaiDiDetailsActivity again = open(KuaiDiDetailsActivity.class, "panda_url", DETAIL);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void zaikuPageShowsItsUrlUnderThePageTitle() {
        WebViewActivity_zaiku page = open(WebViewActivity_zaiku.class, "url", DETAIL);
        WebView webView = web(page, R.id.history_webview);
        assertEquals(DETAIL, shadowOf(webView).getLastLoadedUrl());
        // The title arrives through the chrome client, and the page copies it into its titles
        // view.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "快递详情");
        assertEquals("快递详情", ((TextView) page.findViewById(R.id.titles)).getText().toString());
    }

    @Test
    public void beasWebPageCanAskForTheUserId() throws Exception {
        // y_usid is a static field shared by all tests, so the finally block resets it to null.
        DBdata.y_usid = "10001";
        try {
            BeasWeb page = open(BeasWeb.class, "URL", DETAIL);
            Object userInfo = shadowOf(web(page, R.id.webViews)).getJavascriptInterface("userInfo");
            // getUserInfo is found by reflection on the object registered under the name userInfo.
            java.lang.reflect.Method ask = userInfo.getClass().getMethod("getUserInfo");
            ask.setAccessible(true); // AndroidCall is package-private, as the WebView does not mind
            assertEquals("10001", ask.invoke(userInfo));

            // only the page's own site stays in this WebView and may locate the user
            WebView view = web(page, R.id.webViews);
            String own = "http://webapp.example:8102/panda/jilu.jsp", outside = "http://other.example/x";
            // Both URLs are intercepted and return true. The page's own URL is then loaded in this
            // view.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own));
            assertEquals(own, shadowOf(view).getLastLoadedUrl());
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, outside));
            // The outside URL is not loaded here, since the last loaded URL is unchanged. It is
            // handed to an ACTION_VIEW intent instead.
            assertEquals(own, shadowOf(view).getLastLoadedUrl());
            Intent browser = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(outside, browser.getDataString());
            List<Boolean> granted = new ArrayList<>();
            // Each prompt's decision is recorded in order. The page's own origin must be allowed
            // and the outside origin denied.
            for (String origin : new String[]{"http://webapp.example:8102/", "http://other.example/"}) {
                shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> granted.add(allow));
            }
            assertEquals(Arrays.asList(true, false), granted);
        } finally {
            DBdata.y_usid = null;
        }
    }

    @Test
    public void historyOpensDetailLinksInTheDetailsPage() {
        Robo.signedIn();
        WebViewActivity history = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView webView = web(history, R.id.history_webview);
        // Starting the record page itself must not open any screen.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://webapp.example:8102/panda/jilu.jsp", null);
        assertNull(shadowOf(history).getNextStartedActivity());

        // Starting DETAIL must open KuaiDiDetailsActivity with that address in panda_url.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, DETAIL, null);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(KuaiDiDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DETAIL, next.getStringExtra("panda_url"));
    }
}
