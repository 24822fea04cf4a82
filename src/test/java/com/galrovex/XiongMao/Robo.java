package com.galrovex.XiongMao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.galrovex.XiongMao.utils.HttpUtils;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;

/** Shared steps of the tests: the backend stand-in, a signed-in user, waiting for background work. */
public final class Robo {
    public static final String USER = "13800000000";
    public static final String PASSWORD = "123456";

    private Robo() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend stand-in (once per JVM) and stores the seed user as logged in. */
    public static void signedIn() {
        Backend.start();
        SharedPreferencesUtil.put(context(), "userid", USER);
        SharedPreferencesUtil.put(context(), "password", PASSWORD);
        SharedPreferencesUtil.put(context(), "nickname", "测试驿站");
        SharedPreferencesUtil.put(context(), "headimgurl", "http://upload.cloudservice.example:8486/upload/head/10001.png");
    }

    /** Posts the form given as alternating names and values straight to the backend, as the app's HttpUtils does. */
    public static String post(String url, String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return HttpUtils.newpost(map, url);
    }

    /** Types text into the EditText with that id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Presses back on the WebView and tells whether it took the key. WebView.dispatchKeyEvent goes
     * to its (here empty) engine, which on a phone calls the key listener; this calls it directly.
     */
    public static boolean pressBack(WebView web) {
        View.OnKeyListener keys = getField(getField(web, "mListenerInfo"), "mOnKeyListener");
        return keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Becomes true once every AsyncTask started so far has run its background part (they run in turn). */
    public static AtomicBoolean asyncTasksDone() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        return done;
    }

    /** Runs the main looper until the condition holds, while background threads and HTTP calls go on. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }
}
