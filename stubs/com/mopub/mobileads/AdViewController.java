/*
 * Stand-in for MoPub's banner view controller (MoPub is an ad SDK and is not rebuilt); the
 * adapters only hold it.
 */
package com.mopub.mobileads;

public class AdViewController {
}
