/*
 * Keyboard action handler that treats only the Done action as confirming the note description;
 * that result decides whether the event is consumed, and any other action returns false.
 */
package com.brimedex.aperuler;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhotoViewSubmitListener implements TextView.OnEditorActionListener {
    final PhotoViewActivity activity;

    PhotoViewSubmitListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            return activity.confirmNoteDescription();
        }
        return false;
    }
}
