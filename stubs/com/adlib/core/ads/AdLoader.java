package com.adlib.core.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.wifi.adsdk.listener.AdListener;

/**
 * Stand-in for the native ad loader (stubs/, see README): no ad ever loads, every load answers
 * with onAdFailed.
 */
public class AdLoader {

    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance() {
        return instance;
    }

    public void loadNativeAd(Activity activity, ViewGroup container, String placement, int model,
                             boolean preload, AdListener listener) {
        listener.onAdFailed();
    }
}
