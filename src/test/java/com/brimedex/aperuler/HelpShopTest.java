/*
 * Drives the two rows of the drawer's secondary list on a MainActivity built by
 * MainScreenTest.start. For each row, openAndLeave clicks the row and builds the activity from the
 * intent that was started. It then checks the action bar, the page the JavaScript-enabled web view
 * loaded, and that links stay in that view, and that home finishes with a slide-down exit. The
 * second test shows that the new-user panel's purchase button clears SettingsManager's need-guide
 * flag.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.brimedex.aperuler.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HelpShopTest {

    /** Opens the page a drawer row started, checks it loads url with links kept inside, and leaves with home. */
    private static void openAndLeave(MainActivity main, int row, Class<? extends AppCompatActivity> page, int url) {
        shadowOf((ListView) main.findViewById(R.id.drawer_secondaryListView)).performItemClick(row);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        AppCompatActivity activity = Robolectric.buildActivity(page, started).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        // Masking with both flags must leave home-as-up alone, so this also demands that
        // show-title is cleared.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE));
        WebView webView = activity.findViewById(R.id.webView_shop);
        ShadowWebView web = shadowOf(webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(main.getString(url), web.getLastLoadedUrl());
        String link = main.getString(url) + "/item/1";
        // True means the client handled the link itself, and the next assertion shows it was
        // loaded into this same web view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, web.getLastLoadedUrl());

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        // The exit animation is read from the activity's pending transition, so the home handler
        // must set it while finishing.
        assertEquals(R.anim.anim_slide_out_down, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void drawerRowsOpenShopAndHelp() {
        MainActivity main = MainScreenTest.start().get();
        // With the guide flag cleared before any row is opened, no ShowcaseView is expected at the
        // end.
        SettingsManager.getInstance().setNeedGuide(false);
        openAndLeave(main, 1, ShopActivity.class, R.string.url_shop);
        openAndLeave(main, 0, HelpActivity.class, R.string.url_app_help);
        assertEquals(0, MainScreenTest.guidesShown(main));
    }

    @Test
    public void shopDuringGuideEndsIt() {
        MainActivity main = MainScreenTest.start().get();
        assertTrue(SettingsManager.getInstance().isNeedGuide());
        // The purchase button of the new-user panel
        View panel = MainScreenTest.fragmentIn(main, R.id.drawer_hardware_layout).getView();
        // Index 2 depends on the order of the panel layout's children; reordering them changes
        // which view is clicked.
        assertTrue(((ViewGroup) panel).getChildAt(2).performClick());
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SettingsManager.getInstance().isNeedGuide());
        // The flag is already cleared, yet exactly one ShowcaseView is still a direct child of the
        // content view.
        assertEquals(1, MainScreenTest.guidesShown(main));
    }
}
