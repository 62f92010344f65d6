/*
 * Adapts the ad network's smartwall interstitial to MoPub's custom-event interface.
 * loadInterstitial stores MoPub's context and listener, fails at once below API level 9, and
 * otherwise registers this object as AdConfig's listener, turns on caching and asks a new Main to
 * start loading a smartwall. The AdListener callbacks then map network events to MoPub's loaded,
 * failed, shown and dismissed calls. showInterstitial relies on the Main built in
 * loadInterstitial, so that call must come first, and the context passed in must be an Activity or
 * the cast throws.
 */
package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public abstract class AirpushMoPubInterstitial extends CustomEventInterstitial implements AdListener {
    private static String logTag = "MoPub";
    private Context context;
    private CustomEventInterstitial.CustomEventInterstitialListener listener;
    private Main airpush;

    @Override // com.mopub.mobileads.CustomEventInterstitial
    protected void onInvalidate() {
    }

    @Override // com.mopub.mobileads.CustomEventInterstitial
    protected final void loadInterstitial(Context context, CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.context = context;
        this.listener = customEventInterstitialListener;
        // SDK_INT 9 is Android 2.3. Below it, no Main is created, so a later showInterstitial hits
        // a null airpush and reports NETWORK_INVALID_STATE.
        if (Build.VERSION.SDK_INT < 9) {
            Log.w(logTag, "Airpush ads require Android 2.3 or later version.");
            if (this.listener != null) {
                this.listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            return;
        }
        ValidationUtils.setReferrer(logTag);
        // Main's events reach this adapter through AdConfig, so registration has to happen before
        // the load is started.
        AdConfig.setAdListener(this);
        AdConfig.setCachingEnabled(true);
        this.airpush = new Main((Activity) this.context);
        this.airpush.startInterstitialAd(AdConfig.AdType.smartwall);
    }

    @Override // com.mopub.mobileads.CustomEventInterstitial
    protected void showInterstitial() {
        // Any failure here, including a missing Main, is reported to MoPub as
        // NETWORK_INVALID_STATE instead of being thrown.
        try {
            this.airpush.showCachedAd(AdConfig.AdType.smartwall);
        } catch (Exception ex) {
            this.listener.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdCached(AdConfig.AdType adType) {
        // Only a cached smartwall counts as loaded; other ad types are ignored.
        if (adType == AdConfig.AdType.smartwall) {
            this.listener.onInterstitialLoaded();
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onIntegrationError(String errMessage) {
        if (this.listener != null) {
            Log.d(logTag, "Airpush Integration Error");
            this.listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdError(String errMessage) {
        try {
            // An error whose message says the ad is already available in cache is treated as a
            // successful load. A null message throws inside the try and is reported as a
            // configuration failure.
            if (errMessage.contains("available in cache")) {
                this.listener.onInterstitialLoaded();
            } else {
                this.listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } catch (Exception e) {
            this.listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void noAdListener() {
        if (this.listener != null) {
            Log.d(logTag, "Airpush Ads not available...");
            this.listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdLoadingListener() {
        Log.d(logTag, "Airpush Interstitial Ad loading...");
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdClickedListener() {
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdLoadedListener() {
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdShowing() {
        // These callbacks report to MoPub only once a listener has been stored by
        // loadInterstitial.
        if (this.listener != null) {
            this.listener.onInterstitialShown();
            Log.d(logTag, "Airpush Interstitial showing");
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdClosed() {
        if (this.listener != null) {
            Log.d(logTag, "Airpush Interstitial closed");
            this.listener.onInterstitialDismissed();
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdExpandedListner() {
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onCloseListener() {
    }
}
