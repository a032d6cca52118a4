/*
 * Opens the app's screens with explicit intents aimed at specific activities. Plain screens are
 * started directly. The history screens carry a HistoryBean under the "history" extra. The
 * app-info and file-info screens carry their model under "info" and are started for a result with
 * request code 0 from the calling BaseToolsActivity, so that activity receives the outcome in
 * onActivityResult.
 */
package com.ralvanix.cleaner.util;

import android.content.Context;
import android.content.Intent;

import com.ralvanix.cleaner.activity.apk.ApkManagerActivity;
import com.ralvanix.cleaner.activity.apk.AppInfoActivity;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.activity.emptyfolder.EmptyFolderResultActivity;
import com.ralvanix.cleaner.activity.emptyfolder.ToolsCleanActivity;
import com.ralvanix.cleaner.activity.emptyfolder.history.HistoryActivity;
import com.ralvanix.cleaner.activity.emptyfolder.history.HistoryDetailActivity;
import com.ralvanix.cleaner.activity.largefile.ToolsFileInfoActivity;
import com.ralvanix.cleaner.activity.largefile.ToolsLargeFilesActivity;
import com.ralvanix.cleaner.data.ApkModel;
import com.ralvanix.cleaner.data.HistoryBean;
import com.ralvanix.cleaner.data.SystemFile;

public class IntentNavigator {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here or in the other plain starters, so callers should
     * pass an Activity context; starting from other contexts needs that flag.
     */
    public static void startToolsClean(Context context) {
        Intent intent = new Intent(context, ToolsCleanActivity.class);
        context.startActivity(intent);
    }

    public static void startHistory(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    public static void startHistoryDetail(Context context, HistoryBean historyBean) {
        Intent intent = new Intent(context, HistoryDetailActivity.class);
        // The target activity must read the same "history" key to get the bean back.
        intent.putExtra("history", historyBean);
        context.startActivity(intent);
    }

    public static void startEmptyFolderResult(Context context, HistoryBean historyBean) {
        Intent intent = new Intent(context, EmptyFolderResultActivity.class);
        // Uses the same "history" key as the detail screen, so both targets read the bean the same
        // way.
        intent.putExtra("history", historyBean);
        context.startActivity(intent);
    }

    public static void startApkManager(Context context) {
        Intent intent = new Intent(context, ApkManagerActivity.class);
        context.startActivity(intent);
    }

    public static void startLargeFiles(Context context) {
        Intent intent = new Intent(context, ToolsLargeFilesActivity.class);
        context.startActivity(intent);
    }

    public static void startAppInfo(BaseToolsActivity sourceActivity, ApkModel apkModel) {
        Intent intent = new Intent(sourceActivity, AppInfoActivity.class);
        intent.putExtra("info", apkModel);
        // Request code 0 is also used by startFileInfo, so the caller cannot tell the two results
        // apart by code alone.
        sourceActivity.startActivityForResult(intent, 0);
    }

    public static void startFileInfo(BaseToolsActivity sourceActivity, SystemFile systemFile) {
        Intent intent = new Intent(sourceActivity, ToolsFileInfoActivity.class);
        intent.putExtra("info", systemFile);
        sourceActivity.startActivityForResult(intent, 0);
    }

}
