/*
 * Handles the undo button in the add-measure dialog by setting the value field to the measure
 * detail hint string.
 */
package com.brimedex.aperuler;

import android.view.View;

import com.rey.material.widget.EditText;

class UndoClickListener implements View.OnClickListener {

    final MeasureAddDialogCallback dialog;
    final EditText valueInput;

    UndoClickListener(MeasureAddDialogCallback c, EditText e){
        dialog = c;
        valueInput = e;
    }

    // This method is called when undo button clicked.
    @Override
    public void onClick(View view) {
        // Only the value field is reset; the description and the selected group stay as they were.
        valueInput.setText(dialog.fragment.getString(R.string.measure_detail_hint));
    }
}
