/*
 * Builds the APK manager's lists as an RxJava stream: either launchable installed packages, or
 * .apk archives found by walking external storage. The installed flag fixes the choice for each
 * instance, and one of two factories sets it. load lists on the io scheduler, flattens the result
 * and regroups it into chunks. The chunks arrive on the main thread, so a subscriber gets several
 * short lists and then completion.
 */
package com.ralvanix.cleaner.repository;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ralvanix.cleaner.ContextHolder;
import com.ralvanix.cleaner.activity.MainJunkActivity;
import com.ralvanix.cleaner.data.ApkModel;
import com.ralvanix.cleaner.util.ApkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The APK lists of the APK manager: installed apps, or APK files on external storage.
 */
public class ApkRepository {

    /**
     * True for installed apps and false for archive files; only load reads it.
     */
    private final boolean installed;

    private ApkRepository(boolean installed) {
        this.installed = installed;
    }

    /**
     * Installed packages that have a launch intent.
     */
    public static ApkRepository installedApps() {
        return new ApkRepository(true);
    }

    /**
     * .apk files under external storage; those whose package is not installed are not selected.
     */
    public static ApkRepository apkFiles() {
        return new ApkRepository(false);
    }

    /**
     * Lists on the io thread and emits lists of at most limit models on the main thread.
     */
    public Observable<List<ApkModel>> load(int limit) {
        // fromCallable defers the listing until subscription, so each subscribe lists again. An
        // exception thrown while listing reaches the subscriber as onError.
        return Observable.fromCallable(new Callable<List<ApkModel>>() {
            @Override
            public List<ApkModel> call() {
                return installed ? listInstalledApps() : listApkFiles();
            }
        }).flatMapIterable(new Function<List<ApkModel>, Iterable<ApkModel>>() {
            @Override
            public Iterable<ApkModel> apply(List<ApkModel> models) {
                return models;
            }
        }).buffer(limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static List<ApkModel> listInstalledApps() {
        ApkUtils apkUtils = ApkUtils.getInstance();
        List<ApkModel> models = new ArrayList<>();
        for (PackageInfo packageInfo : apkUtils.listInstalledPackages()) {
            // Packages with no launch intent are left out, and so is any package toApkModel turns
            // into null.
            if (apkUtils.hasLaunchIntent(packageInfo)) {
                ApkModel model = apkUtils.toApkModel(packageInfo);
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    private static List<ApkModel> listApkFiles() {
        List<File> files = new ArrayList<>();
        findApkFiles(Environment.getExternalStorageDirectory(), files);
        ApkUtils apkUtils = ApkUtils.getInstance();
        PackageManager packageManager = apkUtils.getPackageManager();
        List<ApkModel> models = new ArrayList<>();
        for (File file : files) {
            // getPackageArchiveInfo gives null for a file it cannot parse as a package, so that
            // file is skipped.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getPath(), 0);
            if (packageInfo != null) {
                // toApkModel reads the file, label and icon through these paths.
                packageInfo.applicationInfo.sourceDir = file.getPath();
                packageInfo.applicationInfo.publicSourceDir = file.getPath();
                ApkModel model = apkUtils.toApkModel(packageInfo);
                if (model != null) {
                    // An archive whose package is already installed starts selected.
                    model.setSelected(MainJunkActivity.isAppInstalled(ContextHolder.getInstance().getContext(),
                            packageInfo.packageName));
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * Depth-first walk. listFiles gives null for an unreadable directory or a non-directory, and
     * that branch is skipped. The name is lower-cased, so "App.APK" matches too.
     */
    private static void findApkFiles(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                findApkFiles(child, files);
            } else if (child.getName().toLowerCase().endsWith(".apk")) {
                files.add(child);
            }
        }
    }
}
