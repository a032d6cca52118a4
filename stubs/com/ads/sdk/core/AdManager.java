package com.ads.sdk.core;

/**
 * Stand-in for the interstitial ad SDK (stubs/, see README): no ad is ever shown, every show
 * answers with onFailure.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void showAd(AdLoadListener listener) {
        listener.onFailure();
    }

    public interface AdLoadListener {
        void onSuccess();

        void onFailure();
    }
}
