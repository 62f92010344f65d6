/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): asks the ad server stand-in
 * for the ad unit's native ad and, when there is one, places it at each position that the client
 * positioning gives within the item count, reporting each on the main thread.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubStreamAdPlacer {
    private final MoPubNativeAdPositioning.MoPubClientPositioning positioning;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int itemCount;
    private MoPubNativeAdLoadedListener listener;

    public MoPubStreamAdPlacer(Activity activity, MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
        this.positioning = positioning;
    }

    public void setItemCount(int count) {
        itemCount = count;
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAds(final String adUnitId) {
        new Thread(() -> {
            try {
                if (NativeAdSource.fetch(adUnitId, "") == null || positioning.repeatInterval < 1) {
                    return;
                }
                for (int position = positioning.repeatInterval - 1; position < itemCount; position += positioning.repeatInterval) {
                    final int placed = position;
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onAdLoaded(placed);
                        }
                    });
                }
            } catch (Exception e) {
                System.out.println("stream ads not loaded: " + e.getMessage());
            }
        }, "mopub-stream").start();
    }
}
