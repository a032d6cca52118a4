/*
 * Hosts the APK list fragment declared in activity_apk_manager and passes two activity results on
 * to it. Its setup hooks are empty, so the list work lives in the fragment with id
 * fragment_apk_manager.
 */
package com.ralvanix.cleaner.activity.apk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.databinding.ToolsTitleLinearBinding;
import com.ralvanix.cleaner.fragment.ApkListFragment;
import com.ralvanix.cleaner.util.CommonUtils;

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
        // Request code 0 with RESULT_OK tells the fragment to drop its current entry. The cast
        // assumes the layout holds an ApkListFragment under that id.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ApkListFragment fragment = (ApkListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_apk_manager);
            fragment.removeCurrent();
        }
        // Because of the short-circuit, storeSdCardTree runs only for a successful code-100
        // result, and the list is refreshed only when it returns true.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK
                && CommonUtils.storeSdCardTree(this, data)) {
            ApkListFragment fragment = (ApkListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_apk_manager);
            fragment.refreshAdapter();
        }

    }

}
