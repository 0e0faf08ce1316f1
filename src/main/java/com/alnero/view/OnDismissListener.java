/*
 * Told when a showcase view has been dismissed.
 */
package com.alnero.view;

interface OnDismissListener {
    void onDismiss();
}
