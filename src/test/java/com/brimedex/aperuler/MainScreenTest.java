/*
 * Tests MainActivity on a first and a later start, and provides helpers that the other screen
 * tests reuse. start saves an app code and then goes through Host.launch, which binds the
 * Bluetooth service, runs the splash screen and returns the intent it started; the activity is
 * then built from that intent. fragmentIn, guidesShown and frames let the tests inspect panels,
 * count guide overlays and run animations forward. The tests depend on state kept by the
 * SettingsManager and DatabaseManager singletons, namely the need-guide flag, the saved address
 * and connection state, and the sample rows seeded on first use.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnero.view.ShowcaseView;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Starts the app, already registered (no web service asked), up to MainActivity. */
    static ActivityController<MainActivity> start() {
        // init runs before saveAppCode so the code is saved into settings set up for this test's
        // application; Host.launch then calls init again on the same singleton.
        SettingsManager.getInstance().init(RuntimeEnvironment.getApplication());
        SettingsManager.getInstance().saveAppCode("code-1");
        Intent intent = Host.launch();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views have sizes and window positions when the tests read them.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static Fragment fragmentIn(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentById(id);
    }

    static int guidesShown(MainActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        int n = 0;
        // Only direct children of the content view are counted; a ShowcaseView nested inside
        // another view would add nothing.
        for (int i = 0; i < content.getChildCount(); i++) n += content.getChildAt(i) instanceof ShowcaseView ? 1 : 0;
        return n;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Draws frames for ms milliseconds, as a screen would, so animations (also the drawer's) run to their end. */
    static void frames(MainActivity main, int ms) {
        View decor = main.getWindow().getDecorView();
        // The bitmap has the decor view's size, so the window must already be laid out; a zero
        // width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop runs in 100 ms steps: ms = 400 gives draws at t = 0, 100, 200 and 300, moving
        // the clock 400 ms. A value not divisible by 100 rounds up, so 450 runs five steps.
        for (int t = 0; t < ms; t += 100) {
            // Each draw lets animations that advance during drawing take their next step at the
            // clock time just reached.
            decor.draw(canvas);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void firstStartGuideDrawerPageAndBack() {
        MainActivity main = start().get();
        ListView primary = main.findViewById(R.id.drawer_primaryListView);
        assertEquals(3, primary.getAdapter().getCount());
        // The first row's meta is the count 10 followed by the count suffix string.
        assertEquals("10" + main.getString(R.string.info_count), main.primaryItems.get(0).getMeta());

        // First use seeded the sample group with its values, the default group and the sample photos.
        DatabaseManager db = DatabaseManager.getInstance();
        // First use leaves two measure groups, seven detail rows and three photos in the default
        // photo group; the second-start test expects the same numbers.
        assertEquals(2, db.getMeasureGroupList().size());
        assertEquals(7, db.getRowCount("MeasureDetail"));
        assertEquals(3, db.getPhotoDetailList(db.getDefaultPhotoGroup().getId()).size());

        // Welcome guide; finishing it shows the counts, and once the mask has faded the drawer
        // opens with guide 2 and the action bar shows.
        assertTrue(fragmentIn(main, R.id.drawer_hardware_layout) instanceof HardwareNewUserFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_welcome_title).getVisibility());
        assertFalse(main.getSupportActionBar().isShowing());
        // getLocationInWindow fills x then y, and a y above zero shows that the finish button has
        // been placed.
        int[] finish = new int[2]; // the ripple lines up with the finish button once laid out
        main.findViewById(R.id.home_finish_welcome).getLocationInWindow(finish);
        assertTrue(finish[1] > 0);
        // A delta of 0 requires the ripple's translation to equal the button's window y exactly.
        assertEquals(finish[1], main.findViewById(R.id.rippleBackground).getTranslationY(), 0);
        main.findViewById(R.id.home_finish_welcome).performClick();
        assertEquals("3", text(main, R.id.home_mark_count));
        assertEquals("7", text(main, R.id.home_record_count));
        // Idling 3500 ms runs the delayed steps after the finish click, and the 400 ms of frames
        // then lets the mask's fade reach GONE.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        frames(main, 400);
        assertEquals(View.GONE, main.findViewById(R.id.home_welcome_mask).getVisibility());
        assertTrue(main.getSupportActionBar().isShowing());
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals(1, guidesShown(main));

        // "Connect" opens the connect guide and takes guide 2 away.
        main.onLaunchConnectGuide(null);
        // Robolectric only records the started activity, so MainActivity stays in front for the
        // next steps.
        assertEquals(ConnectGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, guidesShown(main));

        // "Ask later": unbound panel, masks gone, guide 1 instead of guide 2.
        main.onAskLater(null);
        // Idling lets the posted panel change run before the fragment and mask checks.
        ShadowLooper.idleMainLooper();
        assertFalse(SettingsManager.getInstance().isNeedGuide());
        assertTrue(fragmentIn(main, R.id.drawer_hardware_layout) instanceof HardwareUnbindFragment);
        assertEquals(View.GONE, main.findViewById(R.id.drawer_list_mask).getVisibility());
        assertEquals(1, guidesShown(main));

        // The news row opens the news page and clears its count; back returns home.
        shadowOf(primary).performItemClick(0);
        frames(main, 500);
        assertTrue(fragmentIn(main, R.id.main_fragment_container) instanceof InfoFragment);
        // Opening the news page empties the first row's meta string.
        assertEquals("", main.primaryItems.get(0).getMeta());
        // Settings opens over the page, which stays; back then still leaves the page.
        main.findViewById(R.id.drawer_quick_button_settings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // SettingActivity was only recorded, not run, so the back key still reaches MainActivity
        // and leaves the news page.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // Back from a page swaps in HomeFragment instead of finishing the activity.
        assertTrue(fragmentIn(main, R.id.main_fragment_container) instanceof HomeFragment);

        // The drawer's home button dismisses guide 1.
        main.findViewById(R.id.drawer_quick_button_home).performClick();
        assertEquals(0, guidesShown(main));
    }

    @Test
    public void secondStartSeedsNothingAndShowsCountsAtOnce() {
        ActivityController<MainActivity> first = start();
        SettingsManager.getInstance().setNeedGuide(false);
        // The first activity is destroyed, but the database rows persist, so the counts below
        // match the first start and nothing more is seeded.
        first.pause().stop().destroy();
        MainActivity main = start().get();
        DatabaseManager db = DatabaseManager.getInstance();
        assertEquals(2, db.getMeasureGroupList().size());
        assertEquals(7, db.getRowCount("MeasureDetail"));
        assertEquals(3, db.getRowCount("PhotoDetail"));
        assertEquals("3", text(main, R.id.home_mark_count));
        // With the guide off, the welcome title is INVISIBLE, and the action bar is already
        // showing without any finish click.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.home_welcome_title).getVisibility());
        assertTrue(main.getSupportActionBar().isShowing());
    }

    @Test
    public void hardwarePanelFollowsConnectionState() {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        SettingsManager settings = SettingsManager.getInstance();
        View deviceIcon = main.findViewById(R.id.toolbar_device_status);

        settings.setNeedGuide(false); // -1 without the guide
        // Pausing and resuming makes the activity pick the hardware panel again from the current
        // settings.
        controller.pause().resume();
        assertTrue(fragmentIn(main, R.id.drawer_hardware_layout) instanceof HardwareUnbindFragment);

        settings.saveBleAddress("00:11:22:33:44:55"); // 0: bound, not connected
        controller.pause().resume();
        assertTrue(fragmentIn(main, R.id.drawer_hardware_layout) instanceof HardwareUnconnectFragment);
        assertEquals(View.GONE, deviceIcon.getVisibility());

        // With state 1 the panel becomes DrawerHardwareFragment and the toolbar device icon turns
        // visible, while state 0 kept it GONE.
        settings.setConnectionState(1);
        controller.pause().resume();
        assertTrue(fragmentIn(main, R.id.drawer_hardware_layout) instanceof DrawerHardwareFragment);
        assertEquals(View.VISIBLE, deviceIcon.getVisibility());
    }
}
