/*
 * Runs the Login screen with a saved signed-in user and checks what it fills in and what a login
 * stores. It also checks how it handles a wrong password, an empty phone, an unreachable server,
 * unticked terms and no network. Further tests check that a login reply posted on EventBus is
 * acted on after the screen comes back, and where the terms and forgotten-password links go. Each
 * test gets a fresh Login from open(), and close() takes it through pause, stop and destroy.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.galrovex.XiongMao.activity.XiuGaiMiMa;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.eventbus.MessageEvent;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;
import com.galrovex.XiongMao.view.Login;
import com.galrovex.XiongMao.web.BeasWeb;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ActivityController<Login> controller;
    private Login login;

    @Before
    public void open() {
        Robo.signedIn();
        controller = Robolectric.buildActivity(Login.class).setup();
        login = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.name)).setText(phone);
        ((EditText) login.findViewById(R.id.word)).setText(password);
        login.findViewById(R.id.sure).performClick();
    }

    /**
     * Reads a saved preference, with "" when the key is absent.
     */
    private static Object saved(String key) {
        return SharedPreferencesUtil.get(Robo.context(), key, "");
    }

    @Test
    public void savedUserIsFilledInAndALoginStoresTheServersUser() {
        EditText name = login.findViewById(R.id.name);
        assertEquals(Robo.USER, name.getText().toString());
        assertEquals(Robo.PASSWORD, ((EditText) login.findViewById(R.id.word)).getText().toString());
        ImageView head = login.findViewById(R.id.home_image);
        name.setText(Robo.USER);
        // Typing the saved user's number starts a Glide load for the head image, seen as a Request
        // in the view's tag.
        assertTrue(head.getTag() instanceof Request);
        Object glide = head.getDrawable();
        name.setText("13900000009");
        // Any other number drops that image and shows the default R.mipmap.log drawable.
        assertNotSame(glide, head.getDrawable());
        assertEquals(R.mipmap.log, shadowOf(head.getDrawable()).getCreatedFromResId());

        // Registers a new user directly through the backend so the login below uses a fresh
        // account.
        Robo.post(HttpUrl.ZhuceHttPs, "userid", "13611110010", "password", "pw10");
        logIn("13611110010", "pw10");
        // The latest dialog is the login's progress dialog showing the Is_landing text.
        Dialog pd = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.Is_landing), shadowOf((ProgressDialog) pd).getMessage());
        Robo.waitFor(() -> login.isFinishing());
        assertFalse(pd.isShowing());
        assertEquals("13611110010", saved("userid"));
        assertEquals("pw10", saved("password"));
        assertEquals("驿站0010", saved("nickname"));
        assertEquals("http://upload.cloudservice.example:8486/upload/head/default.png", saved("headimgurl"));
        // userids must be set from the server's reply and differ from 10001, the value the backend
        // returns for Robo.USER.
        assertNotEquals("", saved("userids"));
        assertNotEquals("10001", saved("userids"));
    }

    @Test
    public void badInputOrNoNetworkDoesNotLogIn() {
        logIn(Robo.USER, "wrong");
        Robo.waitFor(() -> "用户名或密码有误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login must also close the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        logIn("", Robo.PASSWORD);
        // The empty-phone toast is checked at once with no wait, so this check runs before any
        // request.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String url = HttpUrl.LoginHttPs;
        // The static address is redirected for this one login and restored in finally, so later
        // tests see the real one.
        HttpUrl.LoginHttPs = "http://127.0.0.1:1/x";
        try {
            logIn(Robo.USER, Robo.PASSWORD);
            Robo.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            HttpUrl.LoginHttPs = url;
        }
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.fuw).performClick(); // terms no longer ticked
        logIn(Robo.USER, Robo.PASSWORD);
        // With the terms unticked, no new progress dialog appears; the latest one is still the
        // closed dialog from before.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, pressing login shows the network settings alert instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.sure).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络设置提示", shadowOf(dialog).getTitle());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aLoginReplyIsTakenBeforeAnyClickAndAfterComingBackToTheScreen() {
        // Takes the screen through pause, stop, restart and resume, then posts a login reply on
        // EventBus without any click; Login must still handle it, finishing and starting
        // MainActivity.
        controller.pause().stop().restart().resume();
        EventBus.getDefault().post(new MessageEvent(Robo.post(HttpUrl.LoginHttPs, "userid", Robo.USER, "password", Robo.PASSWORD)));
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsOpenTheTermsPageAndForgottenPasswordOpensTheReset() {
        login.findViewById(R.id.tiaokuan).performClick();
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(HttpUrl.TiaoKuan, terms.getStringExtra("URL"));
        // BeasWeb built from that intent must hide more_1, load the address, show the title
        // reported by its WebChromeClient, and finish on top_back.
        BeasWeb web = Robolectric.buildActivity(BeasWeb.class, terms).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.more_1).getVisibility());
        WebView view = web.findViewById(R.id.webViews);
        assertEquals(HttpUrl.TiaoKuan, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "服务条款页");
        assertEquals("服务条款页", ((TextView) web.findViewById(R.id.top)).getText().toString());
        web.findViewById(R.id.top_back).performClick();
        assertTrue(web.isFinishing());

        login.findViewById(R.id.wangji).performClick();
        assertEquals(XiuGaiMiMa.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
