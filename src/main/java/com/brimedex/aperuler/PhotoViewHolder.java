/*
 * Caches the image, caption and checkbox views of one photo tile. PhotoAdapter sets their content
 * and visibility on each bind.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PhotoViewHolder extends RecyclerView.ViewHolder {
    final PhotoAdapter adapter;
    CheckBox checkBox;
    TextView descriptionView;
    ImageView imageView;

    public PhotoViewHolder(PhotoAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.imageView = (ImageView) view.findViewById(R.id.gallery_photo_view);
        this.descriptionView = (TextView) view.findViewById(R.id.gallery_photo_description);
        // The checkbox is not hidden here; bindPhotoViewHolder sets its visibility on every bind.
        this.checkBox = (CheckBox) view.findViewById(R.id.gallery_photo_checkbox);
    }
}
