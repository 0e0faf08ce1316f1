/*
 * Shows the measurements of one group, chosen by the GroupId and GroupName intent extras, in a
 * three-column grid with a count line and an empty-state hint. The select menu item starts an
 * ActionMode; while it lasts the adapter is in selection mode, item taps toggle selection, the
 * count line shows the selected count and a bottom bar offers delete, move to another group and
 * WeChat share. However the ActionMode ends, onDestroyActionMode clears the selection and restores
 * the count line and add button. While resumed, the activity receives BLE values and writes them
 * into the open edit dialog.
 */
package com.brimedex.aperuler;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimedex.aperuler.model.MeasureDetail;
import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.util.BleManager;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.ShareManager;
import com.brimedex.aperuler.util.UiHelper;
import com.brimedex.aperuler.util.ValueListener;
import com.rey.material.widget.EditText;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.List;

public class MeasureDetailActivity extends android.support.v7.app.AppCompatActivity implements ActionMode.Callback,ShareListener, ValueListener {

    private FloatingActionButton addButton;
    private int groupId;
    private String groupName;

    private TextView metaText;
    private View multiSelectBar;

    private RecyclerView recyclerView; //recycler view object
    ActionMode actionMode = null;

    private android.support.v7.app.ActionBar actionBar;

    private ShareBottomSheetDialog shareDialog = null;
    MeasureDetailAdapter measureAdapter;
    List<MeasureDetail> measures;
    /**
     * Holds the last edit dialog shown so onValue can fill its value field.
     */
    com.rey.material.app.DialogFragment inputDialog = null;
    /**
     * Starts true so no select menu appears until updateEmptyHint finds rows.
     */
    private boolean emptyState = true;

    /**
     * addMode and pos go to MeasureDetailDialogCallback; the dialog is kept in inputDialog so
     * incoming BLE readings can be typed into it.
     */
    void showEditDialog(boolean addMode, int pos){
        final com.rey.material.app.Dialog.Builder builder = new MeasureDetailDialogCallback(this, R.style.SimpleDialogLight, addMode, pos);

        builder.positiveAction(getResources().getString(R.string.dialog_save));
        builder.negativeAction(getResources().getString(R.string.dialog_cancel));
        builder.contentView(R.layout.dialog_set_measure_detail);


        inputDialog = com.rey.material.app.DialogFragment.newInstance(builder);
        inputDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Moves every selected row to groupId, walking positions from last to first so that, if each
     * move removes its row, the positions not yet handled still point at the same rows. Example:
     * selections at 1 and 4 are moved as 4, then 1.
     */
    private void moveMeasures(int groupId){
        List<Integer> iPositions = measureAdapter.getSelectedPositions();
        for(int i = iPositions.size(); i > 0; i--) {
            measureAdapter.saveMeasureToGroup(iPositions.get(i - 1), groupId);
        }
        onMoved();
    }

    final void showAddDialog(){
        // pos is one past the last row, the slot a new measurement takes.
        showEditDialog(true, measures.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_nothing);
        setContentView(R.layout.activity_measure_detail);

        addButton = (FloatingActionButton) findViewById(R.id.fab_add_measure_detail);
        addButton.setOnClickListener(new MeasureDetailAddClickListener(this));

        // Without the extra the group id falls back to 1.
        groupId = getIntent().getIntExtra("GroupId", 1);
        groupName = getIntent().getStringExtra("GroupName");
        // The same list goes to the adapter and is read by updateMeasureCount and showAddDialog.
        measures = DatabaseManager.getInstance().getMeasureDetailList(groupId);

        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(groupName);

        metaText = (TextView)findViewById(R.id.measure_detail_meta);
        updateMeasureCount();

        multiSelectBar = findViewById(R.id.measure_multi_select_action);

        recyclerView = (RecyclerView) findViewById(R.id.grid_measure_detail);//use recycler view
        recyclerView.setLayoutManager(new android.support.v7.widget.GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());


        measureAdapter = new MeasureDetailAdapter(measures, groupId);
        recyclerView.setAdapter(measureAdapter);

        measureAdapter.setListener(new MeasureDetailItemListener(this));

        // Runs after the adapter is set because it reads the adapter's item count; it also decides
        // whether the select menu appears.
        updateEmptyHint();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(!emptyState)
            getMenuInflater().inflate(R.menu.menu_with_select, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Detaches the item listener so the adapter no longer calls into this activity.
        measureAdapter.setListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bHandled = true;

        switch (item.getItemId())
        {
            case R.id.action_enter_select_mode:
                // The same menu item starts selection mode or, if an ActionMode exists, ends it;
                // starting calls onCreateActionMode.
                if(actionMode == null) {
                    actionMode = startActionMode(this);
                } else {
                    actionMode.finish();
                }
                break;
            case android.R.id.home:
                finish();
                // The slide-down exit mirrors the slide-up entrance set in onCreate.
                overridePendingTransition(R.anim.anim_nothing, R.anim.anim_slide_out_down);
                break;
            default:
                bHandled = super.onOptionsItemSelected(item);
                break;
        }
        return bHandled;
    }

    /**
     * emptyState feeds onCreateOptionsMenu, and invalidateOptionsMenu rebuilds it, so the select
     * item disappears when the last row goes and returns once a row exists.
     */
    void updateEmptyHint() {
        ImageView iHint = (ImageView)findViewById(R.id.detail_nothing_hint);
        if(measureAdapter.getItemCount() == 0) {
            iHint.setVisibility(View.VISIBLE);
            emptyState = true;
            invalidateOptionsMenu();
        }
        else {
            iHint.setVisibility(View.GONE);
            emptyState = false;
            invalidateOptionsMenu();
        }
    }

    void updateMeasureCount() {
        metaText.setText(measures.size() + getResources().getString(R.string.measure_count));
    }

    /**
     * During selection the count line shows the selected count; onDestroyActionMode puts the
     * measurement count back.
     */
    private void updateSelectedCount() {
        metaText.setText(String.format(getResources().getString(R.string.select_count), measureAdapter.getSelectedCount()));
    }

    void hideMultiSelectBar() {
        multiSelectBar.setVisibility(View.GONE);
    }

    void showMultiSelectBar() {
        multiSelectBar.setVisibility(View.VISIBLE);
    }

    void hideAddButton() {
        addButton.setVisibility(View.GONE);
    }

    void showAddButton() {
        addButton.setVisibility(View.VISIBLE);
    }

    private void selectMoveGroup() {
        Intent iIntent = new Intent(this, SelectMeasureGroupActivity.class);
        // Request code 1 is what onActivityResult checks for the chosen group.
        startActivityForResult(iIntent, 1);
    }

    private void confirmDelete(){
        UiHelper.getInstance().showConfirmDialog(measureAdapter.getSelectedCount() + getString(R.string.measure_count), new MeasureDetailCallback(this), getSupportFragmentManager());
    }

    final void deleteSelected() {
        // Same last-to-first walk as moveMeasures, for the same reason.
        List<Integer> iPositions = measureAdapter.getSelectedPositions();
        for(int i = iPositions.size(); i > 0; i--) {
            measureAdapter.deleteMeasure(iPositions.get(i - 1));
        }

        onDeleted();
    }

    private void onDeleted() {
        // The toast reads the selected count before actionMode.finish, because onDestroyActionMode
        // clears the selection; with three rows deleted it shows 3, and only then is the selection
        // cleared.
        Toast.makeText(this, "已删除" + measureAdapter.getSelectedCount() + getString(R.string.measure_count), Toast.LENGTH_SHORT).show();
        actionMode.finish();
        updateEmptyHint();
    }

    private void onMoved() {
        // Also reached when the chosen group is the current one, so the toast reports the selected
        // count even though nothing moved.
        Toast.makeText(this, "已移动" + measureAdapter.getSelectedCount() + getString(R.string.measure_count), Toast.LENGTH_SHORT).show();
        actionMode.finish();
        updateEmptyHint();
    }

    private void finishSelection() {
        actionMode.finish();
    }

    /**
     * On click event of bottom bar
     */
    public void onBatchProcess(View view) {
        switch (view.getId()) {
            case R.id.measure_batch_trash:
                confirmDelete();
                break;
            case R.id.measure_batch_move:
                selectMoveGroup();
                break;
            case R.id.measure_batch_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        shareDialog = new ShareBottomSheetDialog(this, 1);
        shareDialog.setShareListener(this);
        shareDialog.show();
    }

    /**
     * Toggles the row, refreshes the count line, and shows the bottom bar only while at least one
     * row is selected; toggling off the last one hides it again.
     */
    public void selectItem(int position) {
        measureAdapter.toggleSelection(position);

        updateSelectedCount();

        if(measureAdapter.getSelectedCount() > 0) {
            showMultiSelectBar();
        } else {
            hideMultiSelectBar();
        }
    }

    // callbacks for actions mode

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Entering selection mode hides the add button, switches the count line to the selected
        // count and puts the adapter into selection mode before refreshing its items.
        mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
        mode.setTitle(getResources().getString(R.string.selection_mode_title));
        hideAddButton();
        updateSelectedCount();
        measureAdapter.setSelectionMode(true);
        measureAdapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean bHandled = true;
        switch (item.getItemId()) {
            case R.id.action_exit_selection_mode:
                if(actionMode != null) {
                    actionMode.finish();
                }

                break;
            default:
                // Other action items fall back to the activity's default menu handling.
                bHandled = super.onOptionsItemSelected(item);
                break;
        }
        return bHandled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends (exit item, back, or the finish calls after delete, move or
        // share), so it is the one place that resets selection and restores the count and add
        // button; actionMode is nulled so the select item starts a new mode next time.
        actionMode = null;
        measureAdapter.setSelectionMode(false);
        measureAdapter.clearSelection();
        hideMultiSelectBar();
        updateMeasureCount();
        showAddButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1)
            switch (resultCode) {
                case android.app.Activity.RESULT_OK:
                    // position indexes getMeasureGroupList, so the picker must list groups in
                    // that same order.
                    int position = data.getExtras().getInt("position");
                    List<MeasureGroup> iGroups = DatabaseManager.getInstance().getMeasureGroupList();
                    int groupId = iGroups.get(position).getId();

                    // Choosing the current group moves nothing but still ends selection through
                    // onMoved.
                    if (groupId != this.groupId) {
                        moveMeasures(groupId);
                    } else {
                        onMoved();
                    }
                    break;
                case android.app.Activity.RESULT_CANCELED:
                    // Cancelling the picker ends selection mode with no changes.
                    finishSelection();
                default:
                    break;
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The value listener is added in onResume and removed here, so BLE values arrive only while
        // this screen is in front.
        BleManager.getInstance().removeValueListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BleManager.getInstance().addValueListener(this);
    }

    @Override
    public void onValue(String value) {

        // Values go into the last edit dialog's value field; before any dialog has been opened
        // they are dropped.
        if(inputDialog != null) {
            android.app.Dialog iView =  inputDialog.getDialog();
            EditText measureValue = (EditText)iView.findViewById(R.id.input_measure_value);

            measureValue.setText(value);
        }
    }

    @Override
    public void onShareDownload(View view) {
        shareDialog.dismiss();
        shareDialog = null;
        actionMode.finish();
        if(actionMode != null){
            actionMode.finish();
        }
    }

    @Override
    public void onShareTimeline(View view) {
        // Shares only the selected measurements of this group to the WeChat timeline;
        // onShareWechat does the same for a chat session.
        ShareManager.getInstance().shareMeasureSize(groupId, measureAdapter.getSelectedMeasures(), SendMessageToWX.Req.WXSceneTimeline);
        shareDialog.dismiss();
        shareDialog = null;
        if(actionMode != null){
            actionMode.finish();
        }
    }

    @Override
    public void onShareWechat(View view) {
        ShareManager.getInstance().shareMeasureSize(groupId, measureAdapter.getSelectedMeasures(), SendMessageToWX.Req.WXSceneSession);
        shareDialog.dismiss();
        shareDialog = null;
        if(actionMode != null){
            actionMode.finish();
        }
    }
}
