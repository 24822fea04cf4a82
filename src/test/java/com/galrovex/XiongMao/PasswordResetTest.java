/*
 * Walks through a password reset for a separate PHONE account. The account is registered on the
 * backend and saved as the stored userid. XiuGaiMiMa then checks the texted code, and XiuGaiMiMa1
 * sets the new password. A wrong code, the right code under another number and mismatched
 * passwords must each stop the flow. Success must finish all three screens, and the new password
 * must then log in.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galrovex.XiongMao.activity.XiuGaiMiMa;
import com.galrovex.XiongMao.activity.XiuGaiMiMa1;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;
import com.galrovex.XiongMao.view.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    /**
     * Registering this number below gives it the password "old30" before the reset.
     */
    private static final String PHONE = "13611110030";

    @Test
    public void aTextedCodeLetsTheSavedUserSetANewPassword() {
        Robo.signedIn();
        Robo.post(HttpUrl.ZhuceHttPs, "userid", PHONE, "password", "old30");
        // This overrides the seed userid written by signedIn, and the reset screen's username
        // field must show it.
        SharedPreferencesUtil.put(Robo.context(), "userid", PHONE);
        // Login is kept open so the test can check that a successful change finishes it too.
        ActivityController<Login> opened = Robolectric.buildActivity(Login.class).setup();
        Login login = opened.get();
        XiuGaiMiMa reset = Robolectric.buildActivity(XiuGaiMiMa.class).setup().get();
        assertEquals(PHONE, ((EditText) reset.findViewById(R.id.username)).getText().toString());
        reset.findViewById(R.id.yan).performClick();
        Robo.waitFor(() -> Backend.lastSms(PHONE) != null);
        String code = Backend.lastSms(PHONE);

        // The wrong code is chosen so it never equals the real one: "1111" if the real code is
        // "0000", otherwise "0000".
        Robo.type(reset, R.id.etyan, code.equals("0000") ? "1111" : "0000");
        reset.findViewById(R.id.next).performClick();
        assertEquals("验证码填写错误", ShadowToast.getTextOfLatestToast());
        Robo.type(reset, R.id.username, Robo.USER); // another account, whose phone got no code
        Robo.type(reset, R.id.etyan, code);
        reset.findViewById(R.id.next).performClick();
        // The correct code under another username must not start the next screen.
        assertNull(shadowOf(reset).getNextStartedActivity());
        // With PHONE back in the field and its code still entered, the next click must go through.
        Robo.type(reset, R.id.username, PHONE);
        reset.findViewById(R.id.next).performClick();
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(XiuGaiMiMa1.class.getName(), next.getComponent().getClassName());
        // The phone number is handed on to XiuGaiMiMa1 in the userid extra.
        assertEquals(PHONE, next.getStringExtra("userid"));

        XiuGaiMiMa1 change = Robolectric.buildActivity(XiuGaiMiMa1.class, next).setup().get();
        Robo.type(change, R.id.password, "new30");
        Robo.type(change, R.id.password1, "new31");
        change.findViewById(R.id.sure).performClick();
        // Two different entries must be refused with the mismatch toast, and nothing else happens.
        assertEquals("密码不一致或为空", ShadowToast.getTextOfLatestToast());
        Robo.type(change, R.id.password1, "new30");
        change.findViewById(R.id.sure).performClick();
        Robo.waitFor(change::isFinishing);
        // Both screens opened earlier must be finishing once the change succeeds.
        assertTrue(reset.isFinishing() && login.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // The stored password must read as empty after the change.
        assertEquals("", SharedPreferencesUtil.get(Robo.context(), "password", "x"));
        // A direct login with the new password must answer resultScode "88".
        assertTrue(Robo.post(HttpUrl.LoginHttPs, "userid", PHONE, "password", "new30").contains("\"resultScode\":\"88\""));
        // Login's controller is torn down at the end, because it was built outside the activities
        // the reset flow closes.
        opened.pause().stop().destroy();
    }
}
