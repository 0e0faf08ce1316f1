/*
 * Shows the readings held by BleManager as a horizontal history list and lets each reading be
 * saved to a measure group through an edit dialog. onValue never adds to the list itself; it
 * announces the last entry as inserted and trims the oldest once there are more than 20. While the
 * edit dialog is open, each incoming reading also overwrites the dialog's value field. Picking
 * another group starts SelectMeasureGroupActivity with request code 1, and its result updates
 * selectedGroup and the name shown in the dialog. Readings are listened to only while the fragment
 * is resumed.
 */
package com.brimedex.aperuler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.util.BleManager;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.ValueListener;
import com.rey.material.widget.EditText;

import java.util.List;

public class MeasureHistoryFragment extends android.support.v4.app.Fragment implements ValueListener{

    //List item max count
    private final int maxHistory = 20;

    private RecyclerView historyList;
    private android.support.v7.widget.LinearLayoutManager layoutManager;
    MeasureHistoryAdapter adapter;
    /**
     * Readings shown in the list, taken from BleManager in onViewCreated; the adapter reads from
     * this list and removes entries from it directly.
     */
    List<String> descriptions;
    /**
     * Group a saved reading is added to; it starts as the first group in the database list and
     * changes when another group is picked.
     */
    MeasureGroup selectedGroup;
    /**
     * Looked up by tag, and notified after a save if it implements OnMeasureAddedListener.
     */
    android.support.v4.app.Fragment childFragment;
    /**
     * The open edit dialog, or null. MeasureAddDialogCallback clears it on save, cancel and
     * dismissal, and onValue writes readings into it while it is set.
     */
    com.rey.material.app.DialogFragment dialog = null;

    public MeasureHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Replaces selectedGroup with the group at the returned position and, if the dialog layout has
     * a name view, shows the new name there.
     */
    private void updateDialogGroupName(int pos){
        selectedGroup = DatabaseManager.getInstance().getMeasureGroupList().get(pos);
        TextView groupName = (TextView) dialog.getDialog().findViewById(R.id.dialog_select_group_name);
        if(groupName != null) {
            groupName.setText(selectedGroup.getName());
        }
    }

    // This method is called when a item clicked.
    void showEditDialog(int position){
        // The position is passed on so that a save removes exactly this entry from the history
        // list.
        String text = descriptions.get(position);
        com.rey.material.app.Dialog.Builder b = new MeasureAddDialogCallback(this, R.style.SimpleDialogLight, text, position);
        b.positiveAction(getResources().getString(R.string.dialog_save));
        b.negativeAction(getResources().getString(R.string.dialog_cancel));
        b.contentView(R.layout.dialog_set_measure_detail);
        // Kept in a field so onValue can reach the dialog and fill new readings into it.
        dialog = com.rey.material.app.DialogFragment.newInstance(b);
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    // This method is called before onActivityCreate
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_measure_connected, container, false);
    }

    /**
     * Only request code 1, sent by SelectGroupClickListener, is handled; other codes, and results
     * other than RESULT_OK, leave the group unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                switch(resultCode){
                    case Activity.RESULT_OK:
                        Bundle bundle = intent.getExtras();
                        // The picker returns the chosen group's index under the "position" extra.
                        updateDialogGroupName(bundle.getInt("position"));
                    default:
                }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptions = BleManager.getInstance().getReadings();

        // The laser button is part of the activity's layout, so it is found through the activity
        // rather than through this fragment's view.
        getActivity().findViewById(R.id.button_transmit_laser).setOnClickListener(new TransmitLaserClickListener(this));

        //Select first measure group
        selectedGroup = DatabaseManager.getInstance().getMeasureGroupList().get(0);

        //Find list of histroy measure on page, prepare related controls and layoutmanager.
        historyList = (RecyclerView) getActivity().findViewById(R.id.list_measure_history);
        layoutManager = new android.support.v7.widget.LinearLayoutManager(getContext(), android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false);
        // Stacking from the end keeps a short list against the far edge, where the newest reading
        // sits.
        layoutManager.setStackFromEnd(true);
        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(adapter = new MeasureHistoryAdapter(this));
        historyList.addItemDecoration(new ListDividerItemDecoration(getActivity(), android.support.v7.widget.LinearLayoutManager.HORIZONTAL));
        historyList.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());

        //Scroll to last item
        historyList.scrollToPosition(descriptions.size() - 1);
        // Looked up by tag in the same fragment manager; if it is null, the instanceof check fails
        // and a save notifies nobody.
        childFragment = getFragmentManager().findFragmentByTag("MeasureFragment");
    }

    //This method is called when measure received from bluetooth.
    @Override
    public void onValue(String message) {
        //If measure detail edit dialog showing
        if(dialog != null && dialog.getDialog().findViewById(R.id.input_measure_value) != null) {
            ((EditText) dialog.getDialog().findViewById(R.id.input_measure_value)).setText(message);
        }

        // The new reading is expected to be at the end of descriptions already, so it is only
        // announced here, not added.
        adapter.notifyItemInserted(descriptions.size() - 1);
        // Keeps at most 20 entries: when a 21st arrives, the oldest at position 0 is removed and
        // the rest shift down by one.
        if(descriptions.size() > maxHistory) {
            adapter.removeItem(0);
        }

        // Scrolls to the newest entry, for example position 19 after trimming to 20.
        layoutManager.scrollToPosition(descriptions.size() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for readings only between onResume() and onPause().
        BleManager.getInstance().addValueListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once unregistered, onValue no longer updates the list or the dialog while the fragment
        // is paused.
        BleManager.getInstance().removeValueListener(this);
    }
}
