/*
 * Loads a banner from the ad server, swaps it in over the shown one and keeps refreshing it.
 * loadAd marks the view running and calls getAd, which starts a background request whose answer
 * comes back through onResult. parseAd then either builds an ImageBanner, or downloads the
 * rich-media script on its own thread and posts a LoadRichMediaTask back to the main-looper
 * handler. A new banner waits in pendingBanner until its page finishes, and then showPendingBanner
 * makes it currentBanner. A one-second tick on the same handler requests again once canFetchAd is
 * set and REFRESH_AD seconds have passed; stopAd clears the running flag, the handler's queue and
 * the views.
 */
package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A banner that fetches its ad from the ad server and shows it: image and text banners through
 * ImageBanner, rich-media banners (when showMRinInApp allows them) as markup with the downloaded
 * rich-media script. A new banner replaces the shown one, and the banner refreshes every
 * REFRESH_AD seconds while it is attached.
 *
 * The banner answer holds status, message, banner_type, markup (rich media) and the fields that
 * AdData reads.
 */
public class AdView extends AdViewBase implements BackgroundRequest<String> {
    /** ImageBanner's messages: 0 its page has finished, 8 it failed. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showPendingBanner();
            } else if (msg.what == 8 && pendingBanner != null) {
                removeView(pendingBanner);
                pendingBanner = null;
            }
        }
    };
    /**
     * Events are posted to the main looper, so the host hears them on the UI thread whichever
     * thread raised them.
     */
    final HandlerAdListener messageHandler = new HandlerAdListener(new Handler(Looper.getMainLooper()));
    /**
     * False while a request is out; the tick will not start another until onResult sets it back.
     */
    boolean canFetchAd = true;
    /**
     * Start of the latest request in milliseconds; a click sets it to 0 so the next tick finds the
     * banner overdue.
     */
    long lastAdfetchedTime;
    private AdData adData;
    /**
     * Markup of the last rich-media answer; loadRichMediaAd puts the stored script in front of it.
     */
    private String richMediaMarkup;
    /**
     * The banner on screen; only showPendingBanner replaces it.
     */
    private View currentBanner;
    /**
     * The banner still loading; cleared when it is shown, when it fails or when the ad stops.
     */
    private View pendingBanner;
    /**
     * Cleared by stopAd; late answers and late rich-media loads check it and do nothing.
     */
    private boolean running;
    private final Runnable timer = this::onTimer;
    /**
     * Handed to each ImageBanner; it runs removeOldBanners.
     */
    private final AnimationListener animationListener = this::removeOldBanners;

    public AdView(Activity activity) {
        super(activity);
    }

    @Override
    public void loadAd() {
        // A failure in init or in starting the request reaches the host as an ad error instead of
        // being thrown.
        try {
            init();
            // running must be set before getAd, so that updateTimer schedules the first tick.
            running = true;
            getAd();
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Banner not loaded", e);
            messageHandler.onAdError(e.getMessage());
        }
    }

    @Override
    public void stopAd() {
        running = false;
        // A null token removes every queued callback and message: the refresh tick, banner
        // messages and rich-media loads.
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        currentBanner = null;
        pendingBanner = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the ad, so a view that is attached again needs loadAd again.
        stopAd();
        super.onDetachedFromWindow();
    }

    @Override
    protected void init() throws Exception {
        AdEnvironment.init(getContext());
        Url.init(getContext());
    }

    @Override
    protected void getAd() {
        canFetchAd = false;
        lastAdfetchedTime = System.currentTimeMillis();
        messageHandler.onAdLoadingListener();
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("banner_type", bannerType));
        parameters.add(new BasicNameValuePair("placement_type", placementType));
        // Rich media is asked for only when canShowMR allows it.
        parameters.add(new BasicNameValuePair("rich_media", canShowMR ? "1" : "0"));
        parameters.add(new BasicNameValuePair("supports", ValidationUtils.collectEnvironmentStatus(getContext())));
        // Url.getUrl returns its fallback, null here, when the manifest has no ad_server setting.
        // The request runs on a thread named banner, with this view as the BackgroundRequest that
        // receives the answer.
        new Thread(new AdEnvironment(getContext(), this, parameters, Url.getUrl(Url.UrlKey.banner, null), 0L, true), "banner").start();
        // The tick is re-armed on each request. It keeps firing while canFetchAd is false and
        // fetches only after the answer has arrived.
        updateTimer();
    }

    /** The banner answer, or null when the server had none. */
    @Override
    public void onResult(String response) {
        // Set first so that any answer, even one dropped below, frees the tick for the next
        // request.
        canFetchAd = true;
        if (!running) {
            return;
        }
        try {
            if (response == null) {
                messageHandler.noAdListener();
                return;
            }
            JSONObject json = new JSONObject(response);
            int status = json.optInt("status");
            // Any status other than 200 is an error. dispatchError turns 204 into noAdListener;
            // otherwise it passes on the message, or for example "Error code: 500" when status 500
            // comes with an empty message.
            if (status != 200) {
                messageHandler.dispatchError(status, json.optString("message"));
                return;
            }
            parseAd(json, json.optString("banner_type"));
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Invalid banner answer", e);
            messageHandler.noAdListener();
        }
    }

    @Override
    public void start() {
        getAd();
    }

    @Override
    protected void parseAd(JSONObject json, String adType) {
        // Kept for the click URLs that a rich-media click reads later.
        adData = new AdData(json);
        // The resize happens before the type is checked, so a refused rich-media answer still sets
        // the view's size.
        resizeBanner(adType, getAdWidth(), getAdHeight());
        if (BANNER_TYPE_RICH_MEDIA.equals(adType)) {
            if (!canShowMR) {
                messageHandler.onAdError("Rich media banners are not enabled");
                return;
            }
            richMediaMarkup = json.optString("markup");
            // onDone fetches the script on a thread; however that ends, loadRichMediaAd then runs
            // on the handler.
            new MraidDownloadCallback(this).onDone();
        } else {
            loadBannerAd();
        }
    }

    @Override
    protected void resizeBanner(String type, int width, int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet placed in a parent has no params, and then its size is left as it is;
        // type is not used.
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override
    protected void loadBannerAd() {
        try {
            // The banner is added at once but is shown only when it sends message 0 to handler;
            // message 8 removes it.
            pendingBanner = new ImageBanner(getContext(), bannerWidth(), bannerHeight(), handler, adData,
                    animationListener, isTestMode, this);
            addView(pendingBanner);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Banner not shown", e);
            messageHandler.onAdError(e.getMessage());
        }
    }

    /** Shows the answer's markup with the rich-media script, if its download succeeded. */
    @Override
    protected void loadRichMediaAd() {
        // Drops a load posted by a download that finished after stopAd.
        if (!running) {
            return;
        }
        WebView richMedia = new WebView(getContext());
        richMedia.getSettings().setJavaScriptEnabled(true);
        richMedia.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished page makes this WebView the shown banner.
                showPendingBanner();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link the page follows opens outside the banner; returning true keeps the
                // WebView from loading it itself.
                IntentLauncher.openUrl(getContext(), url);
                String[] clickUrls = adData.getClickUrls();
                // Click URLs are fetched in the background, and never in test mode. They are
                // cleared afterwards, so later clicks on the same answer only open the link.
                if (clickUrls != null && clickUrls.length > 0 && !isTestMode) {
                    new Thread(new UrlFetchTask(ValidationUtils.getNetworkType(), clickUrls), "banner_click").start();
                }
                adData.setClickUrls(null);
                messageHandler.onAdClickedListener();
                canFetchAd = true;
                // With canFetchAd true and the start time at 0, the next tick treats the banner as
                // overdue and fetches a new one.
                lastAdfetchedTime = 0;
                return true;
            }
        });
        // The script stored by MraidDownloadTask goes in front of the markup; when no download has
        // succeeded it is null and is left out.
        String script = ValidationUtils.getChannelId();
        String page = (script == null ? "" : "<script>" + script + "</script>") + richMediaMarkup;
        pendingBanner = richMedia;
        addView(richMedia, new LayoutParams(getAdWidth(), getAdHeight()));
        // With a null base URL the page loads as about:blank.
        richMedia.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
    }

    /** The banner whose page has finished replaces the shown one, animated when set to. */
    private void showPendingBanner() {
        // Null when a message 0 arrives after the pending banner was already shown, removed or
        // stopped.
        if (pendingBanner == null) {
            return;
        }
        View old = currentBanner;
        currentBanner = pendingBanner;
        pendingBanner = null;
        // Either animation may be null, and then it is skipped.
        Animation in = createAnimation(false);
        if (in != null) {
            currentBanner.startAnimation(in);
        }
        Animation out = old == null ? null : createAnimation(true);
        if (out != null) {
            old.startAnimation(out);
        } else {
            // Without a leaving animation the old banner is removed at once; with one, it is left
            // in place here.
            removeOldBanners();
        }
        // Only banners other than ImageBanner, such as the rich-media WebView, report loaded here.
        if (!(currentBanner instanceof ImageBanner)) {
            messageHandler.onAdLoadedListener();
        }
    }

    private void removeOldBanners() {
        // Walks down from the last child, so removing one does not shift the children still to
        // visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != currentBanner && child != pendingBanner) {
                removeViewAt(i);
            }
        }
    }

    /** Checks every second whether the shown banner is due for a refresh. */
    @Override
    protected void updateTimer() {
        // Removing first keeps at most one tick queued, however often this is called.
        handler.removeCallbacks(timer);
        if (running) {
            handler.postDelayed(timer, 1000L);
        }
    }

    private void onTimer() {
        // Example: with REFRESH_AD at 30, a request started at 10 000 ms is repeated at the first
        // tick at or after 40 000 ms, provided its answer has come back.
        if (canFetchAd && System.currentTimeMillis() - lastAdfetchedTime >= REFRESH_AD * 1000L) {
            getAd();
        } else {
            updateTimer();
        }
    }

    private boolean isTablet() {
        // smallestScreenWidthDp does not change with rotation, so the banner size is the same in
        // both orientations.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private int bannerWidth() {
        // The medium rectangle has one size on phones and tablets alike.
        if (BANNER_TYPE_MEDIUM_RECTANGLE.equals(bannerType)) {
            return BANNER_MEDIUM_RECTANGLE_WIDTH;
        }
        return isTablet() ? BANNER_WIDTH_TABLET : BANNER_WIDTH_MOBILE;
    }

    private int bannerHeight() {
        if (BANNER_TYPE_MEDIUM_RECTANGLE.equals(bannerType)) {
            return BANNER_MEDIUM_RECTANGLE_HEIGHT;
        }
        return isTablet() ? BANNER_HEIGHT_TABLET : BANNER_HEIGHT_MOBILE;
    }

    @Override
    protected int getAdWidth() {
        // The sizes are in dp and are rounded to pixels; a width of 320 at density 1.5 gives 480
        // px.
        return Math.round(bannerWidth() * getResources().getDisplayMetrics().density);
    }

    @Override
    protected int getAdHeight() {
        return Math.round(bannerHeight() * getResources().getDisplayMetrics().density);
    }

    /**
     *
     * Callback for downloading mraid before the rich media ad is loaded.
     */
    static final class MraidDownloadCallback implements com.valvotro.fvzygjg128243.Callback {
        final AdView view;

        MraidDownloadCallback(AdView view) {
            this.view = view;
        }

        /**
         * Posts the rich media ad load to the view's handler.
         */
        @Override
        public final void onSuccess(Object result) {
            view.handler.post(new LoadRichMediaTask(this));
        }

        /**
         * Starts the thread that downloads mraid.
         */
        @Override
        public final void onDone() {
            try{
                Thread mraidthread = new Thread(new MraidDownloadTask(this), "mraid");
                mraidthread.setPriority(Thread.MAX_PRIORITY);
                mraidthread.start();
            }catch(Exception e){
                Logger.logWarningWithThrowable("Error while getting mraid: ", e);
                // If the thread cannot start, the ad still loads, with whatever script was stored
                // before.
                view.handler.post(new LoadRichMediaTask(this));
            }
        }
    }

    /**
     *
     * Runnable posted after the mraid download, which will inform the view to
     * load the rich media ad.
     */
    static final class LoadRichMediaTask implements Runnable {
        final MraidDownloadCallback owner;

        LoadRichMediaTask(MraidDownloadCallback owner){
            this.owner = owner;
        }

        /**
         * @see java.lang.Runnable#run()
         */
        @Override
        public final void run() {
            owner.view.loadRichMediaAd();
        }
    }

    /**
     *
     * Runnable that downloads mraid on its own thread.
     * Afterwards it posts the rich media ad load to the view's handler.
     */
    static final class MraidDownloadTask implements Runnable {
        /** Obfuscated string table read by {@link #decode(int, int, int)}. */
        private static final byte[] ENCODED_STRINGS = {44, -52, -101, 125, 36, 1, 45, -40, 42, -32, 4, 53, 37, -9, -38, 31, 39, 25, -53,
                32, 40, 12, -34, 50, -22, 50, -31, 24, 0, 55, 28, -39, 60, -42, -3, 39, 50, 4, -48, 51, 37, 12, -61, 43, 13,
                -10, 12, 42, -22, 8, 1, 13, -4};
        private static int stringSeed = 43;
        final MraidDownloadCallback owner;


        MraidDownloadTask(MraidDownloadCallback owner){
            this.owner = owner;
        }

        /**
         * Method of Runnable interface.
         * Downloads the mraid script and stores it; errors are logged and the
         * rich media ad is loaded anyway.
         * @see java.lang.Runnable#run()
         */
        @Override
        public final void run() {
            HttpURLConnection urlConnection = null;
            try {
                AdEnvironment.init(owner.view.getContext());
                Logger.logInfo("Getting mraid>>>>");
                // The address and the request method are both built from the string table by
                // decode.
                URL url = new URL(ValidationUtils.decodeBase64(
                        decode(ENCODED_STRINGS[28], ENCODED_STRINGS[5], ENCODED_STRINGS[5]).intern()));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(decode(ENCODED_STRINGS[5], ENCODED_STRINGS[28], ENCODED_STRINGS[28]).intern());
                // Connecting and reading each give up after 15 seconds.
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(15000);
                // Caching is off, so each download fetches the script afresh.
                urlConnection.setUseCaches(false);
                urlConnection.setDefaultUseCaches(false);
                urlConnection.connect();

                int statusCode = urlConnection.getResponseCode();

                if (statusCode ==  HttpURLConnection.HTTP_OK) {

                    InputStream inputStream = urlConnection.getInputStream();

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    // readLine drops line ends, so a newline is added after each line; the result
                    // is empty only when the body has no lines.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    String result = stringBuilder.toString();
                    if(null != result && !result.isEmpty()){
                        /* store the downloaded mraid */
                        ValidationUtils.setChannelId(result);
                        // Success posts the load and returns; the finally block still disconnects.
                        // Every other path logs and posts the load below, so the load is posted
                        // once either way.
                        owner.view.handler.post(new LoadRichMediaTask(owner));
                        return;
                    }else{
                        Logger.logWarning("Invalid js file.");
                    }

                }
                else {
                    // On a status other than 200 nothing is stored, and the ad loads with the
                    // earlier script, if there is one.
                    Logger.logInfo("Status Code: " + statusCode);
                    Logger.logInfo("HTTP Reason: " + urlConnection.getResponseMessage());
                }
            } catch (Exception e){
                Logger.logWarningWithThrowable("Error in native mraid: ", e);
            } finally {
                if(null != urlConnection){
                    urlConnection.disconnect();
                }
            }
            //fail once
            owner.view.handler.post(new LoadRichMediaTask(owner));
        }

        /**
         * Decodes an obfuscated string from {@link #ENCODED_STRINGS}.
         */
        private static String decode(int seed, int offset, int length) {
            byte[] data = ENCODED_STRINGS;
            int index = 51 - offset * 47;
            int size = length * 45 + 3;
            int value = 97 - seed * 26;
            byte[] bytes = new byte[size];
            int last = size - 1;
            int pos;
            if (data == null) {
                pos = 0;
                value = -value + index + 11;
                index++;
            } else {
                pos = 0;
            }
            while (true) {
                bytes[pos] = (byte) value;
                if (pos == last) {
                    return new String(bytes, 0);
                }
                pos++;
                value = -data[index] + value + 11;
                index++;
            }
        }
    }
}
