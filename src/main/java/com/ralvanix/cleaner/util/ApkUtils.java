/*
 * Helpers for installed packages: listing them, turning a PackageInfo into an ApkModel, finding
 * and deleting the package file, and opening the system installer for it. Each getInstance call
 * builds a new object. That object reads the package manager from the context held by
 * ContextHolder when it is constructed.
 */
package com.ralvanix.cleaner.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.ContextHolder;
import com.ralvanix.cleaner.data.ApkModel;

import java.io.File;
import java.util.List;

public class ApkUtils {

    /**
     * Read at construction, so ContextHolder must already hold a context before getInstance is
     * first called.
     */
    PackageManager packageManager = ContextHolder.getInstance().getContext().getPackageManager();

    private ApkUtils() {
    }

    public static ApkUtils getInstance() {
        return new ApkUtils();
    }

    public boolean hasLaunchIntent(PackageInfo pi) {
        return getPackageManager().getLaunchIntentForPackage(pi.packageName) != null;
    }

    @Nullable
    public ApkModel toApkModel(PackageInfo packageInfo) {
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        File file = new File(applicationInfo.publicSourceDir);
        // A package whose public source file is not on disk yields null rather than a model with
        // zero size, so callers must skip null results.
        if (file.exists()) {
            return new ApkModel(packageInfo,
                    packageManager.getApplicationLabel(applicationInfo).toString(),
                    file.length(),
                    file.getPath());
        }
        return null;
    }

    public List<PackageInfo> listInstalledPackages() {
        // Flags of 0 ask only for basic package fields, without components, permissions or
        // signatures.
        return getPackageManager().getInstalledPackages(0);
    }

    @NonNull
    public PackageManager getPackageManager() {
        return packageManager;
    }

    @Nullable
    public static File getApkFile(PackageInfo packageInfo) {
        File file = new File(packageInfo.applicationInfo.publicSourceDir);
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    public void deleteApk(ApkModel apkModel) {
        CommonUtils.deleteFile(apkModel.getPath());
    }

    public void installApk(Context context, File file) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            // The URI is built by CommonUtils, and the read-permission flag added above lets the
            // handling app open it.
            intent.setDataAndType(CommonUtils.getUriForFile(file),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(R.string.no_app_found);
        }
    }

    public void installApk(Context context, ApkModel apkModel) {
        // Resolves the file again from the package info rather than using the path stored in the
        // model, and does nothing if the file no longer exists.
        File apkFile = getApkFile(apkModel.getPackageInfo());
        if (apkFile != null) {
            installApk(context, apkFile);
        }
    }

}
