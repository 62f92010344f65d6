/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): hears the ads placed in a
 * stream.
 */
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
