/*
 * Shows tool cards: two open storage-based tools, and four log an analytics event and pass a fixed
 * package name to MainJunkActivity.openInPlayStore. Storage-based clicks first check read
 * permission. When a request has to be made, the click records its tool in pendingAction, and
 * onRequestPermissionsResult opens that tool once access is granted. initData asks for the
 * permission as soon as the fragment loads.
 */
package com.ralvanix.cleaner.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.MainJunkActivity;
import com.ralvanix.cleaner.databinding.MoreToolsBinding;
import com.ralvanix.cleaner.fragment.base.ToolsBaseFragment;
import com.ralvanix.cleaner.util.IntentNavigator;
import com.ralvanix.cleaner.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MoreToolsFragment extends ToolsBaseFragment<MoreToolsBinding> implements View.OnClickListener {

    /**
     * Says which tool to open after a permission grant: 1 for large files, 2 for the APK manager.
     * -1 means none, so a grant from the request in initData opens nothing.
     */
    private int pendingAction = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_tools;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The return value is ignored here. pendingAction is still -1 at this point, so a grant
        // opens nothing and a denial shows the permission toast.
        requestStoragePermission();
    }

    @Override
    protected void initListener() {
        binding.cvLargeFile.setOnClickListener(this);
        binding.cvCleanApk.setOnClickListener(this);
        binding.cvWifiBooster.setOnClickListener(this);
        binding.cvEmptyFolder.setOnClickListener(this);
        binding.cvSpeedTest.setOnClickListener(this);
        binding.cvFastCharger.setOnClickListener(this);
    }

    /**
     * Returns true when permission is already held, or below API 23 where it is granted at
     * install. Otherwise the fragment itself starts a request with code 0, so the answer comes
     * back to its onRequestPermissionsResult, and returns false.
     */
    private boolean requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only read permission is checked, but the request asks for both read and write.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request storage read/write permissions
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is read permission in the request above; an
        // empty array, as when a request is cancelled, goes to the toast.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (pendingAction) {
                case 0:
                    IntentNavigator.startToolsClean(activity);
                    break;
                case 1:
                    // Analytics events for these tools are logged only on this delayed path; a
                    // direct open in onClick logs none.
                    MobclickAgent.onEvent(activity, "Discovery_Tools", "large_file_cleaner");
                    IntentNavigator.startLargeFiles(activity);
                    break;
                case 2:
                    MobclickAgent.onEvent(activity, "Discovery_Tools", "manage_apk");
                    IntentNavigator.startApkManager(activity);
                    break;
                default:
                    break;
            }

        } else {
            ToastUtil.showLongToast(R.string.storage_permission);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cv_large_file) {
            // With permission held, the tool opens at once and pendingAction is left unchanged;
            // otherwise the click waits for the permission answer.
            if (requestStoragePermission()) {
                IntentNavigator.startLargeFiles(activity);
            } else {
                pendingAction = 1;
            }
        } else if (v.getId() == R.id.cv_clean_apk) {
            if (requestStoragePermission()) {
                IntentNavigator.startApkManager(activity);
            } else {
                pendingAction = 2;
            }
        } else if (v.getId() == R.id.cv_wifi_booster) {
            // Store-page cards need no permission: each logs the same analytics event name with
            // its target package and opens it through MainJunkActivity.
            MobclickAgent.onEvent(activity, "Promotion_More_App", "com.wifianalyzer.speedtest.wifirouter.wifibooster");
            MainJunkActivity.openInPlayStore(activity, "com.wifianalyzer.speedtest.wifirouter.wifibooster");
        } else if (v.getId() == R.id.cv_empty_folder) {
            MobclickAgent.onEvent(activity, "Promotion_More_App", "com.emptyfolder.emptyfoldercleaner.emptyfolderdelete");
            MainJunkActivity.openInPlayStore(activity, "com.emptyfolder.emptyfoldercleaner.emptyfolderdelete");
        } else if (v.getId() == R.id.cv_speed_test) {
            MobclickAgent.onEvent(activity, "Promotion_More_App", "com.speedtest.internetspeedtest.wifispeedtest");
            MainJunkActivity.openInPlayStore(activity, "com.speedtest.internetspeedtest.wifispeedtest");
        } else if (v.getId() == R.id.cv_fast_charger) {
            MobclickAgent.onEvent(activity, "Promotion_More_App", "com.fast.charging.battery.charger.batterydoctor.batterysaver");
            MainJunkActivity.openInPlayStore(activity, "com.fast.charging.battery.charger.batterydoctor.batterysaver");
        }
    }
}
