package com.caltabex.file.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.caltabex.file.binding.MainBinding;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.caltabex.file.helper.Navigator;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;

/**
 * Home screen: one tile per file type, whose tag is the type, a scan-all tile, and the more-tools
 * fragment below them.
 */
public class MainActivity extends BaseToolsActivity<MainBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void readIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The home screen has nothing to go back to, as in MainJunkActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void initListeners() {
    }

    public void onTypeClick(View view) {
        Navigator.startFastAnimation(this, Integer.parseInt((String) view.getTag()));
    }

    public void onScanAllClick(View view) {
        Navigator.startScanAnimation(this);
    }
}
