/*
 * Asks the input method manager, only while it reports itself active, to hide the keyboard from
 * the view's application window token with no flags; gaining focus does nothing.
 */
package com.brimedex.aperuler;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the note field loses focus.
 */
class PhotoViewNoteFocusListener implements View.OnFocusChangeListener {
    final PhotoViewActivity activity;

    PhotoViewNoteFocusListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        }
    }
}
