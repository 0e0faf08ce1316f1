/*
 * Keyboard action handler that treats only the Done action as confirming the line distance; that
 * result decides whether the event is consumed, and any other action returns false for default
 * handling.
 */
package com.brimedex.aperuler;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhotoViewDoneListener implements TextView.OnEditorActionListener {
    final PhotoViewActivity activity;

    PhotoViewDoneListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if(id == EditorInfo.IME_ACTION_DONE) {
            return this.activity.confirmLineDistance();
        }
        return false;
    }
}
