/*
 * Builds fixed folder paths on external storage: an app folder at its root, with log and temp
 * subfolders under it, each path ending in a slash.
 */
package com.caltabex.file.storage;

import android.os.Environment;

import com.caltabex.file.DuplicateApplication;

public class StoragePaths {

    public static String appSimpleName = DuplicateApplication.class.getSimpleName();

    public static final String storageRoot = Environment
            .getExternalStorageDirectory() + "/DuplicateFileRemover/";

    public static final String logDir = storageRoot + "log/";

    public static final String tempDir = storageRoot + "temp/";
}
