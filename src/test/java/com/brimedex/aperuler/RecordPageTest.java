/*
 * Drives MeasureFragment inside MainActivity the way a user would. Setup opens the page from the
 * drawer, and the tests press its add button, each row's action button and the dialogs these open.
 * They then check both DatabaseManager and the RecyclerView rows. The dialog helpers idle the main
 * looper before taking the latest dialog, and row() lays the list out first so its view holders
 * exist. The last test replaces the database file with a folder to check how reads and writes
 * fail.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.util.DatabaseManager;
import com.rey.material.widget.EditText;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Record page (issue #9): groups added, renamed, deleted and shared through the page's own dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RecordPageTest {
    private MainActivity main;
    private MeasureFragment page;
    private RecyclerView list;

    @Before
    public void openRecordPage() {
        main = Robolectric.buildActivity(MainActivity.class, Host.launch()).setup().get();
        // The drawer's record row (position 2), as a user taps it.
        ListView drawer = (ListView) main.findViewById(R.id.drawer_primaryListView);
        // Clicks the drawer row at position 2 with id 2, using a view from the adapter, so the
        // drawer's item listener runs as it would for a tap.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        // Lets the fragment transaction run so the fragment can be found by its tag.
        ShadowLooper.idleMainLooper();
        page = (MeasureFragment) main.getSupportFragmentManager().findFragmentByTag("MeasureFragment");
        list = (RecyclerView) page.getView().findViewById(R.id.list_measure_group);
    }

    /**
     * Idles the looper, then measures and lays out the list at 1080 by 1920 so adapter changes are
     * bound to views; the position must fit on that screen or the holder lookup gives null.
     */
    private View row(int position) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Idles first because dialogs may be shown from posted work; the result is whichever dialog
     * was shown last.
     */
    private static Dialog shown() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the name into the open group dialog and presses its save button. */
    private static Dialog saveName(String name) {
        Dialog dialog = shown();
        ((EditText) dialog.findViewById(R.id.input_measure_group_name)).setText(name);
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Returned so a caller can check whether the save closed the dialog.
        return dialog;
    }

    /**
     * Each row has its own action button, which opens that group's sheet dialog.
     */
    private void openSheet(int position) {
        row(position).findViewById(R.id.btn_measure_group_action).performClick();
    }

    @Test
    public void addRenameDeleteGroup() {
        page.getView().findViewById(R.id.fab_add_measure_group).performClick();
        saveName("Living room");
        // The new group comes first, both in the database list and in row 0.
        MeasureGroup added = DatabaseManager.getInstance().getMeasureGroupList().get(0);
        assertEquals("Living room", added.getName());
        assertEquals("Living room", rowText(0, R.id.measure_group_name));
        // A group with no values shows the no-size hint instead of a count.
        assertEquals(main.getString(R.string.no_size_hint), rowText(0, R.id.measure_group_count));
        // The row the list reused after the add keeps no amber look (only the sample group has > 3 values).
        TextView reused = row(1).findViewById(R.id.measure_group_count);
        assertNull(reused.getBackground());
        // Checked as a null background and the secondary text colour.
        assertEquals(main.getColor(R.color.textSecondary), reused.getCurrentTextColor());

        openSheet(0);
        Dialog sheet = shown();
        // Share is hidden while the group holds no values.
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_share_measure_group).getVisibility());
        sheet.findViewById(R.id.btn_edit_measure_group).performClick();
        // The edit dialog opens filled with the current name.
        assertEquals("Living room", ((EditText) shown().findViewById(R.id.input_measure_group_name)).getText().toString());
        saveName("Bedroom");
        assertEquals("Bedroom", DatabaseManager.getInstance().getMeasureGroupById(added.getId()).getName());
        assertEquals("Bedroom", rowText(0, R.id.measure_group_name));

        // A value under the group, so the delete must also remove its details.
        DatabaseManager.getInstance().addMeasureDetail(added.getId(), "door", 0.9f);
        openSheet(0);
        shown().findViewById(R.id.btn_delete_measure_group).performClick();
        // Delete asks again, and its positive button confirms.
        shown().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(DatabaseManager.getInstance().getMeasureGroupById(added.getId()));
        assertTrue(DatabaseManager.getInstance().getMeasureDetailList(added.getId()).isEmpty());
        // Only the two seeded groups are left.
        assertEquals(2, list.getAdapter().getItemCount());

        row(0).performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MeasureDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a row opens the detail page with the group's name in the GroupName extra; row 0
        // is now the default group.
        assertEquals(main.getString(R.string.default_group_name), opened.getStringExtra("GroupName"));
    }

    @Test
    public void groupNameRules() {
        int before = DatabaseManager.getInstance().getMeasureGroupList().size();
        page.getView().findViewById(R.id.fab_add_measure_group).performClick();
        // An empty name keeps the dialog open and adds no group.
        Dialog dialog = saveName("");
        assertTrue(dialog.isShowing());
        assertEquals(before, DatabaseManager.getInstance().getMeasureGroupList().size());

        // The same dialog is still the latest, so the second name goes into it.
        saveName("ABCDEFGHIJKLMNO");
        assertFalse(dialog.isShowing());
        // Worked: the 15-letter name is stored as its first 12 letters.
        assertEquals("ABCDEFGHIJKL", DatabaseManager.getInstance().getMeasureGroupList().get(0).getName());
    }

    @Test
    public void shareSendsTheGroupsValues() {
        // sentRequests is static, so it is cleared to make index 0 this test's request.
        IWXAPI.sentRequests.clear();
        // Row 1 is the sample group seeded on first use with its seven values.
        openSheet(1);
        shown().findViewById(R.id.btn_share_measure_group).performClick();
        // The sheet's share button opens a chooser dialog whose chat option sends the text.
        shown().findViewById(R.id.share_wechat).performClick();
        assertEquals(1, IWXAPI.sentRequests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String text = ((WXTextObject) req.message.mediaObject).text;
        String[] lines = text.split("\n");
        // The group name on the first line, then one line for each of the seven values.
        assertEquals(8, lines.length);
        assertEquals(main.getString(R.string.sample_group_name), lines[0]);
        // Each value line is the value's name, a colon and a space, then the number.
        assertEquals("饭桌高度: 0.75", lines[1]);
        assertEquals("建议过道最小宽度: 0.8", lines[7]);
    }

    @Test
    public void databaseThatCannotOpenGivesNoGroupsInsteadOfThrowing() {
        // Deleting the database file and making a folder at its path leaves SQLite unable to open
        // it; reads then give an empty list and addMeasureGroup gives null.
        File db = main.getDatabasePath("ruler.db");
        assertTrue(db.delete());
        assertTrue(db.mkdir());
        assertTrue(DatabaseManager.getInstance().getMeasureGroupList().isEmpty());
        assertNull(DatabaseManager.getInstance().addMeasureGroup("new"));
    }
}
