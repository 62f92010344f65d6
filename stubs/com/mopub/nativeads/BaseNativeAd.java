/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): a native ad of any format.
 */
package com.mopub.nativeads;

public class BaseNativeAd {
}
