/*
 * Shows a full-size 360 ad inside the host activity and keeps it refreshed. Attaching the view
 * runs loadAd, which sets the shared showing flag and starts a request thread. onResult then turns
 * the JSON answer into either a page built by AbstractWebView or a video, which
 * VideoDownloadCallback downloads on its own thread and playVideo starts through the main handler.
 * onLoaded reports the load and calls updateTimer, which posts a RefreshTask for the time AdCache
 * gives; refresh moves that time on and requests again. Detaching runs stopAd, which clears
 * showing, drops every queued handler task and removes the placeholder and the ad views; answers
 * and plays that arrive afterwards are ignored because showing is false.
 */
package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The 360 banner. Once attached it fetches a 360 ad for the placement and shows it: markup in an
 * AbstractWebView, or a video downloaded to "ap_video" and played (one already downloaded plays
 * at once). It refreshes when AdCache's 360 timer is due, and stops when it is removed. While it
 * loads, a placeholder (PLACEHOLDER_ID) sits in the activity's content.
 *
 * The 360 answer: status, message, markup or video_url, and click_url (the video's target).
 */
final class AbstractAdView extends AdViewBase implements BackgroundRequest<String> {
    /**
     * The placeholder is found and removed by this id in the activity's content view, so at most
     * one exists at a time.
     */
    static final int PLACEHOLDER_ID = 439759797;
    /**
     * Static, so it is shared by every instance: it says whether a 360 ad is wanted at all, and
     * late answers or plays are dropped while it is false.
     */
    private static boolean showing;
    /**
     * Static record of the last video URL whose download was started; a later answer with the same
     * URL plays the file already in ap_video if that file is there.
     */
    private static String downloadedVideoUrl;

    /**
     * Runs the play and refresh tasks on the main thread; stopAd and updateTimer clear everything
     * queued on it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the download callback when no file came back, and cleared when a cached video is
     * played.
     */
    boolean videoDownloadFailed;
    private final Activity activity;
    private final String key;
    private String clickUrl;
    /**
     * Tells playVideo whether PlayCachedVideoTask has already reported the load.
     */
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
        // Stopping before the superclass detaches clears showing and the queued tasks while the
        // view is still attached.
        stopAd();
        super.onDetachedFromWindow();
    }

    @Override
    public void loadAd() {
        // showing is set first, so onResult does not drop the answer to the request started below.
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
        // Only the placement key is sent, and the request runs on its own thread named banner360
        // so the calling thread is not blocked.
        new Thread(new AdEnvironment(activity, this, parameters, Url.getUrl(Url.UrlKey.banner360, null), 0L, true), "banner360").start();
    }

    @Override
    public void onResult(String response) {
        // An answer that arrives after stopAd is dropped, so a removed view is never refilled.
        if (!showing) {
            return;
        }
        try {
            // Examples: null becomes noAdListener; {"status":500} goes to onError with an empty
            // message, which is replaced by the default text; {"status":200,"markup":"..."} takes
            // the markup path, and any video_url key wins over markup.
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
        // getAd does not check showing itself, but onResult drops its answer while showing is
        // false.
        getAd();
    }

    @Override
    protected void parseAd(JSONObject json, String adType) {
        // Read for both kinds of ad; a missing key gives an empty string, which onClick treats as
        // no link to open.
        clickUrl = json.optString("click_url");
        if (adType.equals("video")) {
            String url = json.optString("video_url");
            File cached = new File(new File(android.os.Environment.getExternalStorageDirectory(), "ap_video"), "ad_video.mp4");
            // Reuse needs both the same URL as the last download and the file still being present.
            // If the last download failed, the file is absent and the video is fetched again.
            if (url.equals(downloadedVideoUrl) && cached.isFile()) {
                videoFromCache = true;
                mainHandler.post(new PlayCachedVideoTask(this, cached.getAbsolutePath()));
            } else {
                videoFromCache = false;
                // Recorded before the download runs, not after it succeeds.
                downloadedVideoUrl = url;
                new VideoDownloadCallback(this, url).onDone();
            }
        } else {
            AbstractWebView page = new AbstractWebView(this);
            removeAllViews();
            // The page fills the view and replaces any earlier page or video.
            addView(page, new LayoutParams(getAdWidth(), getAdHeight()));
            page.loadMarkup(json.optString("markup"));
        }
    }

    /** Plays the downloaded video. */
    static void playVideo(final AbstractAdView view, String filePath) {
        // The download thread can post this after stopAd has cleared the handler, so plays are
        // dropped once showing is false.
        if (!showing) {
            return;
        }
        VideoView video = new VideoView(view.getContext());
        video.setOnPreparedListener(player -> {
            video.start();
            // PlayCachedVideoTask has already reported a cached video, so only a fresh download
            // reports here, through onLoaded, which also schedules the refresh.
            if (!view.videoFromCache) {
                view.onLoaded();
            }
        });
        // Restarting on completion makes the video loop until the view is stopped or replaced.
        video.setOnCompletionListener(player -> video.start());
        // Every touch event, not only a completed tap, opens clickUrl and reports a click;
        // returning true consumes the event.
        video.setOnTouchListener((v, event) -> {
            view.onClick(view.clickUrl);
            return true;
        });
        view.removeAllViews();
        view.addView(video, new LayoutParams(view.getAdWidth(), view.getAdHeight()));
        // The placeholder is removed once the video view is in place, and the path is set last,
        // after all three listeners.
        view.removePlaceholder();
        video.setVideoPath(filePath);
    }

    /** The refresh that the 360 timer asks for. */
    static void refresh(AbstractAdView view) {
        if (showing) {
            // AdCache is told the next call time before the request, and updateTimer later reads
            // that time back to schedule the following refresh.
            AdCache.setNext360AdCallTime(view.activity);
            view.getAd();
        }
    }

    void onLoaded() {
        if (adListener != null) {
            adListener.onAdLoadedListener();
        }
        // Each reported load schedules the next refresh.
        updateTimer();
    }

    void onClick(String url) {
        // A null or empty URL still reports the click but opens nothing.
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
            // A null or empty server message is replaced by a fixed text, so the listener never
            // receives an empty string.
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
        // Checking for the id first keeps a repeated getAd from adding a second placeholder.
        if (content != null && content.findViewById(PLACEHOLDER_ID) == null) {
            ImageView placeholder = new ImageView(activity);
            placeholder.setId(PLACEHOLDER_ID);
            placeholder.setBackgroundColor(Color.LTGRAY);
            // The side is 24 density-independent pixels: at density 2.0 that is 48 px, truncated
            // to an int.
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
        // Example: a next call time 30000 ms ahead gives a 30 s delay, while one already past
        // gives 0, so the refresh runs at once.
        long delay = Math.max(AdCache.getNext360AdCallTime(activity) - System.currentTimeMillis(), 0L);
        // Clearing first removes any refresh or play still queued, so a single refresh stays
        // pending.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new RefreshTask(this), delay);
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

    /*
     * Runnable that plays a cached video ad and notifies the listener.
     */
    static final class PlayCachedVideoTask implements Runnable {
        final AbstractAdView view;
        final String filePath;

        PlayCachedVideoTask(AbstractAdView view, String filePath){
            this.view = view;
            this.filePath = filePath;
        }

        /*
         * Clears the download failure flag, hands the local video path to the view
         * and reports the ad as loaded.
         * @see java.lang.Runnable#run()
         */
        @Override
        public final void run() {
            view.videoDownloadFailed = false;
            AbstractAdView.playVideo(view, filePath);
            if(view.adListener != null){
                // The load is reported straight away rather than on prepare, and this path does
                // not call updateTimer.
                view.adListener.onAdLoadedListener();
            }
        }
    }

    /**
     * Runnable that forwards to a deferred task of AbstractAdView.
     */
    static final class RefreshTask implements Runnable {
        final AbstractAdView view;

        RefreshTask(AbstractAdView view){
            this.view = view;
        }

        /**
         * @see java.lang.Runnable#run()
         */
        @Override
        public final void run() {
            // Goes through refresh, which does nothing once showing is false.
            AbstractAdView.refresh(view);
        }
    }

    /**
     * Callback that downloads a video ad into the "ap_video" folder
     * and hands the local file path over to the view.
     */
    static final class VideoDownloadCallback implements com.valvotro.fvzygjg128243.Callback<String> {
        final AbstractAdView view;
        String filePath;
        final String url;

        VideoDownloadCallback(AbstractAdView view,String url){
            this.view = view;
            this.url = url;
            // Stays empty unless onDone manages to prepare the folder.
            filePath= "";
        }

        /**
         * Receives the local path of the downloaded video, or null when the download failed.
         * A valid path is posted to the view, otherwise the view is marked as failed.
         */
        @Override
        public final void onSuccess(final String filePath) {
            try{
                // This runs on the download thread, so the play is posted to the main handler
                // rather than called here.
                if(filePath != null && !filePath.equals("")){
                    view.mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            AbstractAdView.playVideo(view, filePath);
                        }
                    });
                }else {
                    Logger.logError("Not able to download video");
                    view.videoDownloadFailed = true;
                }
            }catch(Exception e){
                Logger.logErrorWithThrowable("Error occured while download video", e);
                view.videoDownloadFailed = true;
            }
        }

        /**
         * Prepares an empty cache folder and starts the download thread.
         */
        @Override
        public final void onDone() {
            try{
                // recreate an empty video cache folder
                File d = Environment.getExternalStorageDirectory();
                File f = new File(d, "ap_video");
                if (f.exists() && f.isDirectory()) {
                    // The old folder is renamed to a time-stamped name before it is deleted, so
                    // ap_video can be recreated empty at once while the old contents are removed.
                    File destination = new File(f.getAbsolutePath() + System.currentTimeMillis());
                    f.renameTo(destination);
                    ValidationUtils.deleteRecursively(destination);
                    f.mkdirs();
                    this.filePath = f.getAbsolutePath();
                } else if (f.mkdirs()) {
                    this.filePath = f.getAbsolutePath();
                }
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            URL url = new URL(VideoDownloadCallback.this.url);
                            URLConnection ucon = url.openConnection();
                            // The 7000 ms limit applies to the connect and to each read, so a
                            // server that goes silent for 7 s ends the download instead of
                            // blocking this thread.
                            int timeOut = 7000;
                            ucon.setConnectTimeout(timeOut);
                            ucon.setReadTimeout(timeOut);

                            ucon.connect();
                            Logger.logInfo("Content-length: " + ucon.getContentLength());
                            InputStream is = ucon.getInputStream();

                            File f = new File(filePath, "ad_video.mp4");

                            try {
                                if (f.exists()) { // this should not happen
                                    f.delete();
                                }
                            } catch (Exception deleteError) {
                            }

                            // Both streams are closed however the copy ends.
                            try (is; FileOutputStream outstream = new FileOutputStream(f)) {
                            byte[] buffer = new byte[1024];
                            int read;

                            // Copies 1024 bytes at a time until read returns -1 at the end of the
                            // stream.
                            while ((read = is.read(buffer)) > 0) {
                                outstream.write(buffer, 0, read);
                            }
                            }
                            // The path is reported only after the try block above has closed both
                            // streams.
                            onSuccess(f.getAbsolutePath());
                            return;
                        }
                        catch (SocketTimeoutException t) {
                            Logger.logWarning("SocketTimeoutException Thrown: " + t.getMessage());
                        }
                        catch (MalformedURLException h) {
                            Logger.logWarning("MalformedURLException Thrown: " + h.getMessage());
                        }
                        catch (IOException e) {
                            Logger.logWarning("IOException Thrown: " + e.getMessage());
                        }
                        catch (Exception e) {
                            Logger.logWarning("Exception Thrown: " + e.getMessage());
                        }
                        // Every failure inside the thread falls through to onSuccess(null), which
                        // marks the download as failed.
                        onSuccess(null);
                    }
                }, "abs_dwn_video").start();
                // Returning here skips the onSuccess(null) below, which runs only when preparing
                // the folder or starting the thread threw.
                return;
            }catch(Exception exception){
                Logger.logWarning("Exception Thrown: " + exception.getMessage());
            }
            catch(Throwable throwable){
                Logger.logWarning("Throwable: " + throwable.getMessage());
            }
            //after failure call on success with null
            onSuccess(null);

        }
    }
}
