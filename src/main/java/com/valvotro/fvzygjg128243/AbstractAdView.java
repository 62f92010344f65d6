package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * The 360 banner.
 */
final class AbstractAdView extends AdViewBase {
    private static boolean showing;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean videoDownloadFailed;

    AbstractAdView(Activity activity, String key) {
        super(activity);
    }

    static boolean isShowing() {
        return showing;
    }

    static void access$6800(AbstractAdView view, String filePath) {
    }

    static void access$7400(AbstractAdView view) {
    }

    @Override
    protected void getAd() {
    }

    @Override
    protected int getAdHeight() {
        return 0;
    }

    @Override
    protected int getAdWidth() {
        return 0;
    }

    @Override
    protected void init() {
    }

    @Override
    public void loadAd() {
    }

    @Override
    protected void loadBannerAd() {
    }

    @Override
    protected void loadRichMediaAd() {
    }

    @Override
    protected void parseAd(JSONObject json, String adType) {
    }

    @Override
    protected void resizeBanner(String type, int width, int height) {
    }

    @Override
    public void stopAd() {
    }

    @Override
    protected void updateTimer() {
    }
}
