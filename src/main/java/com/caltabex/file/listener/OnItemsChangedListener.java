package com.caltabex.file.listener;

/**
 * Told when the user checks or unchecks a row of the duplicate list.
 */
public interface OnItemsChangedListener {
    void onItemsChanged();
}
