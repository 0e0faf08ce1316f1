package com.brimedex.aperuler;

import android.view.View;

import com.rey.material.widget.EditText;

class MeasureDetailDialogCallback extends com.rey.material.app.SimpleDialog.Builder {

    final MeasureDetailActivity activity;
    final boolean isNew;
    final int index;

    /**
     * isNew chooses between adding and updating; i indexes activity.measures when editing.
     */
    MeasureDetailDialogCallback(MeasureDetailActivity a, int defStyleRes,boolean n, int i) {
        super(defStyleRes);
        activity = a;
        isNew = n;
        index = i;
    }

    @Override
    protected void onBuildDone(com.rey.material.app.Dialog dialog) {
        //Measure detail title
        EditText desc = (EditText)dialog.findViewById(R.id.input_measure_description);
        //Measure detail value
        EditText value = (EditText)dialog.findViewById(R.id.input_measure_value);
        //When edit measure detail
        if (!isNew) {
            //Load item description and value
            desc.setText(activity.measures.get(index).getDescription());
            // The stored value is shown as its String.valueOf text.
            value.setText(String.valueOf(activity.measures.get(index).getValue()));
        }
        //DO NOT select group when in group detail page
        dialog.findViewById(R.id.dialog_select_group).setVisibility(View.GONE);
        //Set button click event
        dialog.findViewById(R.id.btn_measure_laser).setOnClickListener(new MeasureDetailLaserClickListener(this));
        // Undo resets the value field to the hint string.
        dialog.findViewById(R.id.btn_measure_undo).setOnClickListener(new MeasureDetailUndoClickListener(this, value));
    }

    //This method is called when positive button click
    @Override
    public void onPositiveActionClicked(com.rey.material.app.DialogFragment dialog) {
        String description = ((EditText)dialog.getDialog().findViewById(R.id.input_measure_description)).getText().toString();

        String value = ((EditText)dialog.getDialog().findViewById(R.id.input_measure_value)).getText().toString();
        // An empty value keeps the dialog open without saving.
        if(!value.isEmpty()) {
            // The value is cut to 6 characters and the description to 12, e.g. "Kitchen window"
            // becomes "Kitchen wind".
            if (value.length() > 6) {
                value = value.substring(0, 6);
            }
            if(description.length() > 12) {
                description = description.substring(0, 12);
            }
            // Text that is not a number, such as a lone ".", keeps the dialog open like an empty
            // value.
            try {
                Float.valueOf(value);
            } catch (NumberFormatException e) {
                return;
            }
            if(isNew) {
                // Only a new entry refreshes the count line and the empty hint; an update only
                // writes through the adapter.
                activity.measureAdapter.addMeasure(description, value);
                activity.updateMeasureCount();
                activity.updateEmptyHint();
            } else {
                activity.measureAdapter.editMeasure(index, description, value);
            }

            // The activity's dialog reference is cleared before the base class handles the click.
            activity.inputDialog = null;
            super.onPositiveActionClicked(dialog);
        }
    }

    //This method is called when negative button click
    @Override
    public void onNegativeActionClicked(com.rey.material.app.DialogFragment dialog) {
        // The reference is cleared and the dialog dismissed before the base handling.
        activity.inputDialog = null;
        dialog.dismiss();
        super.onNegativeActionClicked(dialog);
    }

    //This method is called when the dialog is cancelled by the back key or an outside touch
    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        // The reference is cleared here too, so onValue does not reach a dismissed dialog.
        activity.inputDialog = null;
        super.onCancel(dialog);
    }
}
