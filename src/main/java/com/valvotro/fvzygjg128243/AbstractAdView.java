package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The 360 banner. Once attached it fetches a 360 ad for the placement and shows it: markup in an
 * AbstractWebView, or a video downloaded to "ap_video" and played (one already downloaded plays
 * at once). It refreshes when AdCache's 360 timer is due, and stops when it is removed. While it
 * loads, a placeholder (id 439759797) sits in the activity's content.
 *
 * The 360 answer: status, message, markup or video_url, and click_url (the video's target).
 */
final class AbstractAdView extends AdViewBase implements BackgroundRequest<String> {
    static final int PLACEHOLDER_ID = 439759797;
    private static boolean showing;
    private static String downloadedVideoUrl;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean videoDownloadFailed;
    private final Activity activity;
    private final String key;
    private String clickUrl;
    private boolean videoFromCache;

    AbstractAdView(Activity activity, String key) {
        super(activity);
        this.activity = activity;
        this.key = key;
    }

    static boolean isShowing() {
        return showing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadAd();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAd();
        super.onDetachedFromWindow();
    }

    @Override
    public void loadAd() {
        showing = true;
        init();
        getAd();
    }

    @Override
    public void stopAd() {
        showing = false;
        mainHandler.removeCallbacksAndMessages(null);
        removePlaceholder();
        removeAllViews();
    }

    @Override
    protected void init() {
        AdEnvironment.init(activity);
        Url.init(activity);
    }

    @Override
    protected void getAd() {
        if (adListener != null) {
            adListener.onAdLoadingListener();
        }
        showPlaceholder();
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("key", key));
        new Thread(new AdEnvironment(activity, this, parameters, Url.getUrl(Url.UrlKey.banner360, null), 0L, true), "banner360").start();
    }

    @Override
    public void onResult(String response) {
        if (!showing) {
            return;
        }
        try {
            if (response == null) {
                onNoAd();
                return;
            }
            JSONObject json = new JSONObject(response);
            if (json.optInt("status") != 200) {
                onError(json.optString("message"));
                return;
            }
            parseAd(json, json.has("video_url") ? "video" : "markup");
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Invalid 360 answer", e);
            onNoAd();
        }
    }

    @Override
    public void start() {
        getAd();
    }

    @Override
    protected void parseAd(JSONObject json, String adType) {
        clickUrl = json.optString("click_url");
        if (adType.equals("video")) {
            String url = json.optString("video_url");
            File cached = new File(new File(android.os.Environment.getExternalStorageDirectory(), "ap_video"), "ad_video.mp4");
            if (url.equals(downloadedVideoUrl) && cached.isFile()) {
                videoFromCache = true;
                mainHandler.post(new AbstractAdView$4(this, cached.getAbsolutePath()));
            } else {
                videoFromCache = false;
                downloadedVideoUrl = url;
                new AbstractAdView$6(this, url).onDone();
            }
        } else {
            AbstractWebView page = new AbstractWebView(this);
            removeAllViews();
            addView(page, new LayoutParams(getAdWidth(), getAdHeight()));
            page.loadMarkup(json.optString("markup"));
        }
    }

    /** Plays the downloaded video. */
    static void access$6800(final AbstractAdView view, String filePath) {
        if (!showing) {
            return;
        }
        VideoView video = new VideoView(view.getContext());
        video.setOnPreparedListener(player -> {
            video.start();
            if (!view.videoFromCache) {
                view.onLoaded();
            }
        });
        video.setOnCompletionListener(player -> video.start());
        video.setOnTouchListener((v, event) -> {
            view.onClick(view.clickUrl);
            return true;
        });
        view.removeAllViews();
        view.addView(video, new LayoutParams(view.getAdWidth(), view.getAdHeight()));
        view.removePlaceholder();
        video.setVideoPath(filePath);
    }

    /** The refresh that the 360 timer asks for. */
    static void access$7400(AbstractAdView view) {
        if (showing) {
            AdCache.setNext360AdCallTime(view.activity);
            view.getAd();
        }
    }

    void onLoaded() {
        if (adListener != null) {
            adListener.onAdLoadedListener();
        }
        updateTimer();
    }

    void onClick(String url) {
        if (url != null && !url.isEmpty()) {
            IntentLauncher.openUrl(activity, url);
        }
        if (adListener != null) {
            adListener.onAdClickedListener();
        }
    }

    void onError(String message) {
        removePlaceholder();
        if (adListener != null) {
            adListener.onAdError(message == null || message.isEmpty() ? "Error while loading the 360 ad" : message);
        }
    }

    private void onNoAd() {
        removePlaceholder();
        if (adListener != null) {
            adListener.noAdListener();
        }
    }

    private void showPlaceholder() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.findViewById(PLACEHOLDER_ID) == null) {
            ImageView placeholder = new ImageView(activity);
            placeholder.setId(PLACEHOLDER_ID);
            placeholder.setBackgroundColor(Color.LTGRAY);
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            content.addView(placeholder, new FrameLayout.LayoutParams(size, size));
        }
    }

    private void removePlaceholder() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.findViewById(PLACEHOLDER_ID) != null) {
            content.removeView(content.findViewById(PLACEHOLDER_ID));
        }
    }

    /** Schedules the refresh for when the 360 timer is due. */
    @Override
    protected void updateTimer() {
        long delay = Math.max(AdCache.getNext360AdCallTime(activity) - System.currentTimeMillis(), 0L);
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new AbstractAdView$5(this), delay);
    }

    @Override
    protected int getAdHeight() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getAdWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void loadBannerAd() {
    }

    @Override
    protected void loadRichMediaAd() {
    }

    @Override
    protected void resizeBanner(String type, int width, int height) {
    }
}
