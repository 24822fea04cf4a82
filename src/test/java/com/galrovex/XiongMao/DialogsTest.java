/*
 * Exercises the CustomDialog class in both of its packages by reflection, so one set of checks
 * covers both. show() builds a dialog with a recording proxy in place of its callback and lays it
 * out through a named getter. The tests then type into the dialog's fields, press confirm or
 * cancel, and compare the recorded calls and whether the dialog is still showing. The last test
 * feeds an order to ZaiKuFragment and checks that its list page reloads and the backend holds the
 * order.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrovex.XiongMao.Fragment.ZaiKuFragment;
import com.galrovex.XiongMao.api.HttpUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** CustomDialog exists twice (widget.dialog and dialog); every check runs on both copies. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Each row pairs a dialog class with its own CallBack interface; the proxy must implement the
     * matching one.
     */
    private static final Class<?>[][] COPIES = {
            {com.galrovex.XiongMao.widget.dialog.CustomDialog.class, com.galrovex.XiongMao.widget.dialog.CustomDialog.CallBack.class},
            {com.galrovex.XiongMao.dialog.CustomDialog.class, com.galrovex.XiongMao.dialog.CustomDialog.CallBack.class}};

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private Dialog dialog;
    /**
     * Holds whatever the getter returned; getAddOrderDialog's value is read as a list of its input
     * fields.
     */
    private Object views;

    /** Shows the copy's dialog, then lays it out with getter(view, itself, title, true) as a caller would. */
    private void show(Class<?>[] copy, String getter) throws Exception {
        calls.clear();
        ShadowToast.reset();
        // Records each callback as the method name, plus ":" and the first argument when there is
        // one; for example, confirming "abc" records "queren:abc".
        Object callBack = Proxy.newProxyInstance(copy[1].getClassLoader(), new Class<?>[]{copy[1]},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                });
        // Built through the (Context, int, int, CallBack) constructor, with 0 for the first int
        // and dialog_item as the layout.
        dialog = (Dialog) copy[0].getConstructor(Context.class, int.class, int.class, copy[1])
                .newInstance(host, 0, R.layout.dialog_item, callBack);
        dialog.show();
        views = copy[0].getMethod(getter, View.class, copy[0], Object.class, boolean.class)
                .invoke(dialog, null, dialog, "标题", true);
    }

    private TextView view(int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void getDialogHandsOnTheTextAndRefusesAnEmptyOne() throws Exception {
        for (Class<?>[] copy : COPIES) {
            show(copy, "getDialog");
            assertEquals("标题", view(R.id.tv_doalogTitle).getText().toString());
            // Confirming with an empty field must toast and leave the dialog open, and must record
            // no callback.
            view(R.id.queren).performClick();
            assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            view(R.id.et_dialogContent).setText("YT1234567890123");
            view(R.id.queren).performClick();
            assertEquals(Collections.singletonList("queren:YT1234567890123"), calls);
            assertFalse(dialog.isShowing());

            show(copy, "getDialog");
            view(R.id.quxiao).performClick();
            assertEquals(Collections.singletonList("quxiao"), calls);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void jiuwuAndAddOrderDialogsHandOnTheirContent() throws Exception {
        for (Class<?>[] copy : COPIES) {
            show(copy, "getjiuwuDialog");
            view(R.id.et_dialogContent).setText("9.5折");
            view(R.id.queren).performClick();
            assertEquals(Collections.singletonList("queren:9.5折"), calls);

            show(copy, "getAddOrderDialog");
            // Index 0 is the order-number field and index 2 the company field; the spaces typed
            // around the number must be gone in the ordernum passed to queren.
            List<?> fields = (List<?>) views;
            ((TextView) fields.get(0)).setText(" YT1234567890123 ");
            ((TextView) fields.get(2)).setText("圆通快递");
            view(R.id.queren).performClick();
            // The single recorded argument is the order as JSON text.
            JSONObject order = new JSONObject(calls.get(0).substring("queren:".length()));
            assertEquals("YT1234567890123", order.getString("ordernum"));
            assertEquals("圆通快递", order.getString("companyname"));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void zaikuTakesTheDialogsOrderInStockAndReloadsItsList() throws Exception {
        Robo.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZaiKuFragment zaiku = null;
        // Finds the ZaiKuFragment among MainActivity's fragments; the test relies on one being
        // attached.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZaiKuFragment) {
                zaiku = (ZaiKuFragment) f;
            }
        }
        WebView list = zaiku.getView().findViewById(R.id.zaiku_webview);
        list.loadUrl("about:blank"); // the user went on from the list page
        // A random part from HttpUrl.randomNumber(10) keeps the order number new on each run.
        String no = "DT" + HttpUrl.randomNumber(10);
        zaiku.queren(new JSONObject().put("ordernum", no).put("companyname", "中通快递").toString());
        String page = HttpUrl.zaikushopping + "?userid=" + Robo.USER;
        // Because the view last loaded about:blank, this wait ends only when the fragment reloads
        // its list page for the signed-in user.
        Robo.waitFor(() -> page.equals(shadowOf(list).getLastLoadedUrl()));

        // The backend's record for the new number must carry send_type zhongtong for the company
        // 中通快递.
        assertEquals("zhongtong", new JSONObject(Robo.post(HttpUrl.yundanDetails, "id", no)).getString("send_type"));
    }
}
