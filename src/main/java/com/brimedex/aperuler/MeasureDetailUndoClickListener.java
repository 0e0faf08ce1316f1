/*
 * Handles the undo button in the measure detail dialog by setting the value field back to a string
 * resource.
 */
package com.brimedex.aperuler;

import android.view.View;

import com.rey.material.widget.EditText;

class MeasureDetailUndoClickListener implements View.OnClickListener {

    final MeasureDetailDialogCallback dialog;
    final EditText valueInput;

    MeasureDetailUndoClickListener(MeasureDetailDialogCallback c, EditText e){
        dialog = c;
        valueInput = e;
    }

    // This method is called when undo button clicked.
    @Override
    public void onClick(View view) {
        // Only the value field is reset; the description stays as typed.
        valueInput.setText(dialog.activity.getString(R.string.measure_detail_hint));
    }
}
