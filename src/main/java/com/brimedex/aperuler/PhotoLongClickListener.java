/*
 * Long-press handler for photo tiles that does nothing and returns false, leaving the press
 * unconsumed.
 */
package com.brimedex.aperuler;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
    final PhotoAdapter adapter;

    PhotoLongClickListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
