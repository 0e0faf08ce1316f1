/*
 * Drives the app's Bluetooth link to the laser meter under Robolectric, with the test playing the
 * meter through the adapter, device and GATT shadows. The static helpers are shared with
 * DeviceScreensTest: connect accepts the app's pending GATT connection, notifyFrame pushes a raw
 * frame into the app's GATT callback, and waitFor gives timer threads real time while delivering
 * what they post. Each shadow call is followed by idling the main looper, because the app's state
 * changes arrive as posted main-thread work. The connection state is read back through
 * SettingsManager, where these tests see -1 while no meter has been picked, 0 when bound but
 * unconnected and 1 when connected.
 */
package com.brimedex.aperuler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.view.View;
import android.widget.TextView;

import com.brimedex.aperuler.util.BleManager;
import com.brimedex.aperuler.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Device link (issue 11): the host plays the laser meter through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {

    /**
     * Tests that save this as the bound address make the app open a connection to this device on
     * launch, without a scan.
     */
    static final String ADDRESS = "00:11:22:33:44:55";

    /** Lets the guide's timer threads run; the main looper delivers what they post. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times with a 20 ms sleep, giving a condition about five seconds of real
        // time; each pass idles the main looper so work posted from other threads runs before the
        // next check.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a timeout fails the test instead of falling
        // through.
        assertTrue(done.getAsBoolean());
    }

    /**
     * The shadow keeps every GATT the app opened to this device in order; the last one is the live
     * connection, which matters once a reconnect has opened a new one.
     */
    static BluetoothGatt gatt(BluetoothDevice meter) {
        List<BluetoothGatt> gatts = shadowOf(meter).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /** The meter's frame as the host hands it to the app's GATT callback. */
    static void notifyFrame(BluetoothDevice meter, int... bytes) {
        // Taking ints lets callers write 0xAA and character digits directly; the cast keeps the
        // low eight bits, so 0xAA becomes the byte -86.
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        // A throwaway characteristic with a random UUID carries the frame, which is passed both as
        // its value and as the callback's value argument.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(), 16, 0);
        c.setValue(frame);
        shadowOf(gatt(meter)).getGattCallback().onCharacteristicChanged(gatt(meter), c, frame);
        // Listeners are reached through posted main-thread work, so it is flushed before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The meter accepts the app's connection and offers one service. */
    static void connect(BluetoothDevice meter) {
        // The service is registered before the connection is reported, so it is already
        // discoverable when the app learns it is connected.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), 0);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), 16, 0));
        shadowOf(gatt(meter)).addDiscoverableService(service);
        shadowOf(gatt(meter)).notifyConnection(ADDRESS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void meterConnectsThroughGuideAndReadingReachesListener() throws Exception {
        // MainActivity is set up first so the guide is opened the way a user opens it, from its
        // launcher method.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.launch()).setup().get();
        main.onLaunchConnectGuide(null);
        // The guide is built from the intent MainActivity started rather than from a bare intent.
        ActivityController<ConnectGuideActivity> guide =
                Robolectric.buildActivity(ConnectGuideActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice meter = adapter.getRemoteDevice(ADDRESS);
        shadowOf(meter).setName("Acmetools LM-100");
        assertTrue(adapter.isEnabled());
        // A second, differently named device is scanned first; the app must ignore it, so the
        // state stays -1 and no address is stored.
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(other).setName("Headset");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(other, -40, new byte[0]);
        assertEquals(-1, SettingsManager.getInstance().getConnectionState());
        // Only the meter's scan result binds it: its address is saved and the state moves to 0,
        // bound but not yet connected.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(meter, -40, new byte[0]);
        assertEquals(ADDRESS, SettingsManager.getInstance().getBleAddress());
        assertEquals(0, SettingsManager.getInstance().getConnectionState());
        connect(meter);
        assertEquals(1, SettingsManager.getInstance().getConnectionState());
        BluetoothGattCharacteristic notifying = new BluetoothGattCharacteristic(UUID.randomUUID(), 16, 0);
        // The descriptor uses the Bluetooth client characteristic configuration UUID; enabling
        // notification through Host.service must write the enable value into it.
        BluetoothGattDescriptor config = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0);
        notifying.addDescriptor(config);
        Host.service.setCharacteristicNotification(notifying, true);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());

        // The guide checks the link on a timer thread, so its success text and finish icon are
        // awaited, and it then closes by itself.
        TextView status = guide.get().findViewById(R.id.connect_guide_status);
        waitFor(() -> status.getText().toString().equals(guide.get().getString(R.string.connect_guide_success)));
        assertEquals(View.VISIBLE, guide.get().findViewById(R.id.connect_guide_finish_icon).getVisibility());
        waitFor(() -> guide.get().isFinishing());
        guide.destroy();

        // Readings are collected after the guide is destroyed, so the listener path does not
        // depend on the guide.
        List<String> values = new ArrayList<>();
        BleManager.getInstance().addValueListener(values::add);
        notifyFrame(meter, 0xAA, 0, 68, '0', '1', '2', '3', '4', '5');
        // broadcastUpdate gives "12.345"; the blank prefix in handleData drops its first character
        assertEquals("12.345".substring(1), values.get(0));
        // A second frame with a different leading digit checks that each reading reaches the same
        // listener, in order.
        notifyFrame(meter, 0xAA, 0, 68, '1', '0', '2', '3', '4', '5');
        assertEquals("102.345".substring(1), values.get(1));

        // Dropping the link brings the state back to 0: the meter stays bound but unconnected.
        shadowOf(gatt(meter)).notifyDisconnection(ADDRESS);
        ShadowLooper.idleMainLooper();
        assertEquals(0, SettingsManager.getInstance().getConnectionState());
    }

    @Test
    public void guideFailsAfterMorePollsThanAllowedAndRestarts() throws Exception {
        // Only the host is started here; the guide is launched on its own and begins exactly one
        // LE scan.
        Host.launch();
        ActivityController<ConnectGuideActivity> guide = Robolectric.buildActivity(ConnectGuideActivity.class).setup();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        // Ten seconds of looper time pass with no meter answering, after which the scan has been
        // stopped.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        guide.get().m_tickCount = 100; // instead of waiting ten seconds of polls
        TextView status = guide.get().findViewById(R.id.connect_guide_status);
        // With the tick count past its limit, the guide reports failure and offers the restart
        // icon.
        waitFor(() -> status.getText().toString().equals(guide.get().getString(R.string.connect_guide_fail)));
        View restart = guide.get().findViewById(R.id.connect_guide_restart_icon);
        assertEquals(View.VISIBLE, restart.getVisibility());

        // Restart resets the status to connecting, hides the icon and starts one fresh scan.
        restart.performClick();
        assertEquals(guide.get().getString(R.string.connect_guide_connecting), status.getText().toString());
        assertEquals(View.GONE, restart.getVisibility());
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        // Closing finishes the guide; the scan from the restart is then checked to end once ten
        // more seconds of looper time pass.
        guide.get().onClickClose(null);
        assertTrue(guide.get().isFinishing());
        guide.destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // BleManager outlives the test
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void linkDroppedRightAfterConnectingEndsUnconnected() {
        // With a saved address, launching the host makes the app open a GATT to that device, which
        // is what gatt() returns.
        SettingsManager.getInstance().init(RuntimeEnvironment.getApplication());
        SettingsManager.getInstance().saveBleAddress(ADDRESS);
        Host.launch();
        BluetoothGatt gatt = gatt(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        // Both callbacks run before the main thread handles the "connected" broadcast.
        shadowOf(gatt).notifyConnection(ADDRESS);
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        ShadowLooper.idleMainLooper();
        // Both events land before any posted work runs, and the final state must be 0, not the 1
        // the connection alone would leave.
        assertEquals(0, SettingsManager.getInstance().getConnectionState());
    }

    @Test
    public void framesShorterThanTheirTypeNeedAreDropped() {
        SettingsManager.getInstance().init(RuntimeEnvironment.getApplication());
        SettingsManager.getInstance().saveBleAddress(ADDRESS);
        Host.launch();
        BluetoothDevice meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        List<String> values = new ArrayList<>();
        BleManager.getInstance().addValueListener(values::add);
        // Each of these four frames is shorter than its type byte requires, the last having no
        // type byte at all; none may reach the listener, and none may throw out of the callback.
        notifyFrame(meter, 0xAA, 0, 7, 1, '1', '2', '3', '4');
        notifyFrame(meter, 0xAA, 0, 9, 5);
        notifyFrame(meter, 0xAA, 0, 68, '0', '1', '2', '3', '4');
        notifyFrame(meter, 0xAA, 0);
        assertTrue(values.isEmpty());
        // The same type as the second frame with one more byte is long enough, and its value
        // arrives with the first character dropped, leaving "7".
        notifyFrame(meter, 0xAA, 0, 9, 5, 7);
        assertEquals("57".substring(1), values.get(0));
    }
}
