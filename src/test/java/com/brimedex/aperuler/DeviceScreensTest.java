/*
 * Checks the screens that show meter data: the measurement history page, the value dialog that
 * saves a reading into a group, the drawer's hardware panel and the settings panel. Each test
 * starts through launchConnected, which saves a bound address before MainActivity is built so the
 * app reconnects during launch, then accepts that connection with DeviceLinkTest.connect. Readings
 * are injected with DeviceLinkTest.notifyFrame, and the main looper is idled after each UI action
 * so fragment transactions, dialogs and activity results land before the assertions.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brimedex.aperuler.model.MeasureDetail;
import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.SettingsManager;
import com.rey.material.widget.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Device screens (issue 12), with the meter played as in DeviceLinkTest. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    /** A meter bound earlier: the app reconnects it at start and the host accepts. */
    static MainActivity launchConnected() {
        // The address must be saved before MainActivity is set up, because the reconnect starts
        // during launch.
        SettingsManager.getInstance().init(RuntimeEnvironment.getApplication());
        SettingsManager.getInstance().saveBleAddress(DeviceLinkTest.ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.launch()).setup().get();
        // Accepts the GATT connection the launch opened, so the state is 1 when this returns.
        DeviceLinkTest.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DeviceLinkTest.ADDRESS));
        return main;
    }

    static TextView historyItem(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_measure_history);
        // The holder exists only for a laid-out position; otherwise
        // findViewHolderForAdapterPosition returns null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.measure_history);
    }

    @Test
    public void readingFromConnectedMeterIsSavedIntoChosenGroup() {
        MainActivity main = launchConnected();
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DeviceLinkTest.ADDRESS);
        // The history fragment lives in the measurement page's top container, so that page is
        // shown and its transaction run first.
        main.showPage(R.id.button_measurement);
        ShadowLooper.idleMainLooper();
        MeasureHistoryFragment history = (MeasureHistoryFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.measure_top_container);

        // Each reading appends one entry at the end of the history list, shown with three
        // decimals, so the newest is at itemCount - 1.
        DeviceLinkTest.notifyFrame(meter, 0xAA, 0, 68, '0', '1', '2', '3', '4', '5');
        RecyclerView list = main.findViewById(R.id.list_measure_history);
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("2.345", historyItem(main, last).getText().toString());
        historyItem(main, last).performClick();
        ShadowLooper.idleMainLooper();
        history.dialog.getDialog().onBackPressed(); // the next reading only joins the list
        ShadowLooper.idleMainLooper();
        DeviceLinkTest.notifyFrame(meter, 0xAA, 0, 68, '0', '7', '5', '0', '0', '0');
        last = list.getAdapter().getItemCount() - 1;
        assertEquals("5.000", historyItem(main, last).getText().toString());

        // With the dialog open on the newest entry, the field holds that entry's value, and the
        // next reading replaces the field text instead of joining the list.
        historyItem(main, last).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = history.dialog.getDialog();
        com.rey.material.widget.EditText value = dialog.findViewById(R.id.input_measure_value);
        assertEquals("5.000", value.getText().toString());
        assertTrue(value.getWidth() > value.getPaint().measureText("12.345")); // the field has room for a value
        DeviceLinkTest.notifyFrame(meter, 0xAA, 0, 68, '0', '1', '2', '3', '4', '5');
        assertEquals("2.345", value.getText().toString());

        // Picking a group goes through SelectMeasureGroupActivity for a result; its row 1 and
        // index 1 of getMeasureGroupList are the same group, and the dialog shows that group's
        // name once the result is delivered.
        dialog.findViewById(R.id.dialog_select_group).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        SelectMeasureGroupActivity picker = Robolectric.buildActivity(SelectMeasureGroupActivity.class, pick.intent).setup().get();
        RecyclerView groups = picker.findViewById(R.id.list_select_group);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        MeasureGroup chosen = DatabaseManager.getInstance().getMeasureGroupList().get(1);
        assertEquals(chosen.getName(), ((TextView) dialog.findViewById(R.id.dialog_select_group_name)).getText().toString());

        value.setText("."); // no number: the dialog stays open
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        value.setText("2.345");
        // Saving stores the field's value in the chosen group, toasts the group's name and removes
        // the saved entry from the history list, hence one item fewer.
        int before = list.getAdapter().getItemCount();
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<MeasureDetail> rows = DatabaseManager.getInstance().getMeasureDetailList(chosen.getId());
        // The stored float is compared exactly, so the text "2.345" must parse to the same float
        // as the literal 2.345f.
        assertTrue(rows.stream().anyMatch(row -> row.getValue() == 2.345f));
        assertEquals("已添加到 " + chosen.getName(), ShadowToast.getTextOfLatestToast());
        assertEquals(before - 1, list.getAdapter().getItemCount());
        // After the save, a tap on the newest entry opens that entry.
        int newest = list.getAdapter().getItemCount() - 1;
        historyItem(main, newest).performClick();
        ShadowLooper.idleMainLooper();
        value = history.dialog.getDialog().findViewById(R.id.input_measure_value);
        assertEquals(historyItem(main, newest).getText().toString(), value.getText().toString());

        // While connected the drawer shows DrawerHardwareFragment; onUnconnect drops the link,
        // sets the state to 0 and swaps in HardwareUnconnectFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_hardware_layout) instanceof DrawerHardwareFragment);
        main.onUnconnect(null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, SettingsManager.getInstance().getConnectionState());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_hardware_layout) instanceof HardwareUnconnectFragment);
    }

    static Fragment panel(SettingActivity settings) {
        // Idles first so a panel swap queued by a state change is committed before the container
        // is read.
        ShadowLooper.idleMainLooper();
        return settings.getSupportFragmentManager().findFragmentById(R.id.setting_fragment_container);
    }

    @Test
    public void settingsPanelFollowsStateAndShowsBattery() {
        launchConnected();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingConnectedFragment connected = (SettingConnectedFragment) panel(settings.get());
        TextView power = settings.get().findViewById(R.id.setting_power_status);
        ProgressView battery = settings.get().findViewById(R.id.battery_progress_view);
        // "055" shows 55 in the status line through the battery_power_value format and fills the
        // progress view to 0.55.
        connected.onText("055");
        assertEquals(settings.get().getString(R.string.battery_power_value, 55), power.getText().toString());
        assertEquals(0.55f, battery.getProgress(), 0.001f);
        // The text "1" switches the status line to the charging message instead of a level.
        connected.onText("1");
        assertEquals(settings.get().getString(R.string.charging_battery), power.getText().toString());

        // Unbinding clears the stored address and shows the unbound panel; saving an address again
        // and resuming shows the unconnected panel, since a bound meter is not connected yet.
        settings.get().onUnbind(null);
        assertNull(SettingsManager.getInstance().getBleAddress());
        assertTrue(panel(settings.get()) instanceof SettingUnbindedFragment);
        SettingsManager.getInstance().saveBleAddress(DeviceLinkTest.ADDRESS);
        settings.pause().resume();
        assertTrue(panel(settings.get()) instanceof SettingUnconnectedFragment);
    }
}
