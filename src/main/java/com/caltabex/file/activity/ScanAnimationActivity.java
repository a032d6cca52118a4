/*
 * Runs a full scan while the animation layout is shown. A new thread raises the scanning flag and
 * walks storage through ScanManager. When the walk finishes, that thread groups duplicates for
 * types 1 through 5 in turn, then drops the flag. Only after that does it post to the UI thread to
 * open the scan result and finish. The result screen reads the stored groupings, which are all
 * complete by then.
 */
package com.caltabex.file.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.caltabex.file.binding.FastAnimationBinding;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.caltabex.file.helper.Navigator;
import com.caltabex.file.helper.ScanManager;
import com.caltabex.file.listener.OnScanFinishedListener;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;

/**
 * Scans off the UI thread, groups the duplicates of every type, then opens the scan result.
 */
public class ScanAnimationActivity extends BaseToolsActivity<FastAnimationBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_animation;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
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
        // asyncScanFiles walks storage on the calling thread, so this thread keeps the walk and
        // the MD5 hashing off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Raised until every type is grouped, like FastAnimationActivity does.
                ScanManager.getInstance().setScanning(true);
                ScanManager.getInstance().asyncScanFiles(new OnScanFinishedListener() {
                    @Override
                    public void onScanFinished() {
                        // Types 1 to 4 use the extension lists and 5 takes all files; each call
                        // replaces that type's stored list and size map.
                        for (int type = 1; type <= 5; type++) {
                            ScanManager.getInstance().findDuplicates(type);
                        }
                        ScanManager.getInstance().setScanning(false);
                        // onScanFinished runs on the worker thread, so navigation and finish are
                        // posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Navigator.startScanResult(ScanAnimationActivity.this);
                                finish();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    protected void initListeners() {
    }
}
