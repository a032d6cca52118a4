/*
 * Result screen for a delete: it reads a title and a deleted-size text from the extras "name" and
 * "info", then animates a message card and the result text in sequence. Half a second after setup
 * the message card slides in, and when that animation ends the result text follows. Each onResume
 * asks AdManager to load an ad into the ad container, and the result card appears only when that
 * ad reports it has loaded.
 */
package com.ralvanix.cleaner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.databinding.ToolsNormalResultBinding;
import com.wifi.adsdk.listener.AdListener;
import com.wifi.adsdk.consts.WiFiADModel;
import com.ads.loader.manager.AdManager;

public class ToolsNormalResultActivity extends BaseToolsActivity<ToolsNormalResultBinding> {

    private String title;
    private String info;

    @Override
    protected Toolbar getToolbar() {
        return binding.toolsTitle.toolsTitle;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected void initListeners() {


    }

    @Override
    protected void readIntent() {
        // Either extra may be missing. A null title is what getTitleText returns, and a null or
        // empty info leaves the result text as the layout sets it.
        title = getIntent().getStringExtra("name");
        info = getIntent().getStringExtra("info");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showResultText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen requests another ad into the same
        // container and can replay the result card animation.
        loadAd();
    }

    /**
     * Only called from onAdLoaded, so the result card stays hidden when no ad loads.
     */
    private void showResultCard() {
        binding.cvResult.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_alpha_in);
        binding.cvResult.startAnimation(animation);
    }

    private void loadAd() {
        AdManager.getInstance().load(this, binding.flAdContainer, "tools_normal_delete", WiFiADModel.AD_MODEL_LIGHT_MIDDLE, false, new AdListener() {
            @Override
            public void onAdLoaded() {
                showResultCard();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailed() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showResultText() {
        if (!TextUtils.isEmpty(info)) {
            // For example, an info of "12 MB" shows "12 MB Deleted!". The text stays invisible
            // until showResultMessage runs.
            binding.tvResult.setText(info + " Deleted!");
        }

        // The Handler is bound to the looper of the thread that runs initViews. The 500 ms delay
        // staggers the message card after the screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateMessageCardIn();
            }
        }, 500);
    }

    private void animateMessageCardIn() {
        binding.cvMessage.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_alpha_in);
        binding.cvMessage.startAnimation(animation);
        // The listener is attached right after startAnimation, before any frame is drawn, so
        // onAnimationEnd still fires and chains in the result text.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showResultMessage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void showResultMessage() {
        // tvResult only becomes visible here, after the message card's animation has ended.
        binding.tvResult.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_alpha_in);
        binding.tvResult.startAnimation(animation);

    }

}
