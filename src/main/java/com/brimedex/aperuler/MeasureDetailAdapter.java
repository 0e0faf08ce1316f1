/*
 * Shows one group's measurements in a RecyclerView and keeps the list, the database and a
 * multi-selection in step. Rows are created and bound through createDetailViewHolder and
 * bindDetailViewHolder. Binding wires click and long-press listeners only once setListener has
 * been called, and shows checkboxes only while selection mode is on. The selection is kept as a
 * sparse set of adapter positions, toggled one at a time and read back either as positions or as
 * measurements. Add, edit, delete and move all write through DatabaseManager and then refresh the
 * whole list.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimedex.aperuler.model.MeasureDetail;
import com.brimedex.aperuler.util.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能：展示测量记录的适配器</p>
 */
class MeasureDetailAdapter extends RecyclerView.Adapter {
    /**
     * Group that new measurements are stored under in addMeasure.
     */
    private int groupId;
    /**
     * Last holder created; each call to createDetailViewHolder overwrites it.
     */
    MeasureDetailViewHolder holder;
    /**
     * Receiver of row taps. While it is null, bindDetailViewHolder attaches no click listeners, so
     * rows bound before setListener stay without them until they are bound again.
     */
    MeasureDetailActionListener listener;
    private List<MeasureDetail> measures;
    /**
     * Keys are adapter positions. A key is present only while that row is selected, so size()
     * equals the selected count.
     */
    private SparseBooleanArray selectedPositions;
    /**
     * When false, rows hide their checkboxes. Changing it does not refresh any rows by itself.
     */
    private boolean selectionMode = false;

    MeasureDetailAdapter(List<MeasureDetail> measures, int groupId) {
        this.measures = measures;
        this.groupId = groupId;
        this.selectedPositions = new SparseBooleanArray();
    }

    /**
     * Adapter hook for creating a view holder; it forwards to createDetailViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetailViewHolder((MeasureDetailViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.measures.size();
    }

    public MeasureDetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent (false), because RecyclerView adds the row view
        // itself.
        this.holder = new MeasureDetailViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_measure_detail, parent, false));
        return this.holder;
    }

    public void bindDetailViewHolder(MeasureDetailViewHolder holder, int position) {
        holder.descriptionView.setText(((MeasureDetail) this.measures.get(position)).getDescription());
        holder.valueView.setText(String.valueOf(((MeasureDetail) this.measures.get(position)).getValue()));
        // Listeners are rebuilt on each bind so that their captured position matches the row a
        // recycled view now shows.
        if (this.listener != null) {
            holder.itemView.setOnClickListener(new MeasureDetailClickListener(this, position));
            holder.itemView.setOnLongClickListener(new MeasureDetailLongClickListener(this, position));
        }
        // The checkbox state is set in both branches because a recycled view may still carry an
        // earlier row's check.
        if (this.selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (this.selectedPositions.get(position, false)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting stores true, while deselecting deletes the key rather than storing false, which
     * keeps getSelectedCount equal to the number of selected rows. Example: toggling position 2
     * twice leaves no key and a count of 0.
     */
    public void toggleSelection(int position) {
        if (this.selectedPositions.get(position, false)) {
            this.selectedPositions.delete(position);
        } else {
            this.selectedPositions.put(position, true);
        }
        notifyItemChanged(position);
    }

    public int getSelectedCount() {
        return this.selectedPositions.size();
    }

    /**
     * Returns positions in ascending order, since SparseBooleanArray keeps its keys sorted.
     * Example: selecting 5 and then 1 yields [1, 5].
     */
    List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList(this.selectedPositions.size());
        for (int i = 0; i < this.selectedPositions.size(); i++) {
            positions.add(Integer.valueOf(this.selectedPositions.keyAt(i)));
        }
        return positions;
    }

    /**
     * Maps each selected position to its measurement, in the same ascending order as
     * getSelectedPositions.
     */
    List<MeasureDetail> getSelectedMeasures() {
        List<MeasureDetail> measureList = new ArrayList(this.selectedPositions.size());
        for (int i = 0; i < this.selectedPositions.size(); i++) {
            measureList.add(this.measures.get(this.selectedPositions.keyAt(i)));
        }
        return measureList;
    }

    /**
     * Empties the selection and redraws every row, so all checkboxes come back unchecked.
     */
    public void clearSelection() {
        this.selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the measurement in the database first, then appends the object DatabaseManager
     * returns to the end of the list.
     */
    public void addMeasure(String description, String value) {
        // The dialog passes only values that parse as numbers.
        MeasureDetail newMeasure = DatabaseManager.getInstance().addMeasureDetail(this.groupId, description, Float.valueOf(value).floatValue());
        this.measures.add(newMeasure);
        int lastPosition = this.measures.size() - 1;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean enabled) {
        this.selectionMode = enabled;
    }

    /**
     * Changes the shown object in place, writes that same object back through DatabaseManager,
     * then redraws.
     */
    public void editMeasure(int measurePosition, String newDescription, String newValue) {
        MeasureDetail measure = (MeasureDetail) this.measures.get(measurePosition);
        measure.setDescription(newDescription);
        // The dialog passes only values that parse as numbers.
        measure.setValue(Float.valueOf(newValue).floatValue());
        DatabaseManager.getInstance().updateMeasureDetail(measure);
        notifyDataSetChanged();
    }

    public void deleteMeasure(int measurePosition) {
        // The id is read before removal, because afterwards this position refers to a different
        // measurement or to none.
        int measureId = ((MeasureDetail) this.measures.get(measurePosition)).getId();
        this.measures.remove(measurePosition);
        DatabaseManager.getInstance().deleteMeasureDetail(measureId);
        notifyDataSetChanged();
    }

    /**
     * 在目标组中新建一条相同的记录，然后删除当前记录
     */
    public void saveMeasureToGroup(int measurePosition, int newGroupId) {
        // Only the description and value are copied into newGroupId. The row is then removed here
        // through deleteMeasure, which also deletes the original record.
        MeasureDetail measure = (MeasureDetail) this.measures.get(measurePosition);
        DatabaseManager.getInstance().addMeasureDetail(newGroupId, measure.getDescription(), measure.getValue());
        deleteMeasure(measurePosition);
    }

    /**
     * Affects only rows bound afterwards, so it must be set before the first bind or be followed
     * by a refresh.
     */
    public void setListener(MeasureDetailActionListener listener) {
        this.listener = listener;
    }
}
