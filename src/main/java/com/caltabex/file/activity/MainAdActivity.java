/*
 * Shows an interstitial through the shared ad manager once the splash layout is set up, and leaves
 * on either outcome: a closed ad and a failed ad both run next(). The "main" extra decides whether
 * the home screen is started before this screen finishes. Without that extra, the screen only
 * finishes.
 */
package com.caltabex.file.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.adlib.core.ads.InterstitialAdManager;
import com.caltabex.file.binding.SplashBinding;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.caltabex.file.helper.Navigator;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;

/**
 * Shows an interstitial ad over the splash layout. When it closes or fails, the main screen opens
 * if "main" is set, and this screen finishes.
 */
public class MainAdActivity extends BaseToolsActivity<SplashBinding> {

    /**
     * Copied from the "main" extra; false when the extra is absent.
     */
    private boolean isMainAd;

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
        isMainAd = getIntent().getBooleanExtra("main", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.AdLoadListener() {
            @Override
            public void onAdClosed() {
                next();
            }

            @Override
            public void onAdFailed() {
                next();
            }
        });
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Both ad callbacks end here, so a failed ad leaves the screen the same way a closed one does.
     */
    private void next() {
        if (isMainAd) {
            Navigator.startMain(this);
        }
        finish();
    }
}
