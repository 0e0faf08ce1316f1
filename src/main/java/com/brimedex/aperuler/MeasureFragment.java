/*
 * Lists measurement groups with their counts and swaps a top panel between a history view and an
 * unconnected view, depending on the connection state. onCreateView loads the groups and counts
 * from DatabaseManager and builds the RecyclerView with MeasureGroupAdapter, which reads groups
 * and groupCounts straight from this fragment. Listener classes call back into the package-private
 * methods here to open, edit, delete or share a group. onResume refreshes the counts, re-syncs the
 * top panel and registers for GATT broadcasts, and onPause undoes the registration. Share state is
 * held in selectedGroupIndex and shareDialog between showShareDialog and the share callbacks.
 */
package com.brimedex.aperuler;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.SettingsManager;
import com.brimedex.aperuler.util.ShareManager;
import com.brimedex.aperuler.util.UiHelper;
import com.rey.material.widget.Button;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.Map;

public class MeasureFragment extends android.support.v4.app.Fragment implements KeyMenuListener, OnMeasureAddedListener, ShareListener {
    /**
     * Assigned in onCreateView; onResume animates it, so it relies on the view having been
     * created.
     */
    private FloatingActionButton addButton = null;
    /**
     * The action sheet currently shown. The delete, edit and share listeners dismiss it through
     * this field, so it must be the sheet they were created for.
     */
    com.rey.material.app.BottomSheetDialog bottomSheet;
    /**
     * Created in onCreateView and used by reloadGroups, so reloadGroups must not run before the
     * view exists.
     */
    MeasureGroupAdapter groupAdapter;
    /**
     * Shared with MeasureGroupAdapter and MeasureGroupDialog, which index it by row position. The
     * adapter adds, removes and renames entries in it in place.
     */
    List<MeasureGroup> groups;
    /**
     * Maps a group id, as a string, to its measurement count, also as a string. Readers treat a
     * missing key as zero.
     */
    Map groupCounts;
    /**
     * Registered in onResume and unregistered in onPause, so the pair must stay balanced.
     */
    private final BroadcastReceiver gattReceiver = new GattBroadcastReceiver(this);
    private RecyclerView recyclerView;
    /**
     * Index into groups of the group being shared. It is set by showShareDialog and read by the
     * share callbacks.
     */
    private int selectedGroupIndex = 0;
    /**
     * Non-null only between showShareDialog and a share callback, each of which dismisses the
     * dialog and clears this field.
     */
    private ShareBottomSheetDialog shareDialog;

    @Override
    public boolean onKeyEvent(int code, KeyEvent event) {
        // Returns true for every code and event without acting on them.
        return true;
    }

    @Override
    public void onMenuItemAction(MenuItem item) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only the counts, not the group list, before the rows redraw.
        reloadGroups();
        // Syncs the top panel with any state change made while paused, since no broadcasts are
        // received then.
        switchTopFragment(SettingsManager.getInstance().getConnectionState());
        UiHelper.getInstance().slideIn(this.addButton, 500L, 2);
        // Registered here and not in onCreateView, so broadcasts are only received while resumed.
        getActivity().registerReceiver(this.gattReceiver, buildGattIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(this.gattReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measure, container, false);
        this.addButton = (FloatingActionButton) view.findViewById(R.id.fab_add_measure_group);
        this.addButton.setOnClickListener(new FabClickListener(this));
        // The group list is loaded once per view creation; after that, the adapter applies changes
        // to this list in place.
        this.groups = DatabaseManager.getInstance().getMeasureGroupList();
        this.groupCounts = DatabaseManager.getInstance().getMeasureGroupSizes();
        // Only layouts that contain the top container get a panel. State 1 picks the history
        // fragment and any other value picks the unconnected one.
        if (view.findViewById(R.id.measure_top_container) != null) {
            android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            android.support.v4.app.Fragment fragment;
            switch (SettingsManager.getInstance().getConnectionState()) {
                case 1:
                    fragment = new MeasureHistoryFragment();
                    break;
                default:
                    fragment = new UnconnectedMeasureFragment();
                    break;
            }
            // replace removes any panel already in the container, so repeated creation does not
            // stack fragments.
            transaction.replace(R.id.measure_top_container, fragment).commit();
        }
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_measure_group);
        this.recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(view.getContext()));
        // The adapter reads groups and groupCounts from this fragment, so both are loaded above
        // before it is set.
        this.recyclerView.setAdapter(this.groupAdapter = new MeasureGroupAdapter(this));
        this.recyclerView.addItemDecoration(new ListDividerItemDecoration(view.getContext(), android.support.v7.widget.LinearLayoutManager.VERTICAL));
        this.recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        return view;
    }

    /**
     * Re-reads only the counts from the database and redraws every row. The groups list itself is
     * not re-read, so callers that change groups must edit the list first.
     */
    public void reloadGroups() {
        this.groupCounts = DatabaseManager.getInstance().getMeasureGroupSizes();
        this.groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMeasureAdded() {
        reloadGroups();
    }

    /**
     * Makes the same choice as onCreateView: 1 gives the history panel and any other state the
     * unconnected panel. It is called from onResume and from each GATT broadcast.
     */
    void switchTopFragment(int connectionState) {
        // Needs the fragment's view, so this must not run before onCreateView has returned a view.
        if (getView().findViewById(R.id.measure_top_container) != null) {
            android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            android.support.v4.app.Fragment fragment;
            switch (connectionState) {
                case 1:
                    fragment = new MeasureHistoryFragment();
                    break;
                default:
                    fragment = new UnconnectedMeasureFragment();
                    break;
            }
            transaction.replace(R.id.measure_top_container, fragment).commit();
        }
    }

    /**
     * Only service discovery and disconnection are listened for, and both lead to the same refresh
     * in GattBroadcastReceiver.
     */
    private static IntentFilter buildGattIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brimedex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.brimedex.bluetooth.le.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }

    void openGroup(View view, int groupIndex) {
        // Passes the group id and name to MeasureDetailActivity as the extras GroupId and
        // GroupName.
        int groupId = ((MeasureGroup) this.groups.get(groupIndex)).getId();
        Intent intent = new Intent(view.getContext(), MeasureDetailActivity.class);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("GroupName", ((MeasureGroup) this.groups.get(groupIndex)).getName());
        startActivity(intent);
    }

    final void showNewGroupDialog() {
        // With isNew true, MeasureGroupDialog reads groupIndex neither when it is built nor on
        // save.
        showGroupDialog(true, 0);
    }

    final void showGroupActionSheet(View itemView, int groupIndex) {
        // A new sheet is built on every call and stored in bottomSheet, replacing the reference to
        // any earlier one.
        this.bottomSheet = new com.rey.material.app.BottomSheetDialog(itemView.getContext(), R.style.Material_App_BottomSheetDialog);
        View actionView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.bottomsheet_edit_measure_group, null);
        ((TextView) actionView.findViewById(R.id.bottomsheet_title_edit_measure_group)).setText(((MeasureGroup) this.groups.get(groupIndex)).getName());
        com.rey.material.util.ViewUtil.setBackground(actionView, actionView.getResources().getDrawable(R.drawable.bg_window_light));
        ((Button) actionView.findViewById(R.id.btn_delete_measure_group)).setOnClickListener(new DeleteGroupClickListener(this, groupIndex));
        ((Button) actionView.findViewById(R.id.btn_edit_measure_group)).setOnClickListener(new EditGroupClickListener(this, groupIndex));
        Button shareGroup = (Button) actionView.findViewById(R.id.btn_share_measure_group);
        shareGroup.setOnClickListener(new ShareGroupClickListener(this, groupIndex));
        // A missing key gives null, which counts as no measures.
        String measureNumbers = (String) this.groupCounts.get(String.valueOf(((MeasureGroup) this.groups.get(groupIndex)).getId()));
        // 组内没有测量记录时不提供分享
        if ((measureNumbers != null ? Integer.valueOf(Integer.parseInt(measureNumbers)) : Integer.valueOf(0)).intValue() < 1) {
            // Example: a count of "0", or no entry at all, hides the share button, while "2" keeps
            // it visible.
            shareGroup.setVisibility(View.GONE);
        }
        this.bottomSheet.contentView(actionView).show();
    }

    /**
     * Builds a MeasureGroupDialog that performs the add or rename itself on save. This method only
     * sets the title, buttons and layout, then shows the dialog through a DialogFragment.
     */
    void showGroupDialog(boolean isNew, int groupIndex) {
        MeasureGroupDialog dialog = new MeasureGroupDialog(this, R.style.SimpleDialogLight, isNew, groupIndex);
        if (isNew) {
            dialog.title(getResources().getString(R.string.new_measure_group));
        } else {
            dialog.title(getResources().getString(R.string.edit_measure_group));
        }
        dialog.positiveAction(getResources().getString(R.string.dialog_save));
        dialog.negativeAction(getResources().getString(R.string.dialog_cancel));
        dialog.contentView(R.layout.dialog_add_measure_group);
        com.rey.material.app.DialogFragment.newInstance(dialog).show(getActivity().getSupportFragmentManager(), null);
    }

    void confirmDeleteGroup(int groupIndex) {
        // Shows the group name in a confirm dialog. Only confirming runs DeleteGroupCallback,
        // which deletes by this same index.
        UiHelper.getInstance().showConfirmDialog(((MeasureGroup) this.groups.get(groupIndex)).getName(), new DeleteGroupCallback(this, groupIndex), getActivity().getSupportFragmentManager());
    }

    public void showShareDialog(View view, int measureGroupIndex) {
        // Remembers which group is being shared, because the ShareListener callbacks that report
        // the user's choice receive no index.
        this.selectedGroupIndex = measureGroupIndex;
        this.shareDialog = new ShareBottomSheetDialog(getContext(), 1);
        this.shareDialog.setShareListener(this);
        this.shareDialog.show();
    }

    @Override
    public void onShareWechat(View view) {
        // Shares the remembered group to a WeChat chat session; the timeline variant below differs
        // only in the scene constant.
        ShareManager.getInstance().shareMeasureSize(((MeasureGroup) this.groups.get(this.selectedGroupIndex)).getId(), null, SendMessageToWX.Req.WXSceneSession);
        this.shareDialog.dismiss();
        // Clearing the field marks that no share is in progress.
        this.shareDialog = null;
    }

    @Override
    public void onShareTimeline(View view) {
        ShareManager.getInstance().shareMeasureSize(((MeasureGroup) this.groups.get(this.selectedGroupIndex)).getId(), null, SendMessageToWX.Req.WXSceneTimeline);
        this.shareDialog.dismiss();
        this.shareDialog = null;
    }

    @Override
    public void onShareDownload(View view) {
        // Closes the dialog without sharing anything.
        this.shareDialog.dismiss();
        this.shareDialog = null;
    }
}
