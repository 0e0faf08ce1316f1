package com.brimedex.aperuler.util;

/**
 * Called when the user confirms the dialog shown by UiHelper.showConfirmDialog
 */
public interface ConfirmListener {
    void onConfirm();
}
