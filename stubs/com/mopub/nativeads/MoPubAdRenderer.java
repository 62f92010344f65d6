/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): what MoPub asks of a native
 * ad renderer. A native ad is delivered only when a registered renderer supports it.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer<T extends BaseNativeAd> {
    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, T ad);

    boolean supports(BaseNativeAd nativeAd);
}
