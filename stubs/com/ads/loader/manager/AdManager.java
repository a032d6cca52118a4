package com.ads.loader.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.wifi.adsdk.listener.AdListener;

/**
 * Stand-in for the native ad loader (stubs/, see README): no ad ever loads, every load answers
 * with onAdFailed.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void load(Activity activity, ViewGroup container, String placement, int model,
                     boolean preload, AdListener listener) {
        listener.onAdFailed();
    }
}
