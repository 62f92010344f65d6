package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Main's state that outlives an Activity, kept in the app's SharedPreferences: whether validation
 * enabled the SDK, the throttles between ad calls, one cached answer per ad type, the cached
 * video (its VAST and its JSON) and whether the cached answer shown is a SmartWall.
 */
abstract class AdCache {
    /**
     * Throttle intervals in milliseconds: 10 s between ad calls, and 30 s for video and 360 calls.
     */
    static final long AD_CALL_INTERVAL = 10 * 1000L;
    static final long VIDEO_AD_CALL_INTERVAL = 30 * 1000L;
    static final long AD_360_CALL_INTERVAL = 30 * 1000L;

    protected Context context;

    AdCache(Activity activity) {
        context = activity;
    }

    public abstract void startInterstitialAd(AdConfig.AdType adType);

    protected abstract void parseAdJson(String json);

    public abstract void start360BannerAd(Activity activity);

    public abstract void showCachedAd(AdConfig.AdType adType) throws Exception;

    public abstract void remove360BannerAd(Activity activity);

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ad_cache", Context.MODE_PRIVATE);
    }

    static boolean isSDKEnabled(Context context) {
        // Defaults to false, so a fresh install stays disabled until enableSDK has run.
        return preferences(context).getBoolean("sdk_enabled", false);
    }

    static void enableSDK(Context context) {
        preferences(context).edit().putBoolean("sdk_enabled", true).apply();
    }

    static long getNextAdCallTime(Context context) {
        // Reads 0 when never set, which is earlier than any current time.
        return preferences(context).getLong("next_ad_call", 0L);
    }

    static void setNextAdCallTime(Context context) {
        // Stores an absolute time, not a delay. A call at time t stores t + 10000.
        preferences(context).edit().putLong("next_ad_call", System.currentTimeMillis() + AD_CALL_INTERVAL).apply();
    }

    static long getNextVideoAdCallTime(Context context) {
        return preferences(context).getLong("next_video_ad_call", 0L);
    }

    void setNextVideoAdCall() {
        setNextVideoAdCallTime(context, VIDEO_AD_CALL_INTERVAL);
    }

    /**
     * A delay of 0 makes the next video call due at once.
     */
    static void setNextVideoAdCallTime(Context context, long delay) {
        preferences(context).edit().putLong("next_video_ad_call", System.currentTimeMillis() + delay).apply();
    }

    static long getNext360AdCallTime(Context context) {
        return preferences(context).getLong("next_360_ad_call", 0L);
    }

    static void setNext360AdCallTime(Context context) {
        preferences(context).edit().putLong("next_360_ad_call", System.currentTimeMillis() + AD_360_CALL_INTERVAL).apply();
    }

    void setNext360AdCallTime() {
        setNext360AdCallTime(context);
    }

    boolean isAdAvilable(AdConfig.AdType adType) {
        String json = getJson(adType);
        // An empty string counts as no cached answer, the same as a missing key.
        return json != null && !json.isEmpty();
    }

    void saveJson(AdConfig.AdType adType, String json) {
        // The key is "json_" plus the enum constant's name, for example json_interstitial.
        // Renaming an AdType constant leaves its stored answer unreachable.
        preferences(context).edit().putString("json_" + adType, json).apply();
    }

    String getJson(AdConfig.AdType adType) {
        return preferences(context).getString("json_" + adType, null);
    }

    void deleteJson(AdConfig.AdType adType) {
        preferences(context).edit().remove("json_" + adType).apply();
    }

    /** The video cache: the VAST, and its JSON as the cached answer of the video type. */
    void saveVideoJson(String vast, String json) {
        // Both values go in one edit and are committed together. The JSON shares the json_video
        // key with saveJson.
        preferences(context).edit().putString("video_vast", vast).putString("json_" + AdConfig.AdType.video, json).apply();
    }

    /** The cached video as {VAST, JSON}; either may be null. */
    String[] getVideoAdJson() {
        return new String[]{preferences(context).getString("video_vast", null), getJson(AdConfig.AdType.video)};
    }

    void deleteVideoJson() {
        preferences(context).edit().remove("video_vast").remove("json_" + AdConfig.AdType.video).apply();
    }

    void setSmartWallAd(boolean smartwall) {
        preferences(context).edit().putBoolean("smartwall_ad", smartwall).apply();
    }

    boolean isSmartwallAd() {
        return preferences(context).getBoolean("smartwall_ad", false);
    }

    /** Nothing in the SDK shows a EULA, so this stays false. */
    boolean isEulaShowing() {
        return false;
    }
}
