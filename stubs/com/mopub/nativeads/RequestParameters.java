/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): what a native request asks
 * for.
 */
package com.mopub.nativeads;

public class RequestParameters {
    final String desiredAssets;

    private RequestParameters(String desiredAssets) {
        this.desiredAssets = desiredAssets;
    }

    public static class Builder {
        private String desiredAssets;

        public Builder desiredAssets(String assets) {
            desiredAssets = assets;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(desiredAssets);
        }
    }
}
