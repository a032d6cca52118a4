/*
 * Gated debug logging: non-empty messages go to the error log under a fixed tag, but only while
 * debugEnabled is set.
 */
package com.ralvanix.cleaner.util;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {

    private static String TAG = "WiFiYou";
    private static boolean debugEnabled;

    public static void logDebug(String logText) {
        if (TextUtils.isEmpty(logText)) {
            return;
        }
        if (debugEnabled) {
            Log.e(TAG, logText);
        }
    }
}
