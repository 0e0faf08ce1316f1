/*
 * Exercises the group page, MeasureDetailActivity, through its own add button, dialogs, menu and
 * selection bar, checking every result against DatabaseManager. Each test first sets up
 * MainActivity so the database is seeded, then opens the page for one group with open. The grid
 * and the picker list are measured and laid out by hand in item, since view holders exist only for
 * laid-out positions. Values are entered through the value dialog, whose positive button either
 * saves and closes it or leaves it open when the input is refused.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brimedex.aperuler.model.MeasureDetail;
import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.util.DatabaseManager;
import com.rey.material.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Group page (issue #10): values added, selected, moved and deleted through the page's own handlers. */
@RunWith(RobolectricTestRunner.class)
public class GroupPageTest {
    /**
     * Set in launch from the seeded groups, anew for every test since JUnit builds a fresh
     * instance per test method.
     */
    private MeasureGroup sample;
    private MeasureGroup empty;
    /**
     * Set by open; each test calls open before touching page or grid.
     */
    private MeasureDetailActivity page;
    private RecyclerView grid;

    @Before
    public void launch() {
        // Setting up MainActivity performs the first-use seeding; the activity itself is not kept.
        Robolectric.buildActivity(MainActivity.class, Host.launch()).setup();
        // First use seeds the default group (newest, no values) and the sample group (seven values).
        List<MeasureGroup> groups = DatabaseManager.getInstance().getMeasureGroupList();
        empty = groups.get(0);
        sample = groups.get(1);
    }

    private void open(MeasureGroup group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureDetailActivity.class);
        intent.putExtra("GroupId", group.getId());
        intent.putExtra("GroupName", group.getName());
        page = Robolectric.buildActivity(MeasureDetailActivity.class, intent).setup().get();
        grid = (RecyclerView) page.findViewById(R.id.grid_measure_detail);
    }

    private View cell(int position) {
        return item(grid, position);
    }

    private static View item(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        // Idling applies pending adapter updates, and a RecyclerView binds no holders until
        // measured and laid out, so it is given a 1080 by 1920 pixel frame before the lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the value dialog with the add button and saves the two fields in it. */
    private Dialog add(String description, String value) {
        page.findViewById(R.id.fab_add_measure_detail).performClick();
        ShadowLooper.idleMainLooper();
        // The page opens the dialog itself, so it is fetched as the most recently shown one.
        return save(ShadowDialog.getLatestDialog(), description, value);
    }

    private static Dialog save(Dialog dialog, String description, String value) {
        ((EditText) dialog.findViewById(R.id.input_measure_description)).setText(description);
        ((EditText) dialog.findViewById(R.id.input_measure_value)).setText(value);
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Returning the dialog lets a caller check whether the save closed it or the input was
        // refused and it stayed open for another try.
        return dialog;
    }

    private String countLine() {
        return ((TextView) page.findViewById(R.id.measure_detail_meta)).getText().toString();
    }

    @Test
    public void addTwoValuesAndMoveOne() {
        open(empty);
        // An empty group shows the nothing hint, which is hidden once values exist.
        assertEquals(View.VISIBLE, page.findViewById(R.id.detail_nothing_hint).getVisibility());
        add("door", "0.9");
        add("window", "1.25");
        assertEquals(2, DatabaseManager.getInstance().getMeasureDetailList(empty.getId()).size());
        // The count line is the number of values followed by the measure_count text.
        assertEquals("2" + page.getString(R.string.measure_count), countLine());
        assertEquals(View.GONE, page.findViewById(R.id.detail_nothing_hint).getVisibility());

        ShadowActivity shadow = Shadows.shadowOf(page);
        // Select mode is entered from the menu; the tap then selects the second cell, the value
        // added as "window".
        assertTrue(shadow.clickMenuItem(R.id.action_enter_select_mode));
        cell(1).performClick();
        // In select mode the count line shows the number selected instead, and the batch action
        // bar appears.
        assertEquals(String.format(page.getString(R.string.select_count), 1), countLine());
        assertEquals(View.VISIBLE, page.findViewById(R.id.measure_multi_select_action).getVisibility());

        // Moving asks SelectMeasureGroupActivity for a group with request code 1; the picker's
        // result is handed back to the page through receiveResult.
        page.findViewById(R.id.measure_batch_move).performClick();
        ShadowActivity.IntentForResult picked = shadow.getNextStartedActivityForResult();
        assertEquals(1, picked.requestCode);
        SelectMeasureGroupActivity picker =
                Robolectric.buildActivity(SelectMeasureGroupActivity.class, picked.intent).setup().get();
        // Row 1 of the picker (newest first) is the sample group.
        item((RecyclerView) picker.findViewById(R.id.list_select_group), 1).performClick();
        ShadowActivity pickerShadow = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, pickerShadow.getResultCode());
        shadow.receiveResult(picked.intent, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
        ShadowLooper.idleMainLooper();

        // The move keeps "door" in the empty group and appends "window" to the sample group as its
        // eighth value with the same 1.25, then leaves select mode: actionMode is null, the count
        // is back, the add button shows and the action bar is gone.
        List<MeasureDetail> left = DatabaseManager.getInstance().getMeasureDetailList(empty.getId());
        assertEquals(1, left.size());
        assertEquals("door", left.get(0).getDescription());
        List<MeasureDetail> target = DatabaseManager.getInstance().getMeasureDetailList(sample.getId());
        assertEquals(8, target.size());
        assertEquals("window", target.get(7).getDescription());
        assertEquals(1.25f, target.get(7).getValue(), 0f);
        assertNull(page.actionMode);
        assertEquals("1" + page.getString(R.string.measure_count), countLine());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fab_add_measure_detail).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.measure_multi_select_action).getVisibility());
    }

    @Test
    public void valueRules() {
        open(empty);
        // An empty value and a lone "." are both refused: the same dialog stays open and nothing
        // is stored.
        Dialog dialog = add("Kitchen window", "");
        assertTrue(dialog.isShowing());
        save(dialog, "Kitchen window", ".");
        assertTrue(dialog.isShowing());
        assertTrue(DatabaseManager.getInstance().getMeasureDetailList(empty.getId()).isEmpty());

        // A valid value closes the dialog; the stored description is expected to keep its first
        // twelve characters, "Kitchen window" becoming "Kitchen wind", and the value three
        // decimals, 12.345678 becoming 12.345.
        save(dialog, "Kitchen window", "12.345678");
        assertFalse(dialog.isShowing());
        MeasureDetail saved = DatabaseManager.getInstance().getMeasureDetailList(empty.getId()).get(0);
        assertEquals("Kitchen wind", saved.getDescription());
        assertEquals(12.345f, saved.getValue(), 0f);
    }

    @Test
    public void deleteSelection() {
        open(sample);
        List<MeasureDetail> before = DatabaseManager.getInstance().getMeasureDetailList(sample.getId());
        // A long click enters select mode with the first cell selected, and the tap adds the
        // seventh, the sample's last value.
        cell(0).performLongClick();
        cell(6).performClick();
        page.findViewById(R.id.measure_batch_trash).performClick();
        ShadowLooper.idleMainLooper();
        // The trash button asks for confirmation, and its positive action deletes both selected
        // values.
        ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The five survivors are values 1 to 5 of the earlier list in the same order, so removing
        // both ends keeps the rest unreordered; select mode is left afterwards.
        List<MeasureDetail> after = DatabaseManager.getInstance().getMeasureDetailList(sample.getId());
        assertEquals(5, after.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(before.get(i + 1).getId(), after.get(i).getId());
        }
        assertEquals("5" + page.getString(R.string.measure_count), countLine());
        assertNull(page.actionMode);
    }
}
