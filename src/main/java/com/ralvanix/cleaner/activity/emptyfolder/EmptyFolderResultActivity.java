/*
 * Shows the result of an empty-folder clean. It reads the HistoryBean passed under the "history"
 * extra, shows its deleted count, and passes the same bean to the history detail screen on
 * request. On each resume it checks a fixed list of packages and advertises the first one not
 * installed. It stores that package so the ad click opens it or its store page.
 */
package com.ralvanix.cleaner.activity.emptyfolder;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.MainJunkActivity;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.data.HistoryBean;
import com.ralvanix.cleaner.databinding.ActivityResultBinding;
import com.ralvanix.cleaner.util.CommonUtils;
import com.ralvanix.cleaner.util.IntentNavigator;

public class EmptyFolderResultActivity extends BaseToolsActivity<ActivityResultBinding> {

    /**
     * Package opened by onAppAdClick; updateAdButton overwrites it with the app currently
     * advertised.
     */
    private String adPackageName = "com.wifianalyzer.speedtest.wifirouter.wifibooster";
    /**
     * Set by readIntent before initViews reads it; null if the launching intent lacks the extra.
     */
    private HistoryBean history;

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.empty_folder_cleaner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty_folder_result;
    }

    @Override
    protected void readIntent() {
        history = getIntent().getParcelableExtra("history");
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        showDeletedCount();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so an app installed while the user was away is no longer
        // offered.
        updateAdButton();
    }

    /**
     * The first missing app wins, and the third is offered only on SDK levels 15 through 25. When
     * every candidate is installed or excluded, the ad area is hidden and adPackageName keeps its
     * previous value.
     */
    private void updateAdButton() {
        if (!MainJunkActivity.isAppInstalled(this, "com.wifianalyzer.speedtest.wifirouter.wifibooster")) {
            binding.appAdLayout.setVisibility(View.VISIBLE);
            binding.appAdName.setText(R.string.wifi_detect);
            adPackageName = "com.wifianalyzer.speedtest.wifirouter.wifibooster";
        } else if (!MainJunkActivity.isAppInstalled(this, "com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer")) {
            binding.appAdLayout.setVisibility(View.VISIBLE);
            binding.appAdName.setText(R.string.duplicate_remover);
            adPackageName = "com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer";
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && !MainJunkActivity.isAppInstalled(this, "com.cachecleaner.cleancache.clearcache.cachecleaner.cacheddata")) {
            binding.appAdLayout.setVisibility(View.VISIBLE);
            binding.appAdName.setText(R.string.cache_cleaner);
            adPackageName = "com.cachecleaner.cleancache.clearcache.cachecleaner.cacheddata";
        } else {
            binding.appAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads history without a null check, so it needs readIntent to have found the extra.
     */
    private void showDeletedCount() {
        // The count ToolsCleanActivity.showResult took from the log, leaving out failed folders.
        int count = history.getCount();
        binding.deletedCount.setText(count + " items deleted");
    }

    /**
     * Has the public (View) signature that a layout onClick handler needs. It passes the received
     * bean on unchanged.
     */
    public void onDetailClick(View view) {
        IntentNavigator.startHistoryDetail(this, history);
    }

    /**
     * Opens whichever package the latest updateAdButton run chose.
     */
    public void onAppAdClick(View view) {
        CommonUtils.openAppOrStore(this, adPackageName);
    }
}
