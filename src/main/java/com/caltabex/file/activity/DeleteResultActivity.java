/*
 * Shows the outcome of a delete or scan: a category-based toolbar title, an optional message and a
 * native ad. readIntent stores the category label and message from the intent. initViews writes
 * the message into its text view and, 200 ms later, slides in the result panel. When that panel
 * animation ends, the message slides in. Each onResume requests a native ad, and the ad card is
 * only revealed and animated once the ad reports it has loaded.
 */
package com.caltabex.file.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.adlib.core.ads.AdLoader;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.caltabex.file.binding.DeleteResultBinding;
import com.ralvanix.cleaner.util.CommonUtils;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.wifi.adsdk.consts.WiFiADModel;
import com.wifi.adsdk.listener.AdListener;

public class DeleteResultActivity extends BaseToolsActivity<DeleteResultBinding> {

    /**
     * Category label from the intent extra "type". getTitleText compares it with localized string
     * resources.
     */
    private String category;
    /**
     * Message text from the intent extra "info". It is shown only when it is non-empty.
     */
    private String info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_result;
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        String title = "";
        // Each branch compares a localized label with the category. For example, a category equal
        // to getString(R.string.videos) gives the scan_video_file title. A null or unmatched
        // category falls through to the app name.
        if (getString(R.string.audios).equals(category)) {
            title = getString(R.string.scan_audio_file);
        } else if (getString(R.string.videos).equals(category)) {
            title = getString(R.string.scan_video_file);
        } else if (getString(R.string.documents).equals(category)) {
            title = getString(R.string.scan_doc_file);
        } else if (getString(R.string.images).equals(category)) {
            title = getString(R.string.scan_image_file);
        } else if (getString(R.string.others).equals(category)) {
            title = getString(R.string.scan_all_file);
        }else {
            title = getString(R.string.app_name);
        }
        return title;
    }

    @Override
    protected void readIntent() {
        category = getIntent().getStringExtra("type");
        info = getIntent().getStringExtra("info");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showInfoAndScheduleAnimations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen requests a new ad each time.
        loadAd();
    }

    private void showAdView() {
        binding.adCard.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_alpha_in);
        binding.adCard.startAnimation(animation);
    }

    private void loadAd() {
        // Only the load callback does anything. Failures and clicks are ignored, so the ad card
        // becomes visible only after an ad has actually loaded.
        AdLoader.getInstance().loadNativeAd(this, binding.adContainer, "admob_delete_detail", WiFiADModel.AD_MODEL_LIGHT_MIDDLE, false, new AdListener() {

            @Override
            public void onAdLoaded() {
                showAdView();
            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClicked() {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Takes a View so it can be bound as a click handler from the layout. It opens a fixed
     * package, or its store page through CommonUtils.
     */
    public void onWiFiThiefClick(View view){
        CommonUtils.openAppOrStore(this, "com.wifi.booster.wifi.manager.speedtest.wifianalyzer");
    }

    private void showInfoAndScheduleAnimations() {

        // A null or empty message leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(info)) {
            binding.tvInfo.setText(info);
        }

        // The Handler binds to the thread calling initViews, which is the main thread, so the
        // delayed panel animation runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       animateFirstPanel();
                                   }
                               },
                200);
    }

    private void animateFirstPanel() {

        binding.resultPanel.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_alpha_in);
        binding.resultPanel.startAnimation(animation);
        // Chains the message animation to the end of the panel animation, so the text only appears
        // after the panel has finished sliding in.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateInfoIn();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void animateInfoIn() {
        binding.tvInfo.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_alpha_in);
        binding.tvInfo.startAnimation(animation);
    }
}
