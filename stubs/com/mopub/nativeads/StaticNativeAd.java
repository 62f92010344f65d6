/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): a native ad made of static
 * assets, whose click and impression send the ad's beacons.
 */
package com.mopub.nativeads;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class StaticNativeAd extends BaseNativeAd {
    private final String clickTracker;
    private final String impressionTracker;
    private final Map<String, Object> extras = new HashMap<String, Object>();
    private String title;
    private String iconImageUrl;

    StaticNativeAd(String clickTracker, String impressionTracker) {
        this.clickTracker = clickTracker;
        this.impressionTracker = impressionTracker;
    }

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    void setIconImageUrl(String url) {
        iconImageUrl = url;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void handleClick(View view) {
        NativeAdSource.beacon(clickTracker);
    }

    public void recordImpression(View view) {
        NativeAdSource.beacon(impressionTracker);
    }
}
