/*
 * Shows the photos of one group, loaded from DatabaseManager at construction and again on reload,
 * with image loading handed to PhotoManager. The selection is a sparse set of positions, with
 * checkboxes drawn only while showCheckboxes is on. Deleting and importing go through PhotoManager
 * first, and the list changes only when that call succeeds.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimedex.aperuler.model.Photo;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.PhotoManager;

import java.util.ArrayList;
import java.util.List;

class PhotoAdapter extends RecyclerView.Adapter {
    /**
     * Group whose photos are listed and into which imported files go.
     */
    private int groupId;
    private List<Photo> photos;
    private SparseBooleanArray selectedPositions;
    private boolean showCheckboxes = false;

    public PhotoAdapter(int groupId) {
        this.groupId = groupId;
        // The list is read in the constructor, so the adapter has data before it is attached to a
        // view.
        this.photos = DatabaseManager.getInstance().getPhotoDetailList(this.groupId);
        this.selectedPositions = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_photo_view, parent, false));
    }

    public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
        // An empty description hides the caption. VISIBLE is set explicitly in the other branch
        // because a recycled view may have been hidden.
        if (((Photo) this.photos.get(position)).getDescription().isEmpty()) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(((Photo) this.photos.get(position)).getDescription());
        }
        // Image loading is handed to PhotoManager with the group id and file name.
        PhotoManager.getInstance().showImage(this.groupId, ((Photo) this.photos.get(position)).getFileName(), holder.imageView);
        // Both checked states are set so that a recycled view drops any earlier check.
        if (this.showCheckboxes) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (this.selectedPositions.get(position, false)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Long presses go to PhotoLongClickListener, which returns false and so leaves them
        // unconsumed.
        holder.itemView.setOnLongClickListener(new PhotoLongClickListener(this));
    }

    public void reload() {
        // Re-reads the whole list from the database; selectedPositions is left as it is.
        this.photos = DatabaseManager.getInstance().getPhotoDetailList(this.groupId);
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean showCheckboxes) {
        // Only sets the flag; rows show or hide their checkboxes when they are next bound.
        this.showCheckboxes = showCheckboxes;
    }

    public void clearSelection() {
        this.selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Deselecting deletes the key, which keeps getSelectedCount equal to the number of
        // selected tiles.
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

    public int getPhotoId(int position) {
        return ((Photo) this.photos.get(position)).getId();
    }

    /**
     * Returns positions in ascending order, since SparseBooleanArray keeps its keys sorted.
     */
    List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList(this.selectedPositions.size());
        for (int i = 0; i < this.selectedPositions.size(); i++) {
            positions.add(Integer.valueOf(this.selectedPositions.keyAt(i)));
        }
        return positions;
    }

    public void deletePhoto(int position) {
        // The photo leaves the list only when PhotoManager reports that the deletion succeeded;
        // otherwise nothing changes.
        if (PhotoManager.getInstance().deletePhoto((Photo) this.photos.get(position))) {
            this.photos.remove(position);
            notifyDataSetChanged();
        }
    }

    public void addPhoto(String filename) {
        // A null file name, or a failed import that returns null, leaves the list untouched. A
        // successful import appends the photo at the end.
        if (filename != null) {
            Photo newPhoto = PhotoManager.getInstance().importFile(this.groupId, filename);
            if (newPhoto != null) {
                this.photos.add(newPhoto);
                notifyDataSetChanged();
            }
        }
    }
}
