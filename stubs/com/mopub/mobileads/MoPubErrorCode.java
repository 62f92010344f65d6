/*
 * Stand-in for MoPub's error codes (MoPub is an ad SDK and is not rebuilt).
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL, NETWORK_INVALID_STATE, ADAPTER_CONFIGURATION_ERROR
}
