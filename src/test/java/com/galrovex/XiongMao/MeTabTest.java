/*
 * Exercises the Me tab of MainActivity for the seed user stored by Robo.signedIn. It checks the
 * header's name, phone and avatar, the rows that start other screens, and the profile edit that
 * returns through ZiliaoActivity. Each test first calls openMeTab, which sets main and me. The
 * helpers click, open, text and avatar all read through those fields, so they fail if it has not
 * run. Robolectric records started activities instead of launching them, so open rebuilds each
 * screen from the intent MainActivity recorded.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galrovex.XiongMao.Fragment.MeFragment;
import com.galrovex.XiongMao.activity.WebViewActivity;
import com.galrovex.XiongMao.activity.XiuGaiMiMa;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;
import com.galrovex.XiongMao.view.KuaiDiGuanLiActivity;
import com.galrovex.XiongMao.view.SheZhiActivity;
import com.galrovex.XiongMao.view.ZiliaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Must equal the headimgurl stored by Robo.signedIn, because the header is expected to load
     * exactly this address.
     */
    private static final String HEAD = "http://upload.cloudservice.example:8486/upload/head/10001.png";
    private MainActivity main;
    private View me;

    private void openMeTab() {
        Robo.signedIn();
        // Built after signedIn so that the activity starts with the stored user data already in
        // place.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        Robo.waitFor(() -> true);
        // The view is taken from whichever fragment is a MeFragment. If there is none, me stays
        // null and every later helper throws a NullPointerException.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = f.getView();
            }
        }
    }

    /** ButterKnife ignores a click until the looper has run after the one before. */
    private void click(int id) {
        me.findViewById(id).performClick();
        Robo.waitFor(() -> true);
    }

    /**
     * Building the screen from the recorded intent rather than a fresh one carries over its
     * extras, such as the user id.
     */
    private <T extends Activity> T open(int row, Class<T> screen) {
        click(row);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Returns the address the shadow last saw loaded into that WebView, or null if nothing was
     * loaded.
     */
    private static String url(Activity page, int webView) {
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    /** Glide 3 keeps its request as the view's tag; its model is the address being loaded. */
    private String avatar() throws Exception {
        Object request = me.findViewById(R.id.iv_avatar).getTag();
        // This depends on the request class declaring a field named model that holds a String.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (String) model.get(request);
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheUserAndRowsOpenHistoryManagementAndSettings() throws Exception {
        openMeTab();
        assertEquals("测试驿站", text(R.id.title_name));
        assertEquals(Robo.USER, text(R.id.title_pto));
        assertEquals(HEAD, avatar());

        WebViewActivity history = open(R.id.re_history, WebViewActivity.class);
        // For the seed user this is HttpUrl.historyrecord + "?userid=13800000000", with the user
        // id as the only query parameter.
        assertEquals(HttpUrl.historyrecord + "?userid=" + Robo.USER, url(history, R.id.history_webview));

        KuaiDiGuanLiActivity guanli = open(R.id.re_guanli, KuaiDiGuanLiActivity.class);
        assertEquals(HttpUrl.kuaidimanager + "?userid=" + Robo.USER, url(guanli, R.id.history_webview));
        // The management screen's back_ll finishes that screen, and MainActivity stays open.
        guanli.findViewById(R.id.back_ll).performClick();
        assertTrue(guanli.isFinishing());

        // The settings screen's change-password row must start XiuGaiMiMa.
        SheZhiActivity shezhi = open(R.id.shezhi, SheZhiActivity.class);
        shezhi.findViewById(R.id.re_xiugaimima).performClick();
        assertEquals(XiuGaiMiMa.class.getName(),
                shadowOf(shezhi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ziliaoSavesTheNicknameAndTheHeaderTakesItBack() throws Exception {
        openMeTab();
        // Each click is followed at once by reading the next started-for-result entry, so byIcon
        // and byRow each capture the intent from their own click.
        click(R.id.xiugai);
        ShadowActivity.IntentForResult byIcon = shadowOf(main).getNextStartedActivityForResult();
        click(R.id.re_ziliao);
        ShadowActivity.IntentForResult byRow = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ZiliaoActivity.class.getName(), byRow.intent.getComponent().getClassName());
        assertEquals(byRow.intent.getComponent(), byIcon.intent.getComponent());
        // The support library puts a fragment's index into the upper 16 bits of the request code.
        // Masking with 0xffff leaves the code the fragment itself passed, here 1.
        assertEquals(1, byIcon.requestCode & 0xffff); // the fragment's own code, below its index
        assertEquals(1, byRow.requestCode & 0xffff);

        ZiliaoActivity ziliao = Robolectric.buildActivity(ZiliaoActivity.class, byRow.intent).setup().get();
        EditText nickname = ziliao.findViewById(R.id.et_nickname);
        assertEquals("测试驿站", nickname.getText().toString());
        // An empty nickname must produce the failure toast and keep the screen open.
        nickname.setText("");
        ziliao.findViewById(R.id.save).performClick();
        Robo.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ziliao.isFinishing());

        // A successful save changes the nickname on the shared backend. The finally block posts
        // the seed nickname back even if the wait fails, so later tests still see the seed
        // nickname.
        try {
            nickname.setText("新驿站");
            ziliao.findViewById(R.id.save).performClick();
            Robo.waitFor(ziliao::isFinishing);
        } finally {
            Robo.post(HttpUrl.xiugaiziliao, "userid", Robo.USER, "nickname", "测试驿站");
        }
        assertEquals("新驿站", SharedPreferencesUtil.get(ziliao, "nickname", ""));
        // On success ZiliaoActivity sets result code 101 and returns the stored head image address
        // in headimgurl.
        assertEquals(101, shadowOf(ziliao).getResultCode());
        Intent result = shadowOf(ziliao).getResultIntent();
        assertEquals(HEAD, result.getStringExtra("headimgurl"));

        // The address is swapped before delivery, so the test can tell that the header takes the
        // avatar from the result and not from storage.
        result.putExtra("headimgurl", "http://upload.cloudservice.example:8486/upload/head/new.png");
        // receiveResult finds the request code recorded for byRow.intent and delivers the result
        // under that code, which routes it back to MeFragment.
        shadowOf(main).receiveResult(byRow.intent, 101, result);
        assertEquals("新驿站", text(R.id.title_name));
        assertEquals("http://upload.cloudservice.example:8486/upload/head/new.png", avatar());
    }
}
