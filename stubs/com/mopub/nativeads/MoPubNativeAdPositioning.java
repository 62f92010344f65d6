/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): where ads go in a stream.
 */
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {
    public static MoPubClientPositioning clientPositioning() {
        return new MoPubClientPositioning();
    }

    public static class MoPubClientPositioning {
        int repeatInterval;

        /** An ad every interval positions, the first at position interval - 1. */
        public MoPubClientPositioning enableRepeatingPositions(int interval) {
            repeatInterval = interval;
            return this;
        }
    }
}
