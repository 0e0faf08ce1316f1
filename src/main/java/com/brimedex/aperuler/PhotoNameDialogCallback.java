package com.brimedex.aperuler;

import com.brimedex.aperuler.util.DatabaseManager;
import com.rey.material.widget.EditText;

/**
 * Dialog callback that shows and saves the photo name.
 */
class PhotoNameDialogCallback extends com.rey.material.a.u {
    final PhotoViewActivity activity;

    PhotoNameDialogCallback(PhotoViewActivity activity, int flags) {
        super(flags);
        this.activity = activity;
    }

    @Override
    protected void a(com.rey.material.a.h builder) {
        // Sets the dialog's layout size before the name field is filled.
        builder.a(-1, -2);
        EditText photoNameInput = (EditText)this.a().findViewById(R.id.input_photo_name);
        photoNameInput.setText(this.activity.photo.getName());
    }

    @Override
    public void a(com.rey.material.a.p dialog) {
        EditText photoNameInput = (EditText) dialog.b().findViewById(R.id.input_photo_name);
        String text = photoNameInput.getText().toString();
        // An empty name is ignored and the dialog stays open, since super.a is not called.
        if(!text.isEmpty()) {
            // Names keep at most 12 characters, e.g. 15 typed become the first 12.
            if(text.length() > 12) {
                text = text.substring(0, 12);
            }
            this.activity.photo.setName(text);
            this.activity.actionBar.setTitle(text);
            DatabaseManager.getInstance().updatePhoto(this.activity.photo);
            // Closes the dialog only after the name has been saved.
            super.a(dialog);
        }
    }

    @Override
    public void b(com.rey.material.a.p dialog) {
        super.b(dialog);
    }
}
