package com.brimedex.aperuler;

import android.view.View;

import com.rey.material.widget.EditText;

class MeasureDetailDialogCallback extends com.rey.material.a.u {

    final MeasureDetailActivity activity;
    final boolean isNew;
    final int index;

    /**
     * isNew chooses between adding and updating; i indexes activity.details when editing.
     */
    MeasureDetailDialogCallback(MeasureDetailActivity a, int defStyleRes,boolean n, int i) {
        super(defStyleRes);
        activity = a;
        isNew = n;
        index = i;
    }

    @Override
    protected void a(com.rey.material.a.h dialog) {
        //Measure detail title
        EditText desc = (EditText)dialog.findViewById(R.id.input_measure_description);
        //Measure detail value
        EditText value = (EditText)dialog.findViewById(R.id.input_measure_value);
        //When edit measure detail
        if (!isNew) {
            //Load item description and value
            desc.setText(activity.details.get(index).getDescription());
            // The stored value is shown as its String.valueOf text.
            value.setText(String.valueOf(activity.details.get(index).getValue()));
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
    public void a(com.rey.material.a.p dialog) {
        String description = ((EditText)dialog.b().findViewById(R.id.input_measure_description)).getText().toString();

        String value = ((EditText)dialog.b().findViewById(R.id.input_measure_value)).getText().toString();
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
            if(isNew) {
                // Only a new entry triggers reloadDetails; an update only writes through
                // detailStore.
                activity.detailStore.add(description, value);
                activity.reloadDetails();
            } else {
                activity.detailStore.update(index, description, value);
            }

            // The activity's dialog reference is cleared before the base class handles the click.
            activity.editDialog = null;
            super.a(dialog);
        }
    }

    //This method is called when negative button click
    @Override
    public void b(com.rey.material.a.p dialog) {
        // The reference is cleared and the dialog dismissed before the base handling.
        activity.editDialog = null;
        dialog.a();
        super.b(dialog);
    }
}
