package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The bridge's renderer for static native ads. The game draws the ad itself from its title, icon
 * and extras, so the view holds only the title.
 */
public class myrenderer implements MoPubAdRenderer<StaticNativeAd> {

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // renderAdView casts this view to TextView, so both methods must change together.
        return new TextView(context);
    }

    @Override
    public void renderAdView(View view, StaticNativeAd ad) {
        ((TextView) view).setText(ad.getTitle());
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // Only StaticNativeAd, the type renderAdView is declared for.
        return nativeAd instanceof StaticNativeAd;
    }
}
