/*
 * Caches one drawer row's title, icon and meta views for DrawerAdapter.
 */
package com.brimedex.aperuler;

import android.widget.ImageView;
import android.widget.TextView;

class DrawerViewHolder {
    TextView titleText;
    ImageView iconView;
    TextView metaText;

    DrawerViewHolder() {
    }
}
