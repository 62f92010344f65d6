/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): why a native request failed.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL, CONNECTION_ERROR, NATIVE_RENDERER_CONFIGURATION
}
