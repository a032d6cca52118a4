package com.wifi.adsdk.consts;

/**
 * Stand-in for the ad SDK's ad styles (stubs/, see README).
 */
public class WiFiADModel {

    public static final int AD_MODEL_LIGHT_MIDDLE = 1;
}
