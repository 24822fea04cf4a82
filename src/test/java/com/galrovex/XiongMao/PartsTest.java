/*
 * Covers parts that need no full user flow. These are both PopMenu classes, the QuHuoMa list
 * adapter wired to ZaiKuFragment, the TabFragment text view, the random digit helper and pinyin
 * conversion. The PopMenu classes are reached only by reflection through MENUS. Their callback is
 * a dynamic proxy that appends each call's method name and first argument to calls, so the tests
 * read what a menu reported from that list. calls is cleared before each phase that checks it.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrovex.XiongMao.CourierList.widget.pinyin.PinYin;
import com.galrovex.XiongMao.Fragment.BackHandledFragment;
import com.galrovex.XiongMao.Fragment.TabFragment;
import com.galrovex.XiongMao.Fragment.ZaiKuFragment;
import com.galrovex.XiongMao.activity.SaoMaBack;
import com.galrovex.XiongMao.adapter.QuHuoMaListAdapter;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.entity.QuHuoMaListBean;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /** PopMenu exists twice (widget.dialog and dialog); every check runs on both copies. */
    private static final Class<?>[][] MENUS = {
            {com.galrovex.XiongMao.widget.dialog.PopMenu.class, com.galrovex.XiongMao.widget.dialog.PopMenu.CallBack.class},
            {com.galrovex.XiongMao.dialog.PopMenu.class, com.galrovex.XiongMao.dialog.PopMenu.CallBack.class}};

    private final List<String> calls = new ArrayList<>();

    private Object menu(Class<?>[] copy, Activity host) throws Exception {
        Object callBack = Proxy.newProxyInstance(copy[1].getClassLoader(), new Class<?>[]{copy[1]},
                (proxy, method, args) -> {
                    // A call without arguments, such as cancelButton, records only its name. A
                    // call with arguments records something like "itemButton:2".
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                });
        // getConstructor finds only a public constructor taking exactly Context, Object and the
        // callback type. The host's decor view is passed as the Object.
        return copy[0].getConstructor(Context.class, Object.class, copy[1])
                .newInstance(host, host.getWindow().getDecorView(), callBack);
    }

    private static PopupWindow popup() {
        // Returns the newest popup the application shadow recorded. It is the same object as
        // before if no new popup was created.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ViewGroup items(PopupWindow popup) {
        return popup.getContentView().findViewById(R.id.ll_tv);
    }

    @Test
    public void popMenusShowTheirItemsAndReportClicksAsOneToN() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] items = {"寄件", R.string.app_name, "签收"};
        for (Class<?>[] copy : MENUS) {
            Object menu = menu(copy, host);
            PopupWindow before = popup();
            // Casting the array to Object passes it as the single varargs argument instead of
            // spreading it. An empty item list must not create a popup, so the latest popup stays
            // unchanged.
            copy[0].getMethod("showPopBottomMenu", Object[].class).invoke(menu, (Object) new Object[0]);
            assertEquals(before, popup());

            calls.clear();
            copy[0].getMethod("showPopBottomMenu", Object[].class).invoke(menu, (Object) items);
            ViewGroup shown = items(popup());
            // Items may be strings or string resource ids. R.string.app_name at index 1 must
            // appear as its resolved text.
            assertEquals(3, shown.getChildCount());
            assertEquals("包裹驿站", ((TextView) shown.getChildAt(1)).getText().toString());
            // Clicking the second child must report itemButton:2, so positions are reported
            // counting from 1. The click must also dismiss the popup.
            shown.getChildAt(1).performClick();
            assertFalse(popup().isShowing());
            copy[0].getMethod("showPopBottomMenu", Object[].class).invoke(menu, (Object) items);
            items(popup()).getChildAt(2).performClick();
            copy[0].getMethod("showPopBottomMenu", Object[].class).invoke(menu, (Object) items);
            popup().getContentView().findViewById(R.id.bt_cancel).performClick();
            // The three entries come from three separate showings: the second item, the third
            // item, then the cancel button.
            assertEquals(Arrays.asList("itemButton:2", "itemButton:3", "cancelButton"), calls);

            calls.clear();
            // A fresh menu instance is used for the right-side variant.
            Object right = menu(copy, host);
            copy[0].getMethod("showPopRightMenu", Activity.class, Object[].class).invoke(right, host, items);
            assertTrue(popup().isShowing());
            // The width is a third of the display width using integer division, so a 480 px wide
            // display gives 160.
            assertEquals(host.getResources().getDisplayMetrics().widthPixels / 3, popup().getWidth());
            // The gravity is read from the layout params of the popup window's root view.
            assertEquals(Gravity.RIGHT, ((WindowManager.LayoutParams) popup().getContentView().getRootView().getLayoutParams()).gravity);
            assertEquals("签收", ((TextView) items(popup()).getChildAt(2)).getText().toString());
            items(popup()).getChildAt(0).performClick();
            assertEquals(Collections.singletonList("itemButton:1"), calls);
        }
    }

    @Test
    public void quHuoMaRowsShowTheirNamesAndScanOrEditThroughZaiKu() {
        Robo.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment in the manager is taken to be ZaiKuFragment, and the cast throws if
        // that order changes.
        final ZaiKuFragment zaiku = (ZaiKuFragment) main.getSupportFragmentManager().getFragments().get(0);
        List<QuHuoMaListBean> beans = new ArrayList<>();
        for (String name : new String[]{"1001", "1002"}) {
            QuHuoMaListBean bean = new QuHuoMaListBean();
            bean.setNames(name);
            beans.add(bean);
        }
        QuHuoMaListAdapter adapter = new QuHuoMaListAdapter(main, beans);
        // Each callback records the call and then forwards it to ZaiKuFragment, so the test sees
        // both what the adapter reported and how ZaiKu responds.
        adapter.setSaoMaBack(new SaoMaBack() {
            @Override
            public void scanRow(int position) {
                calls.add("scanRow:" + position);
                zaiku.scanRow(position);
            }

            @Override
            public void rowTextChanged(int position, String text) {
                calls.add("rowTextChanged:" + position + ":" + text);
                zaiku.rowTextChanged(position, text);
            }
        });
        // Position 1 with no view to recycle inflates a new row for the second bean, "1002".
        View row = adapter.getView(1, null, new FrameLayout(main));
        assertEquals("1002", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        // The iv2 click reports scanRow:1, and ZaiKu then starts the zxing CaptureActivity for a
        // result.
        row.findViewById(R.id.iv2).performClick();
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ((TextView) row.findViewById(R.id.tv1)).setText("1003 ");
        // Typing "1003 " is reported as "1003", so the text is trimmed before rowTextChanged is
        // called, and it comes with the row's position 1.
        assertEquals(Arrays.asList("scanRow:1", "rowTextChanged:1:1003"), calls);
        calls.clear();
        // After this rebind, edits in the reused view must report position 0 instead of 1, so the
        // adapter has to update the position the row's listener reports.
        adapter.getView(0, row, new FrameLayout(main)); // the row is reused for position 0
        ((TextView) row.findViewById(R.id.tv1)).setText("1004");
        assertEquals(Collections.singletonList("rowTextChanged:0:1004"), calls);
    }

    @Test
    public void tabFragmentsShowTheirContentCentred() {
        // BackHandledFragment is checked as a TabFragment subclass, and each fragment gets its own
        // freshly built host.
        for (TabFragment fragment : new TabFragment[]{new TabFragment(), new BackHandledFragment()}) {
            Bundle args = new Bundle();
            args.putString(TabFragment.CONTENT, "在库");
            fragment.setArguments(args);
            BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            // commitNow runs the transaction at once, so the fragment's view exists on the next
            // line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // The fragment's whole view is a single TextView that shows the CONTENT argument.
            TextView text = (TextView) fragment.getView();
            assertEquals("在库", text.getText().toString());
            assertEquals(Gravity.CENTER, text.getGravity());
        }
    }

    @Test
    public void randomNumbersHaveTheAskedDigitsAndPinYinIsLowerCase() {
        for (int n : new int[]{0, 1, 12}) {
            // For n = 0 only the empty string matches "[0-9]{0}". For n = 12 exactly twelve digits
            // are required.
            assertTrue(HttpUrl.randomNumber(n).matches("[0-9]{" + n + "}"));
        }
        // Pinyin comes out lowercase with no separators between syllables. The next check shows
        // that Latin letters are lowercased and digits are kept.
        assertEquals("shunfengsuyun", PinYin.getPinYin("顺丰速运"));
        assertEquals("ems2haojian", PinYin.getPinYin("EMS2号件"));
    }
}
