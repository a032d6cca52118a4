package com.ralvanix.cleaner.activity.apk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.databinding.ToolsTitleLinearBinding;
import com.ralvanix.cleaner.fragment.ApkListFragment;
import com.ralvanix.cleaner.util.CommonUtils;
import com.ralvanix.cleaner.util.Preferences;
import com.ralvanix.cleaner.util.ToastUtil;

/**
 * Hosts ApkListFragment and forwards to it the activity results it depends on.
 */
public class ApkManagerActivity extends BaseToolsActivity<ToolsTitleLinearBinding> {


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
        return R.layout.activity_apk_manager;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void readIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 with OK means the current entry was handled, so the fragment drops it. This
        // requires the fragment under fragment_apk_manager to be attached.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ApkListFragment fragment = (ApkListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_apk_manager);
            fragment.removeCurrent();
        }
        // Request 100 is the SD card tree picker.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Uri treeUri;
            boolean accepted = false;
            // With no data only the stored URI is cleared, and the storagePermission flag keeps
            // its old value.
            if (data == null) {
                ToastUtil.showToast(this, "Please Select Right SD Card.");
                Preferences.getInstance().putDefaultString("sdCardUri", "");
            } else {
                //get the URI that points to the selected directory
                treeUri = data.getData();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int takeFlags = data.getFlags();
                    // Keeps only the read and write grant bits, the ones a persistable grant can
                    // hold, so access survives restarts.
                    takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                }
                // A rejected tree clears both the stored URI and the flag, so later deletes ask
                // again.
                //is the URI a the extSDcard?
                if (CommonUtils.isValidSdCardUri(treeUri)) {

                    Preferences.getInstance().putDefaultString("sdCardUri", treeUri.toString());

                    Preferences.getInstance().putDefaultBoolean("storagePermission", true);
                    accepted = true;
                } else {
                    ToastUtil.showToast(this, "Please Select Right SD Card.");
                    Preferences.getInstance().putDefaultString("sdCardUri", "");
                    Preferences.getInstance().putDefaultBoolean("storagePermission", false);
                }
            }

            if (accepted) {
                ApkListFragment fragment = (ApkListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_apk_manager);
                fragment.refreshAdapter();
            }


        }

    }

}
