package com.brimedex.aperuler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.util.DatabaseManager;

import java.util.List;
import java.util.Map;

/**
 * Page for showing measure group list.
 */
public class SelectMeasureGroupActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Menu adapter for measure group list
     */
    private SelectMeasureGroupAdapter groupAdapter;

    /**
     * A list of all measure groups and resource of them
     */
    List<MeasureGroup> groups;
    /**
     * Raw map of group sizes from the database, read by the adapter.
     */
    Map groupsByName;

    /**
     * View showing the group list
     */
    private RecyclerView groupList;

    /**
     * Current action bar
     */
    private android.support.v7.app.ActionBar actionBar;

    /**
     * Returns the selected item
     * @param position The position of selected item
     */
    public void finishWithPosition(int position) {
        // The chosen position returns to the caller under the key "position".
        Intent in = new Intent();
        Bundle bd = new Bundle();
        bd.putInt("position", position);
        in.putExtras(bd);
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * Initialize layouts
     * @param savedInstanceState State variable
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Super create
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);

        // Get action bar of current activity
        actionBar = getSupportActionBar();
        // The title is hidden; only the up button is shown.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Get db view and adapters
        groups = DatabaseManager.getInstance().getMeasureGroupList();
        groupsByName = DatabaseManager.getInstance().getMeasureGroupSizes();
        groupList = (RecyclerView) findViewById(R.id.list_select_group);
        // RecyclerView needs a layout manager before it can lay out items.
        groupList.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(this));
        groupAdapter = new SelectMeasureGroupAdapter(this);
        groupList.setAdapter(groupAdapter);
        groupList.addItemDecoration(new ListDividerItemDecoration(this,
                android.support.v7.widget.LinearLayoutManager.VERTICAL));
        groupList.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
    }

    /**
     * Handle actions of navigation and other actions
     * @param item Menu item
     * @return If the item is handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Cancel the selection and go back
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            default:
                // Other operations
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
