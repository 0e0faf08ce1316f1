package com.brimedex.aperuler;

import android.widget.TextView;
import android.widget.Toast;

import com.brimedex.aperuler.util.DatabaseManager;
import com.rey.material.widget.EditText;

class MeasureAddDialogCallback extends com.rey.material.app.SimpleDialog.Builder {

    final MeasureHistoryFragment fragment;
    final String initialText;
    final int position;

    MeasureAddDialogCallback(MeasureHistoryFragment f, int defStyleRes, String s, int p) {
        super(defStyleRes);
        fragment = f;
        // Text placed in the value field when the dialog opens.
        initialText = s;
        //Index of string in list
        position = p;
    }

    @Override
    protected void onBuildDone(com.rey.material.app.Dialog dialog) {
        // The value field starts with the history text, and the group name with the fragment's
        // selected group.
        EditText inputMeasureValue = (EditText) dialog.findViewById(R.id.input_measure_value);
        inputMeasureValue.setText(initialText);
        TextView groupName = (TextView) dialog.findViewById(R.id.dialog_select_group_name);
        if(groupName != null) {
            groupName.setText(fragment.selectedGroup.getName());
        }
        dialog.findViewById(R.id.dialog_select_group).setOnClickListener(new SelectGroupClickListener(this));
        dialog.findViewById(R.id.btn_measure_laser).setOnClickListener(new LaserClickListener(this));
        // Undo resets the value field to the hint string.
        dialog.findViewById(R.id.btn_measure_undo).setOnClickListener(new UndoClickListener(this, inputMeasureValue));
    }

    // Add detail item to the selected MeasureGroup and notify MeasureFragment,
    // group will not change to default.
    //This method is called when positive button click
    @Override
    public void onPositiveActionClicked(com.rey.material.app.DialogFragment dialog) {
        String description = ((EditText)dialog.getDialog().findViewById(R.id.input_measure_description)).getText().toString();

        String value = ((EditText)dialog.getDialog().findViewById(R.id.input_measure_value)).getText().toString();
        // An empty value keeps the dialog open without saving.
        if(!value.isEmpty()) {
            // The value is cut to 6 characters, e.g. "12.34567" becomes "12.345", before
            // Float.valueOf parses it.
            if (value.length() > 6) {
                value = value.substring(0, 6);
            }
            // Text that is not a number, such as a lone ".", keeps the dialog open like an empty
            // value.
            float number;
            try {
                number = Float.valueOf(value);
            } catch (NumberFormatException e) {
                return;
            }
            DatabaseManager.getInstance().addMeasureDetail(fragment.selectedGroup.getId(), description, number);
            // The saved reading is removed from the history list.
            fragment.adapter.removeItem(position);
            // Only a child fragment implementing OnMeasureAddedListener is told about the added
            // measure.
            if (fragment.childFragment instanceof OnMeasureAddedListener){
                ((OnMeasureAddedListener) fragment.childFragment).onMeasureAdded();
            }
            Toast.makeText(dialog.getContext(), "已添加到 " + fragment.selectedGroup.getName(), Toast.LENGTH_SHORT).show();
            fragment.dialog = null;
            super.onPositiveActionClicked(dialog);
        }
    }

    //This method is called when negative button click
    @Override
    public void onNegativeActionClicked(com.rey.material.app.DialogFragment dialog) {
        super.onNegativeActionClicked(dialog);
        dialog.dismiss();
        fragment.dialog = null;
    }

    //This method is called when the dialog is cancelled by the back key or an outside touch
    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        // Cleared so onValue does not reach the dismissed dialog with the next reading.
        fragment.dialog = null;
        super.onCancel(dialog);
    }
}
