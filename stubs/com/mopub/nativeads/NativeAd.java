/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): a loaded native ad.
 */
package com.mopub.nativeads;

public class NativeAd {
    private final BaseNativeAd baseNativeAd;

    NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }
}
