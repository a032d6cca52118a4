/*
 * Uses a Handler to wait 1000 ms after setting up the splash layout. It then starts the main ad
 * screen with its "main" flag set, so that screen goes on to the home screen. Finishing here keeps
 * back navigation from returning to the splash.
 */
package com.caltabex.file.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;

import com.caltabex.file.binding.SplashBinding;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.caltabex.file.helper.Navigator;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;

/**
 * Shows the app name for a second, then hands over to the main ad screen.
 */
public class SplashActivity extends BaseToolsActivity<SplashBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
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
        // new Handler() binds to the creating thread's looper, so the runnable runs on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Navigator.startMainAd(SplashActivity.this, true);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void initListeners() {
    }
}
