package com.caltabex.file.listener;

/**
 * Told when a file scan of ScanManager has walked the whole storage.
 */
public interface OnScanFinishedListener {
    void onScanFinished();
}
