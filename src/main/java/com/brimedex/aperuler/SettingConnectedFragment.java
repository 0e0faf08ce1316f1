/*
 * Shows the connected device's versions, battery level and charging state on the settings screen.
 * Versions come from BleManager's cache when both are known, or arrive through VersionListener
 * after requestDeviceInfo. Battery data arrives as text through onText after requestStatus. Both
 * listeners are registered only between onResume and onPause, and onResume registers them before
 * asking for status, so the reply has somewhere to go.
 */
package com.brimedex.aperuler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimedex.aperuler.util.BleManager;
import com.brimedex.aperuler.util.TextCallback;
import com.brimedex.aperuler.util.VersionListener;
import com.rey.material.widget.ProgressView;

public class SettingConnectedFragment extends Fragment implements TextCallback, VersionListener {
    private TextView deviceIdText;
    private TextView romVersionText;
    private TextView powerStatusText;
    private ProgressView batteryProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_connected, container, false);
        this.deviceIdText = (TextView) view.findViewById(R.id.setting_device_id);
        this.romVersionText = (TextView) view.findViewById(R.id.setting_rom_version);
        this.powerStatusText = (TextView) view.findViewById(R.id.setting_power_status);
        this.batteryProgress = (ProgressView) view.findViewById(R.id.battery_progress_view);
        // Both cached values must be present; if either is missing nothing is shown here, and the
        // fields wait for a callback.
        String hwver = BleManager.getInstance().getHardwareVersion();
        String fwver= BleManager.getInstance().getFirmwareVersion();
        if(hwver != null && fwver != null) {
            this.onHardwareVersion(hwver);
            // The firmware version is shown in the device id field.
            this.onFirmwareVersion(fwver);
        }
        return view;
    }

    @Override
    public void onHardwareVersion(String text) {
        // The rom_version string is a prefix, so hardware version "2" shows as that string
        // followed by "2".
        String versionText = this.getResources().getString(R.string.rom_version) + text;
        this.romVersionText.setText(versionText);
    }

    @Override
    public void onFirmwareVersion(String text) {
        this.deviceIdText.setText(text);
    }

    @Override
    public void onText(String str) {
        // '0' is followed by the battery level in percent, '1' means charging.
        char prefix = str.charAt(0);
        // An empty string throws at charAt; a one-character string leaves value empty, which makes
        // the '0' case throw in Integer.valueOf.
        String value = str.substring(1);
        int intValue;

        // Prefixes other than '0' and '1' change neither field, but they still trigger the version
        // refresh below.
        switch(prefix) {
            case '0':
                intValue = Integer.valueOf(value);
                this.powerStatusText.setText(String.format(this.getResources().getString(R.string.battery_power_value), new Object[]{Integer.valueOf(intValue)}));
                // The percent becomes a 0–1 fraction: "075" gives value 75 and progress 0.75.
                this.batteryProgress.setProgress(((float) intValue) / 100F);
                break;
            case '1':
                this.powerStatusText.setText(R.string.charging_battery);
                break;
        }

        // Every status message also refreshes the versions, asking the device for them while
        // either one is unknown.
        String hwver = BleManager.getInstance().getHardwareVersion();
        String fwver= BleManager.getInstance().getFirmwareVersion();
        if(hwver != null && fwver != null) {
            this.onHardwareVersion(hwver);
            this.onFirmwareVersion(fwver);
        } else {
            BleManager.getInstance().requestDeviceInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BleManager.getInstance().addDataListener(this);
        BleManager.getInstance().addVersionListener(this);
        BleManager.getInstance().requestStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        BleManager.getInstance().removeDataListener(this);
        BleManager.getInstance().removeVersionListener(this);
    }
}
