package com.adlib.core.ads;

/**
 * Stand-in for the interstitial ad SDK (stubs/, see README): no ad is ever shown, every show
 * answers with onAdFailed.
 */
public class InterstitialAdManager {

    private static final InterstitialAdManager instance = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void showAd(AdLoadListener listener) {
        listener.onAdFailed();
    }

    public interface AdLoadListener {
        void onAdClosed();

        void onAdFailed();
    }
}
