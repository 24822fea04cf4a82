/*
 * Checks the two courier pickers through their screens. The first test opens CourierListActivity
 * from the company field on MainActivity and compares its list with the courier data file. It then
 * searches by Chinese text and by pinyin, follows a pick back into that field, and checks that a
 * search still running changes neither the list nor what a tap picks. The second test checks how
 * KuaiDiListActivity groups names under letters, how its letter bar scrolls the list, and what a
 * tap returns.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovex.XiongMao.CourierList.widget.ContactItemInterface;
import com.galrovex.XiongMao.activity.CourierListActivity;
import com.galrovex.XiongMao.activity.KuaiDiListActivity;
import com.galrovex.XiongMao.domain.GoodMan;
import com.galrovex.XiongMao.ui.FancyIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class CourierPickerTest {

    /**
     * Remembers the adapter, types the text and waits for a different adapter instance, so every
     * search is expected to install a new one.
     */
    private static ListAdapter search(CourierListActivity picker, String text) {
        ListView list = picker.findViewById(R.id.listview);
        ListAdapter before = list.getAdapter();
        ((EditText) picker.findViewById(R.id.input_search_query)).setText(text);
        Robo.waitFor(() -> list.getAdapter() != before);
        return list.getAdapter();
    }

    /**
     * Reads each row's display text, so every item must be a ContactItemInterface.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ContactItemInterface) adapter.getItem(i)).getDisplayInfo());
        }
        return names;
    }

    @Test
    public void pickerListsCouriersSearchesByHanziOrPinyinAndPickFillsZaiKuCompany() throws Exception {
        Robo.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText company = main.findViewById(R.id.et_dialogcompany);
        company.performClick();
        // The click must have started the picker for a result; its intent is reused so that
        // receiveResult below matches that request.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        CourierListActivity picker = Robolectric.buildActivity(CourierListActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        Robo.waitFor(() -> list.getAdapter() != null);
        // The expected size counts the lines of the courier file, skipping those that start with
        // "#".
        long couriers = Files.readAllLines(Paths.get("stubs/data/couriers.tsv")).stream().filter(l -> !l.startsWith("#")).count();
        assertEquals(couriers, list.getAdapter().getCount());

        assertEquals("[顺丰速运]", names(search(picker, "顺丰")).toString());
        assertEquals("[顺丰速运]", names(search(picker, "shun")).toString());
        assertEquals(couriers, search(picker, "").getCount());
        search(picker, "圆通");
        shadowOf(list).performItemClick(0);
        // A pick ends the picker with result 101 and puts companyname and titles extras in the
        // result intent.
        assertEquals(101, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("yuantong", picked.getStringExtra("companyname"));
        assertEquals("圆通快递", picked.getStringExtra("titles"));
        // Handing the result to MainActivity must put the titles value into the company field.
        shadowOf(main).receiveResult(open, 101, picked);
        assertEquals("圆通快递", company.getText().toString());

        // while a new search runs, the list shown and what a tap on it picks stay as they were
        search(picker, "顺丰");
        ((EditText) picker.findViewById(R.id.input_search_query)).setText("");
        // Sleeps in 10 ms steps until the flag from Robo.asyncTasksDone is set, then reads the
        // list and taps its first row.
        AtomicBoolean searched = Robo.asyncTasksDone();
        while (!searched.get()) {
            Thread.sleep(10);
        }
        assertEquals("[顺丰速运]", names(list.getAdapter()).toString());
        shadowOf(list).performItemClick(0);
        assertEquals("顺丰速运", shadowOf(picker).getResultIntent().getStringExtra("titles"));
    }

    @Test
    public void kuaiDiListGroupsNamesByLetterIndexBarSelectsGroupAndTapReturnsName() {
        KuaiDiListActivity a = Robolectric.buildActivity(KuaiDiListActivity.class).setup().get();
        ExpandableListView lv = a.findViewById(R.id.lv_content);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        StringBuilder letters = new StringBuilder();
        List<String> s = new ArrayList<>();
        int children = 0;
        for (int g = 0; g < ad.getGroupCount(); g++) {
            letters.append(ad.getGroup(g));
            children += ad.getChildrenCount(g);
        }
        // The 18 groups skip letters that have no name, so S sits at index 13 here, not 18.
        for (int c = 0; c < ad.getChildrenCount(13); c++) { // group 13: S
            s.add(((GoodMan) ad.getChild(13, c)).getName());
        }
        assertEquals("ABCDEFGHJKLNQSTXYZ", letters.toString());
        // Children across all groups add up to NAMES.length, so each name lands in exactly one
        // group.
        assertEquals(a.NAMES.length, children);
        assertEquals("[速尔, 顺丰速运, 申通快递]", s.toString());

        FancyIndexer bar = a.findViewById(R.id.bar);
        touch(bar, MotionEvent.ACTION_DOWN, 18); // S, the 19th of A-Z and #
        // Waits until the S group header is the top row of the list.
        Robo.waitFor(() -> lv.getFirstVisiblePosition() == lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(13)));
        int first = lv.getFirstVisiblePosition();
        touch(bar, MotionEvent.ACTION_MOVE, 8); // I: no courier under it, the list stays
        // The top position must stay where the touch on S put it.
        Robo.waitFor(() -> true);
        assertEquals(first, lv.getFirstVisiblePosition());

        // Taps the visible row whose name is 顺丰速运; rows without a tv_name view are skipped.
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView name = lv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals("顺丰速运")) {
                lv.getChildAt(i).performClick();
            }
        }
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals("顺丰速运", shadowOf(a).getResultIntent().getStringExtra("companyname"));
    }

    /** Touches the bar (laid out by the activity) at the middle of the letter's cell. */
    private static void touch(View bar, int action, int letter) {
        // The bar is split into 27 equal cells, A to Z and #, and the touch lands mid-cell at x
        // 12; for letter 18 on a 540 px bar, y = 540 × 18.5 / 27 = 370.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 12, bar.getHeight() * (letter + 0.5f) / 27, 0));
    }
}
