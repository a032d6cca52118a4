package com.wifi.adsdk.listener;

/**
 * Stand-in for the ad SDK's listener (stubs/, see README): the callbacks of a native ad load,
 * each empty until overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
