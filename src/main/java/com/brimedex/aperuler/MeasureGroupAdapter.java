/*
 * Binds the fragment's group list to rows and applies group edits to both that list and the
 * database. It holds no data of its own: the item count, names, ids and counts come from
 * fragment.groups and fragment.groupCounts on every bind. Rename and delete change the shared
 * list, write to DatabaseManager and then call reloadGroups, which refreshes the counts and
 * redraws. addGroup performs the same steps inline.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.util.DatabaseManager;

import java.text.SimpleDateFormat;

/**
 * <p>功能：MeasureFragment中展示组的适配器</p>
 */
class MeasureGroupAdapter extends RecyclerView.Adapter {
    final MeasureFragment fragment;

    MeasureGroupAdapter(MeasureFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupViewHolder((MeasureGroupViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so every add or remove on fragment.groups must be followed by a
        // notify call.
        return this.fragment.groups.size();
    }

    public MeasureGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return new MeasureGroupViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_measure_group, parent, false));
    }

    public void bindGroupViewHolder(MeasureGroupViewHolder holder, int position) {
        Integer count;
        holder.nameView.setText(((MeasureGroup) this.fragment.groups.get(position)).getName());
        // A group missing from the counts takes the zero branch.
        String measureNumbers = (String) this.fragment.groupCounts.get(String.valueOf(((MeasureGroup) this.fragment.groups.get(position)).getId()));
        if (measureNumbers != null) {
            count = Integer.valueOf(Integer.parseInt(measureNumbers));
        } else {
            count = Integer.valueOf(0);
        }
        // A reused row first gets the plain look back; only the > 3 branch makes it amber.
        holder.countView.setBackground(null);
        holder.countView.setTextColor(this.fragment.getResources().getColor(R.color.textSecondary));
        // Thresholds: a count below 1 shows the no-size hint, above 3 the amber badge, and
        // anything else the plain number. Example: 0 gives the hint, 2 the plain number, and 5 the
        // amber badge.
        if (count.intValue() < 1) {
            holder.countView.setText(this.fragment.getString(R.string.no_size_hint));
        } else if (count.intValue() > 3) {
            holder.countView.setBackground(this.fragment.getResources().getDrawable(R.drawable.bg_circle_amber));
            holder.countView.setTextColor(this.fragment.getResources().getColor(R.color.amber));
            holder.countView.setText(count.toString());
        } else {
            holder.countView.setText(count.toString());
        }
        // 创建时间以秒存储，格式化前转换为毫秒
        holder.createTimeView.setText(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(((MeasureGroup) this.fragment.groups.get(position)).getCreateTime() * 1000L)));
        // Listeners are rebuilt on each bind so their captured position follows whatever row a
        // recycled view now shows.
        holder.itemView.setOnClickListener(new GroupClickListener(this, position));
        holder.itemView.setOnLongClickListener(new GroupLongClickListener(this));
        holder.actionButton.setOnClickListener(new GroupActionClickListener(this, position));
    }

    public void renameGroup(int groupIndex, String newName) {
        // Changes the name on the object in the list, saves it, and puts the same object back at
        // its index before redrawing.
        MeasureGroup group = (MeasureGroup) this.fragment.groups.get(groupIndex);
        group.setName(newName);
        DatabaseManager.getInstance().updateMeasureGroup(group);
        this.fragment.groups.set(groupIndex, group);
        this.fragment.reloadGroups();
    }

    public void deleteGroup(int groupIndex) {
        // The id is read before removal, because afterwards this index points at the next group or
        // past the end of the list.
        int groupId = ((MeasureGroup) this.fragment.groups.get(groupIndex)).getId();
        this.fragment.groups.remove(groupIndex);
        DatabaseManager.getInstance().deleteMeasureGroup(groupId);
        this.fragment.reloadGroups();
    }

    public void addGroup(String groupName) {
        // The new group is inserted at index 0, so it appears first and every existing group's
        // index grows by one. The counts are then reloaded from the database.
        MeasureGroup newGroup = DatabaseManager.getInstance().addMeasureGroup(groupName);
        this.fragment.groups.add(0, newGroup);
        this.fragment.groupCounts = DatabaseManager.getInstance().getMeasureGroupSizes();
        // Redraws all rows, which also rebinds the shifted positions into every row listener.
        notifyDataSetChanged();
    }
}
