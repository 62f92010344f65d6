/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): requests an ad unit's native
 * ad from the ad server stand-in and reports it, or the failure, to the listener on the main
 * thread.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer<?>> renderers = new ArrayList<MoPubAdRenderer<?>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
        renderers.add(renderer);
    }

    /**
     * This stub ignores sequenceNumber, unlike MoPub, which adds it to the ad request it sends.
     */
    public void makeRequest(final RequestParameters parameters, Integer sequenceNumber) {
        new Thread(() -> {
            NativeErrorCode error = null;
            NativeAd ad = null;
            try {
                JSONObject answer = NativeAdSource.fetch(adUnitId, parameters.desiredAssets);
                if (answer == null) {
                    error = NativeErrorCode.NETWORK_NO_FILL;
                } else {
                    BaseNativeAd base = NativeAdSource.toAd(answer, parameters.desiredAssets);
                    error = NativeErrorCode.NATIVE_RENDERER_CONFIGURATION;
                    for (MoPubAdRenderer<?> renderer : renderers) {
                        if (renderer.supports(base)) {
                            ad = new NativeAd(base);
                            error = null;
                        }
                    }
                }
            } catch (Exception e) {
                error = NativeErrorCode.CONNECTION_ERROR;
            }
            final NativeAd loaded = ad;
            final NativeErrorCode failure = error;
            handler.post(() -> {
                if (loaded != null) {
                    listener.onNativeLoad(loaded);
                } else {
                    listener.onNativeFail(failure);
                }
            });
        }, "mopub-native").start();
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
