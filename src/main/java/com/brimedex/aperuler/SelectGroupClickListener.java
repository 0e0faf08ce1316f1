/*
 * Opens SelectMeasureGroupActivity from the add-measure dialog, started through the history
 * fragment so that the result with request code 1 reaches that fragment's onActivityResult.
 */
package com.brimedex.aperuler;

import android.content.Intent;
import android.view.View;

class SelectGroupClickListener implements View.OnClickListener {

    final MeasureAddDialogCallback dialog;

    SelectGroupClickListener(MeasureAddDialogCallback c){
        dialog = c;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), SelectMeasureGroupActivity.class);
        dialog.fragment.startActivityForResult(intent, 1);
    }
}
