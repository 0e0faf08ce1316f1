package com.brimedex.aperuler;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MarkPhotoFragment fragment;

    PhotoGestureListener(MarkPhotoFragment f) {
        super();
        fragment = f;
    }

    // Called when a view long pressed, enter selection mode and select it
    @Override
    public void onLongPress(MotionEvent e) {
        // Finds the item view under the touch point, or null when the press lands on empty space.
        View view = fragment.gallery.findChildViewUnder(e.getX(), e.getY());

        //If not in select mode and a view pressed, enter select mode
        if (fragment.actionMode == null && view != null) {

            int pos = fragment.gallery.getChildAdapterPosition(view);
            // The action mode must be stored before toggleSelection, because updateSelectionTitle
            // writes to it.
            fragment.actionMode = fragment.getView().startActionMode(fragment);
            fragment.toggleSelection(pos);
            super.onLongPress(e);
        }
    }

    // Called on a confirmed single tap.
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        View view = fragment.gallery.findChildViewUnder(e.getX(), e.getY());

        //If no view tapped
        if(view == null) {
            return super.onSingleTapConfirmed(e);
        } else {
            //Open photo detail or toggle its selection in select mode
            int pos = fragment.gallery.getChildAdapterPosition(view);
            // Outside selection mode a tap opens the photo; inside it, the tap toggles the photo's
            // selection.
            if (fragment.actionMode == null) {
                fragment.openPhotoDetail(view, pos);
            } else {
                fragment.toggleSelection(pos);
            }
            return super.onSingleTapConfirmed(e);
        }
    }
}
