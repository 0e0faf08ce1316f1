/*
 * Asks BleManager to transmit the laser command when the laser button in the add-measure dialog is
 * clicked.
 */
package com.brimedex.aperuler;

import android.view.View;

import com.brimedex.aperuler.util.BleManager;

class LaserClickListener implements View.OnClickListener{
    final MeasureAddDialogCallback dialog;

    LaserClickListener (MeasureAddDialogCallback d){
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        BleManager.getInstance().transmitLaser();
    }
}
