/*
 * Drives a login with the seed account through the Login screen, checks that it hands off to
 * MainActivity, then builds MainActivity from that same intent and clicks each of the four tabs in
 * turn. After every click, each TabFragment held by the support fragment manager must still have a
 * view, and only the one whose class matches the clicked tab may be visible. Fragments that are
 * not TabFragments are skipped.
 */
package com.galrovex.XiongMao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.galrovex.XiongMao.Fragment.MeFragment;
import com.galrovex.XiongMao.Fragment.QiShouFragment;
import com.galrovex.XiongMao.Fragment.TabFragment;
import com.galrovex.XiongMao.Fragment.ZaiJiaFragment;
import com.galrovex.XiongMao.Fragment.ZaiKuFragment;
import com.galrovex.XiongMao.view.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void goodLoginEndsOnMainActivityWhoseTabsEachShowTheirFragment() {
        // The login click sends its request to the backend, so the backend is started before the
        // screen is built.
        Backend.start();
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        final Login login = controller.get();
        ((EditText) login.findViewById(R.id.name)).setText(Robo.USER);
        ((EditText) login.findViewById(R.id.word)).setText(Robo.PASSWORD);
        ((Button) login.findViewById(R.id.sure)).performClick();
        // The login answer arrives off the main thread. waitFor keeps idling the main looper so
        // that the answer can reach Login and finish it, and it fails after 15 seconds.
        Robo.waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Login is torn down before MainActivity is built, so only one screen is live during the
        // tab checks.
        controller.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // tabs and ids are parallel arrays, and index i pairs a tab button with the fragment class
        // it must show. For example, i = 3 clicks tab_me and expects MeFragment to be visible.
        Class<?>[] tabs = {ZaiKuFragment.class, ZaiJiaFragment.class, QiShouFragment.class, MeFragment.class};
        int[] ids = {R.id.tab_zaiku, R.id.tab_zaijia, R.id.tab_qishou, R.id.tab_me};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // A condition that is already true makes waitFor idle the main looper once, which is
            // enough to run the fragment transaction posted by the click.
            Robo.waitFor(() -> true);
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (!(fragment instanceof TabFragment)) {
                    continue; // Glide's own
                }
                // For i = 1 a ZaiJiaFragment must be visible, while the other tab fragments must
                // be hidden yet still hold views.
                boolean shown = tabs[i].isInstance(fragment);
                assertEquals(shown, fragment.isVisible());
                assertTrue(fragment.getView() != null);
            }
        }
        assertFalse(main.isFinishing());
    }
}
