package com.brimedex.aperuler;

import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * Key and menu events handler
 */
public interface KeyMenuListener {
    /**
     * Handle keyboard events
     * @param keyCode Code of the pressed key
     * @param event Key press event
     * @return Whether the event is handled
     */
    boolean onKeyEvent(int keyCode, KeyEvent event);

    /**
     * Handle menu items
     * @param item Menu item
     */
    void onMenuItemAction(MenuItem item);
}
