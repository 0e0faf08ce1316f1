/*
 * Asks BleManager to transmit the laser command when the laser button in the measure detail dialog
 * is clicked.
 */
package com.brimedex.aperuler;

import android.view.View;

import com.brimedex.aperuler.util.BleManager;

class MeasureDetailLaserClickListener implements View.OnClickListener {

    final MeasureDetailDialogCallback dialog;

    MeasureDetailLaserClickListener(MeasureDetailDialogCallback c){
        dialog = c;
    }

    @Override
    public void onClick(View view) {
        BleManager.getInstance().transmitLaser();
    }
}
