/*
 * Home screen of the cleaner tools. Its click handlers either open in-app tools through
 * IntentNavigator or hand off to other apps. The clean, large-file and APK-manager tools need
 * storage read access. When that access is missing, checkStoragePermission starts the system
 * request, the handler stores the wanted tool in pendingAction, and onRequestPermissionsResult
 * opens it once the first permission is granted. Buttons for other apps launch the package if it
 * has a launcher entry and otherwise open its Play Store page.
 */
package com.ralvanix.cleaner.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.databinding.MainJunkBinding;
import com.ralvanix.cleaner.util.IntentNavigator;
import com.ralvanix.cleaner.util.ToastUtil;

public class MainJunkActivity extends BaseToolsActivity<MainJunkBinding> {

    /**
     * The tool to open once storage access is granted: 0 is clean, 1 is large files and 2 is the
     * APK manager. The value -1 matches no case, so a grant that follows the request made from
     * initViews opens nothing.
     */
    private int pendingAction = -1;
    private String targetPackage = "com.wifianalyzer.speedtest.wifirouter.wifibooster";

    @Override
    protected Toolbar getToolbar() {
        return binding.toolsTitle.toolsTitle;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_junk;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void readIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Asks for storage access as soon as the screen is set up. The boolean result is ignored
        // here and pendingAction stays -1.
        checkStoragePermission();
    }

    /**
     * Returns true below API 23 or when read access is already held. Otherwise it starts the
     * request and returns false so the caller defers.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {


                // Both read and write are requested under code 0. onRequestPermissionsResult
                // ignores the request code and checks only grantResults[0], the read entry.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a denial and shows the storage toast, as does a refused
        // read permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (pendingAction) {
                case 0:
                    IntentNavigator.startToolsClean(this);
                    break;
                case 1:
                    IntentNavigator.startLargeFiles(this);
                    break;
                case 2:
                    IntentNavigator.startApkManager(this);
                    break;
            }
        } else {
            ToastUtil.showLongToast(R.string.storage_permission);
        }
    }

    /**
     * Each storage-gated handler has the same shape: it opens the tool now if access is held, and
     * otherwise records the tool so the permission callback can open it after a grant.
     */
    public void onCleanClick(View view) {
        if (checkStoragePermission()) {
            IntentNavigator.startToolsClean(this);
        } else {
            pendingAction = 0;
        }

    }

    public void onHistoryClick(View view) {
        IntentNavigator.startHistory(this);
    }

    /**
     * Launches the fixed package when it has a launcher entry and otherwise opens its store page.
     * onCacheCleanerClick does the same for another fixed package.
     */
    public void onDetectClick(View view) {
        if (isAppInstalled(this, "com.router.manager")) {
            launchApp("com.router.manager");
        } else {
            openInPlayStore(this, "com.router.manager");
        }
    }

    public void onCacheCleanerClick(View view) {
        if (isAppInstalled(this, "com.cachecleaner.cleancache.clearcache.cachecleaner.cachememory.cacheddata")) {
            launchApp("com.cachecleaner.cleancache.clearcache.cachecleaner.cachememory.cacheddata");
        } else {
            openInPlayStore(this, "com.cachecleaner.cleancache.clearcache.cachecleaner.cachememory.cacheddata");
        }

    }

    public void onApkManagerClick(View view) {
        if (checkStoragePermission()) {
            IntentNavigator.startApkManager(this);
        } else {
            pendingAction = 2;
        }
    }

    public void onLargeFileClick(View view) {
        if (checkStoragePermission()) {
            IntentNavigator.startLargeFiles(this);
        } else {
            pendingAction = 1;
        }
    }

    public void launchApp(String targetPackage) {
        // Any exception from building or starting the launch intent falls back to the store page,
        // so a failed launch never leaves the click without a response.
        try {
            Intent launchIntent = getPackageManager()
                    .getLaunchIntentForPackage(targetPackage);
            startActivity(launchIntent);
        } catch (Exception e) {
            //Return to google play
            openInPlayStore(this, targetPackage);
        }
    }

    /**
     * Opens in google play
     *
     * @param context
     */
    public static void openInPlayStore(Context context, String targetPackage) {
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setPackage("com.android.vending")
                .setData(Uri.parse("market://details?id=" + targetPackage));
        boolean canLaunch = goToMarket.resolveActivity(context.getPackageManager()) != null;
        if (canLaunch) {
            context.startActivity(goToMarket);
        } else {
            ToastUtil.showShortToast(R.string.google_play_not_found);
        }
    }

    /**
     * Only packages with a launcher entry count as installed. An installed app without one returns
     * false, which sends the callers above to the store page.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
