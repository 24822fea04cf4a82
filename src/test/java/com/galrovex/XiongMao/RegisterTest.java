/*
 * Registers through Login's link to Register against the backend. A new number gets a texted code
 * and registers a user who can then log in. A taken number is told so, and the terms link opens
 * BeasWeb. Every activity built through open is kept in opened, so close pauses, stops and
 * destroys each one after every test, however far the test got.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.view.Login;
import com.galrovex.XiongMao.view.Register;
import com.galrovex.XiongMao.web.BeasWeb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Controllers are kept in creation order, and close tears them down in that order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens Register from Login's 注册 and types the phone, waiting for the server's answer. */
    private Register register(String phone, String answer) {
        // The backend must be running before Login is built, because typing the phone asks the
        // backend right away.
        Backend.start();
        Login login = open(Login.class, null);
        login.findViewById(R.id.other).performClick();
        // Register is built from the intent Login recorded, because Robolectric does not launch
        // it.
        Register reg = open(Register.class, shadowOf(login).getNextStartedActivity());
        Robo.type(reg, R.id.username, phone);
        // Typing the phone alone triggers the availability check. The wait ends on the toast equal
        // to answer, which differs for a free number and a taken one.
        Robo.waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        return reg;
    }

    @Test
    public void newPhoneGetsACodeAndRegistersAUserWhoCanLogIn() {
        String phone = "13611110020";
        Register reg = register(phone, "该手机号可以注册");
        // This is the toast count before the code is requested, used below to show that the code
        // button raises no new toast.
        int toasts = ShadowToast.shownToastCount();
        Robo.type(reg, R.id.password, "pw20");
        Button yan = reg.findViewById(R.id.bt_yan);
        yan.performClick();
        Robo.waitFor(() -> Backend.lastSms(phone) != null);
        // After the code is texted, one more looper idle lets any toast from the click appear
        // before the count is compared.
        Robo.waitFor(() -> true);
        assertEquals(toasts, ShadowToast.shownToastCount()); // the phone was asked about once
        // The button label must be digits followed by s. The label is passed as the failure
        // message, so a mismatch shows what was there.
        assertTrue(yan.getText().toString(), yan.getText().toString().matches("\\d+s"));
        String code = Backend.lastSms(phone);
        assertTrue(code.matches("\\d{4}"));

        // The wrong code is chosen so it never equals the real one: "1111" if the real code is
        // "0000", otherwise "0000".
        Robo.type(reg, R.id.etyan, code.equals("0000") ? "1111" : "0000");
        reg.findViewById(R.id.zhuche).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        Robo.type(reg, R.id.etyan, code);
        Robo.type(reg, R.id.username, "13611110021"); // another number, which got no code
        reg.findViewById(R.id.zhuche).performClick();
        // The code belongs to phone, so registering under the other number must not even show a
        // dialog.
        assertNull(ShadowDialog.getLatestDialog()); // no registration started
        Robo.type(reg, R.id.username, phone);
        int shown = ShadowToast.shownToastCount();
        // Typing at 516 and again at 519 each trigger a check. The wait makes both answers arrive
        // before zhuche is clicked.
        Robo.waitFor(() -> ShadowToast.shownToastCount() >= shown + 2); // both numbers were asked about
        reg.findViewById(R.id.zhuche).performClick();
        Robo.waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The new user must log in straight away with the chosen password.
        assertTrue(Robo.post(HttpUrl.LoginHttPs, "userid", phone, "password", "pw20").contains("\"resultScode\":\"88\""));
    }

    @Test
    public void takenPhoneIsToldAndTermsOpenTheTermsPage() {
        // The seed user is already registered, so the taken-number toast is awaited.
        Register reg = register(Robo.USER, "该手机号已被注册");
        reg.findViewById(R.id.tiaokuan).performClick();
        Intent terms = shadowOf(reg).getNextStartedActivity();
        assertEquals(BeasWeb.class.getName(), terms.getComponent().getClassName());
        // The terms page receives its address in the URL extra.
        assertEquals(HttpUrl.TiaoKuan, terms.getStringExtra("URL"));
    }
}
