/*
 * Process-wide, unsynchronized static settings that the host app sets and that the request and
 * setup code read. Each stays at its Java default (0, null or false) until set, and the setup
 * check treats an app id of 0 as missing.
 */
package com.valvotro.fvzygjg128243;

/**
 * Static holder of the host app's SDK settings and of the listener that receives the SDK's
 * events.
 */
public final class AdConfig {

    /**
     * The constant names double as cache keys, as in "json_video", so renaming one leaves its
     * cached answer unread.
     */
    public enum AdType {
        smartwall, overlay, appwall, interstitial, video
    }

    private static int appId;
    private static String apiKey;
    private static int placementId;
    private static boolean cachingEnabled;
    private static boolean testMode;
    private static AdListener adListener;

    private AdConfig() {
    }

    public static int getAppId() {
        return appId;
    }

    public static void setAppId(int id) {
        appId = id;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static int getPlacementId() {
        return placementId;
    }

    public static void setPlacementId(int id) {
        placementId = id;
    }

    public static boolean isCachingEnabled() {
        return cachingEnabled;
    }

    public static void setCachingEnabled(boolean enabled) {
        cachingEnabled = enabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static AdListener getAdListener() {
        return adListener;
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
