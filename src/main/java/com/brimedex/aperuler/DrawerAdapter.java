/*
 * Adapter that fills navigation drawer rows from a list of DrawerItem, each row showing a title,
 * an icon and meta text. A row is inflated only when no view is offered for reuse, and its child
 * views are cached in a DrawerViewHolder stored as the row's tag, so a recycled row only needs its
 * values set again.
 */
package com.brimedex.aperuler;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    Context context;
    List<DrawerItem> items;
    int layoutResId;

    public DrawerAdapter(Context context, int resources, List<DrawerItem> item) {
        super(context, resources, item);
        this.context = context;
        this.items = item;
        this.layoutResId = resources;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerViewHolder drawerViewHolder = null;
        if (convertView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            drawerViewHolder = new DrawerViewHolder();
            // Passing parent with false applies the parent's layout params without attaching the
            // row; the list attaches it itself.
            convertView = inflater.inflate(this.layoutResId, parent, false);
            drawerViewHolder.titleText = (TextView) convertView.findViewById(R.id.drawer_primary_text);
            drawerViewHolder.iconView = (ImageView) convertView.findViewById(R.id.drawer_primary_icon);
            drawerViewHolder.metaText = (TextView) convertView.findViewById(R.id.drawer_primary_meta);
            convertView.setTag(drawerViewHolder);
        } else {
            drawerViewHolder = (DrawerViewHolder) convertView.getTag();
        }
        // items is the same list given to super, so position lines up with the adapter's count.
        DrawerItem drawerItem = this.items.get(position);
        drawerViewHolder.titleText.setText(drawerItem.getTitle());
        drawerViewHolder.iconView.setImageDrawable(convertView.getResources().getDrawable(drawerItem.getIconResId()));
        drawerViewHolder.metaText.setText(drawerItem.getMeta());
        return convertView;
    }
}
