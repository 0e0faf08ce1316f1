/*
 * Asks BleManager to transmit the laser command when the laser button on the history screen is
 * clicked.
 */
package com.brimedex.aperuler;

import android.view.View;

import com.brimedex.aperuler.util.BleManager;

class TransmitLaserClickListener implements View.OnClickListener {

    final MeasureHistoryFragment fragment;

    TransmitLaserClickListener(MeasureHistoryFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        BleManager.getInstance().transmitLaser();
    }
}
