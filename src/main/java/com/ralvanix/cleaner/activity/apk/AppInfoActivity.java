/*
 * Detail screen for one APK model taken from the "info" extra. It shows the name, version, size,
 * package and icon, and offers settings, store, open, uninstall, install, delete and share
 * actions. Deleting the file goes through a confirm dialog and may first ask for SD card tree
 * access, then runs off the UI thread behind a loading indicator. Installing on API 26 and up
 * needs the unknown-sources grant; the settings trip and the SD tree pick both return through
 * onActivityResult, which resumes the pending action.
 */
package com.ralvanix.cleaner.activity.apk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.MainJunkActivity;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.databinding.ActivityAppInfoBinding;
import com.ralvanix.cleaner.data.ApkModel;
import com.ralvanix.cleaner.util.ApkUtils;
import com.ralvanix.cleaner.util.CommonUtils;
import com.ralvanix.cleaner.util.Preferences;
import com.ralvanix.cleaner.util.ToastUtil;

import java.io.File;

public class AppInfoActivity extends BaseToolsActivity<ActivityAppInfoBinding> {

    private ApkModel apkModel;

    @Override
    protected Toolbar getToolbar() {
        return binding.toolsTitle.toolsTitle;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.apk_manager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_info;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void readIntent() {
        // Required: showAppInfo dereferences it without a null check.
        apkModel = getIntent().getParcelableExtra("info");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showAppInfo();
    }

    /**
     * Fills the header from the model. isSelected decides the cards: false hides info, open and
     * uninstall, while true hides install.
     */
    private void showAppInfo() {
        binding.tvVersionName.setText(apkModel.getVersionName());
        binding.tvAppName.setText(apkModel.getName());
        binding.tvSize.setText(apkModel.getSizeText());
        binding.tvPkgName.setText(apkModel.getPackageName());
        binding.imHeader.setImageDrawable(apkModel.getApplicationInfo().loadIcon(getPackageManager()));
        if (!apkModel.isSelected()) {
            binding.cvAppInfo.setVisibility(View.GONE);
            binding.cvOpenApp.setVisibility(View.GONE);
            binding.cvUninstallApp.setVisibility(View.GONE);
        } else {
            binding.cvInstallApp.setVisibility(View.GONE);
        }
    }

    public void onAppInfoClick(View view) {
        // Opens the system details page for the package. Uri.fromParts builds package:<name>, for
        // example package:com.example.app.
        startActivity(new Intent()
                .setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", apkModel.getPackageName(), null)));
    }

    public void onGooglePlayClick(View view) {
        // Reuses the home screen's store helper, including its toast when the Play Store app is
        // absent.
        MainJunkActivity.openInPlayStore(this, apkModel.getPackageName());
    }

    public void onOpenAppClick(View view) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(apkModel.getPackageName());
        if (launchIntent != null) {
            startActivity(launchIntent);//null pointer check in case package name was not found
        }
    }

    public void onUninstallAppClick(View view) {
        // Uninstall is handed to ApkUtils with the whole model; this screen neither refreshes nor
        // closes afterwards.
        ApkUtils.getInstance().deleteApk(apkModel);
    }

    public void onInstallAppClick(View view) {
        tryInstallApk();
    }
    public void onDeleteApkClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(apkModel.getName() + "\n\n" + getString(R.string.delete_content));
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Below Lollipop the file is deleted directly. From Lollipop on, deletion is also
                // direct when an sdCardUri is stored or CommonUtils reports no SD permission is
                // needed; otherwise the tree request starts and deletion resumes in
                // onActivityResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    deleteApkFile();
                } else {
                    //SD card access
                    String sdCardUri = Preferences.getInstance().getDefaultString("sdCardUri", "");
                    if (!sdCardUri.equals("")) {
                        deleteApkFile();
                    } else {
                        if (CommonUtils.needsSdCardPermission()) {
                            CommonUtils.requestSdCardPermission(AppInfoActivity.this);
                        } else {
                            deleteApkFile();
                        }
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void deleteApkFile() {
        // THREAD_POOL_EXECUTOR runs this task in parallel with other AsyncTasks rather than in the
        // default serial queue.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs on a pool thread. The path comes from the model's PackageInfo, and
                // deleteFile receives the activity as its context.
                File toDeleteFile = ApkUtils.getApkFile(apkModel.getPackageInfo());
                return CommonUtils.deleteFile(toDeleteFile, AppInfoActivity.this);
            }

            @Override
            protected void onPostExecute(Boolean deleted) {
                onDeleted(deleted);
            }

            protected void onDeleted(Boolean result) {
                super.onPostExecute(result);
                // Hidden before showMessage finishes the screen, as hideLoading skips a finishing
                // one.
                hideLoading();
                // The message is built from the model's size text, for example a size string
                // followed by " Deleted!". A failed delete only says so and keeps the screen.
                if (result) {
                    CommonUtils.showMessage(AppInfoActivity.this, apkModel.getSizeText() + " Deleted!");
                } else {
                    ToastUtil.showToast(AppInfoActivity.this, "Delete failed!");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onShareClick(View view) {
        // Shares the same file that a delete would remove, located through the model's
        // PackageInfo.
        File file = ApkUtils.getApkFile(apkModel.getPackageInfo());
        CommonUtils.shareFile(this, file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10086 is the return from the unknown-sources settings opened by
        // openInstallPermissionSettings. On RESULT_OK the install is tried again, which rechecks
        // the grant.
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            tryInstallApk();
        }
        // The picker's answer, handled as in ApkManagerActivity, except that a valid pick
        // continues the pending deletion.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK
                && CommonUtils.storeSdCardTree(this, data)) {
            deleteApkFile();
        }
    }

    private void tryInstallApk() {

        // From API 26, installing from this app needs the unknown-sources grant reported by
        // canRequestPackageInstalls. Without it, a dialog offers to open the settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                ApkUtils.getInstance().installApk(this, apkModel);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
                builder.setPositiveButton(R.string.ok_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The repeated version check inside the listener satisfies the RequiresApi
                        // annotation on openInstallPermissionSettings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            openInstallPermissionSettings();
                    }
                });
                builder.show();
            }
        } else {
            ApkUtils.getInstance().installApk(this, apkModel);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallPermissionSettings() {
        // The settings page is scoped to this app's own package, because the grant belongs to the
        // installing app and not to the APK.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }
}
