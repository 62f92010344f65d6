/*
 * Adapts the network's 360 banner to MoPub's custom banner interface. loadBanner may override the
 * global placement id from the "placement_id" server extra. It fails when no AdViewController has
 * been set through the static setter or when the API level is below 9. Otherwise it registers
 * itself with AdConfig and has a new Main start the 360 banner on the Activity. MoPub receives a
 * blank placeholder View when the load succeeds. A click or onInvalidate removes the 360 views
 * from the Activity.
 */
package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public abstract class AirpushMopub360Banner extends CustomEventBanner implements AdListener {
    /**
     * Static, so one controller is shared by every instance. It must be set before loadBanner
     * runs, which only checks it for null.
     */
    private static AdViewController viewController;
    private static String logTag = "MoPub";
    /**
     * A blank View created on each successful load path. It is the object handed to MoPub as the
     * banner, not the ad content.
     */
    private View bannerView;
    private Context context;
    private CustomEventBanner.CustomEventBannerListener listener;
    private Main airpush;

    @Override // com.mopub.mobileads.CustomEventBanner
    protected final void loadBanner(Context context, CustomEventBanner.CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.context = context;
        this.listener = customEventBannerListener;
        try {
            // A value that is not a number, or a null serverExtras map, throws. The exception is
            // caught, and the placement id already in AdConfig is kept and logged.
            if (serverExtras.get("placement_id") != null) {
                int placementId = Integer.parseInt(serverExtras.get("placement_id"));
                AdConfig.setPlacementId(placementId);
                Log.d(logTag, "placement id from dashboard is " + placementId);
            }
        } catch (Exception e) {
            Log.w(logTag, "Incorrect placement id received, using: " + AdConfig.getPlacementId());
        }
        if (viewController == null) {
            Log.w(logTag, "AdViewController not set, please call AirpushBanner.setAdViewController(AdViewController) before loadAd() method.");
            if (this.listener != null) {
                this.listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else if (Build.VERSION.SDK_INT < 9) {
            Log.w(logTag, "Airpush Ads require Android 2.3 or later version.");
            if (this.listener != null) {
                this.listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else {
            ValidationUtils.setReferrer(logTag);
            // The placeholder view and the listener registration are both set up before Main
            // starts, so onAdLoadedListener has a view to report.
            this.bannerView = new View(this.context);
            AdConfig.setAdListener(this);
            this.airpush = new Main((Activity) this.context);
            this.airpush.start360BannerAd((Activity) this.context);
        }
    }

    public static void setAdViewController(AdViewController adViewController) {
        viewController = adViewController;
    }

    static AdViewController getAdViewController() {
        return viewController;
    }

    @Override // com.mopub.mobileads.CustomEventBanner
    protected void onInvalidate() {
        Log.d(logTag, "invalidate");
        // airpush and context are set only on the load path that reaches Main, so invalidating
        // after a failed or skipped load removes nothing.
        if (this.airpush != null && this.context != null) {
            remove360BannerAd((Activity) this.context);
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdCached(AdConfig.AdType type) {
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onIntegrationError(String errMessage) {
        if (this.listener != null) {
            Log.d(logTag, "Airpush Integration error...");
            // Integration errors, ad errors and no-fill all reach MoPub as NETWORK_NO_FILL.
            this.listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdError(String message) {
        if (this.listener != null) {
            Log.d(logTag, "Airpush banner Ad error...");
            this.listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void noAdListener() {
        if (this.listener != null) {
            Log.d(logTag, "Airpush banner Ads not available");
            this.listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdLoadingListener() {
        Log.d(logTag, "Airpush banner Ad loading...");
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdLoadedListener() {
        if (this.listener != null) {
            // Reports the blank placeholder View to MoPub, so its size and content do not come
            // from the ad.
            this.listener.onBannerLoaded(this.bannerView);
            Log.d(logTag, "Airpush banner Ad loaded successfully. Showing ad...");
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdClickedListener() {
        if (this.listener != null) {
            Log.d(logTag, "Airpush banner Ad clicked...");
            this.listener.onBannerClicked();
            // After MoPub is told of the click, the banner is removed through Main's own
            // remove360BannerAd, not the static method in this class.
            this.airpush.remove360BannerAd((Activity) this.context);
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdShowing() {
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdClosed() {
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onAdExpandedListner() {
        if (this.listener != null) {
            Log.d(logTag, "Airpush banner Ad expanded successfully. Showing expanded ad...");
            this.listener.onBannerExpanded();
        }
    }

    @Override // com.valvotro.fvzygjg128243.AdListener
    public void onCloseListener() {
        Log.d(logTag, "Airpush banner Ad closed");
    }

    /**
     * Removes the 360 placeholder (AbstractAdView.PLACEHOLDER_ID) under android.R.id.content and
     * the RelativeLayout with id 70700 from its parent. Does nothing when neither view exists.
     */
    public static void remove360BannerAd(Activity activity) {
        try {
            // The inner catch swallows any Throwable, such as a null activity or a content view
            // that is not a FrameLayout, so that the second removal step still runs.
            try {
                FrameLayout contentLayout = (FrameLayout) activity.findViewById(android.R.id.content);
                ImageView imageView = (ImageView) contentLayout.findViewById(AbstractAdView.PLACEHOLDER_ID);
                if (imageView != null) {
                    contentLayout.removeView(imageView);
                }
            } catch (Throwable th) {
            }
            // The view with id 70700 is looked up in the whole Activity and detached from whatever
            // parent holds it. Any exception in this step is logged by the outer catch.
            if (activity != null) {
                RelativeLayout bannerLayout = (RelativeLayout) activity.findViewById(70700);
                if (bannerLayout != null) {
                    ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "Error while removing banner 360 ad.");
        }
    }
}
