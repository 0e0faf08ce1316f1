/*
 * Drawer panel that shows the connected hardware's version text, prefixed by the rom_version
 * string. It listens for versions only between onResume and onPause; on resume it shows the cached
 * versions if both are known, and otherwise asks the device and waits for the callback.
 */
package com.brimedex.aperuler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimedex.aperuler.util.BleManager;
import com.brimedex.aperuler.util.VersionListener;

public class DrawerHardwareFragment extends Fragment implements VersionListener {
    private TextView subTitleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer_hardware_connected, container, false);
        this.subTitleText = (TextView) view.findViewById(R.id.drawer_hardware_subTitle);
        return view;
    }

    @Override
    public void onHardwareVersion(String text) {
        String versionText = this.getResources().getString(R.string.rom_version) + text;
        this.subTitleText.setText(versionText);
    }

    @Override
    public void onFirmwareVersion(String text) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before requestDeviceInfo, so the reply can be delivered here.
        BleManager.getInstance().addVersionListener(this);
        String hwver = BleManager.getInstance().getHardwareVersion();
        String fwver= BleManager.getInstance().getFirmwareVersion();
        // Both versions must be cached; if one is missing a fresh request is sent even when the
        // other is known.
        if(hwver != null && fwver != null) {
            this.onHardwareVersion(hwver);
            this.onFirmwareVersion(fwver);
        } else {
            BleManager.getInstance().requestDeviceInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the add in onResume, so this listener is registered only while the fragment
        // is resumed.
        BleManager.getInstance().removeVersionListener(this);
    }
}
