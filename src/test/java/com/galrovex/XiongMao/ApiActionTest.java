/*
 * Drives each ApiAction call against the backend started by Backend.start() and checks the replies
 * that arrive on EventBus as MessageEvents. One test runs the calls in a fixed order where each
 * reply depends on the ones before; for example, a phone is unknown before registering and known
 * after. The other test points every HttpUrl address at a port with no server and expects every
 * call to post "-1".
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galrovex.XiongMao.api.ApiAction;
import com.galrovex.XiongMao.api.DBdata;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.api.MessageFactory;
import com.galrovex.XiongMao.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ApiActionTest {
    /**
     * Collects every event's text in arrival order. A "bg:" prefix marks events delivered off the
     * main looper, so the exact-match asserts also prove main-thread delivery.
     */
    public static class Sub {
        final List<String> msgs = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            msgs.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "bg:") + e.getMsg());
        }
    }

    private final Sub sub = new Sub();
    private final ApiAction api = MessageFactory.getApiActionInstance();

    @Before
    public void setUp() {
        Backend.start();
        EventBus.getDefault().register(sub);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(sub);
    }

    /**
     * Waits until at least n events have arrived and returns the nth, counting from 1; asking
     * again for an earlier n returns the same stored reply.
     */
    private String next(int n) {
        Robo.waitFor(() -> sub.msgs.size() >= n);
        return sub.msgs.get(n - 1);
    }

    @Test
    public void everyCallReachesTheBackendAndPostsItsReplyOnTheMainThread() {
        String phone = "13611110001";
        api.LoginIn(Robo.USER, Robo.PASSWORD);
        assertTrue(next(1), next(1).contains("\"userids\":\"10001\""));
        api.panduan(phone);
        assertEquals("0", next(2));
        api.Register(phone, "pw1", DBdata.unitid);
        assertEquals("{\"resultScode\":\"88\"}", next(3));
        api.panduan(phone);
        assertEquals("1", next(4));
        api.xiugaimima("t_user", phone, "pw2");
        assertEquals("{\"resultCode\":\"88\"}", next(5));
        assertNotEquals(next(1), api.LoginIn(phone, "pw2")); // not the earlier login's reply
        assertTrue(next(6), next(6).contains("\"resultScode\":\"88\""));
        api.upbanben(DBdata.unitid);
        assertTrue(next(7), next(7).contains("\"version\":\"1.0.3\""));
        api.upbanben("77777");
        assertEquals("{\"resultCode\":\"01\"}", next(8));

        // YanApi and token post nothing that is checked here; their effects are read from
        // Backend.lastSms and DBdata.token instead.
        api.YanApi(phone, "4321");
        Robo.waitFor(() -> "4321".equals(Backend.lastSms(phone)));
        // The token is cleared first so the wait below can only end once token() writes a value.
        DBdata.token = "";
        api.token(Robo.USER);
        Robo.waitFor(() -> "7f3c9a2e5b814d06a1c2e8f4d9b03a61".equals(DBdata.token));
    }

    @Test
    public void everyCallPostsMinusOneWhenTheServerCannotBeReached() throws Exception {
        Map<Field, Object> saved = new HashMap<>();
        // Only public fields are listed. Each String one is read as a static, saved for restoring,
        // and redirected.
        for (Field f : HttpUrl.class.getFields()) {
            if (f.getType() == String.class) {
                saved.put(f, f.get(null));
                f.set(null, "http://127.0.0.1:1/x");
            }
        }
        try {
            api.LoginIn(Robo.USER, Robo.PASSWORD);
            api.Register("13611110002", "pw", DBdata.unitid);
            api.panduan(Robo.USER);
            api.YanApi(Robo.USER, "1234");
            api.token(Robo.USER);
            api.xiugaimima("t_user", Robo.USER, "pw");
            api.upbanben(DBdata.unitid);
            // There are seven calls, so waiting for the seventh event waits for every reply.
            next(7);
        } finally {
            // The fields are restored before the asserts so a failure cannot leave the shared
            // static addresses redirected for later tests.
            for (Map.Entry<Field, Object> e : saved.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
        }
        // Every reply must be exactly "-1", which also rules out the "bg:" prefix.
        for (String m : sub.msgs) {
            assertEquals("-1", m);
        }
    }
}
