/*
 * Takes the AdActivity, a parsed VAST, its Handler and the media Uri, and stacks the video, a
 * spinner, a loading label and a hidden icon. show() must then be called to wire the player's
 * listeners and start preparing the video. Most later work is posted to the shared Handler, and
 * the nested task and callback classes reach straight into the layout's package-private fields.
 * Playback is polled every 500 ms for quartile events. On completion either the endcard WebView
 * takes over or the layout closes. trackingParams collects flags from the icon and endcard
 * actions, and every tracking request sent afterwards carries them.
 */
package com.valvotro.fvzygjg128243;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Plays a VAST video full screen in AdActivity: the loading view until the video is prepared,
 * the impression and the creative's tracking events (sent with trackingParams), the
 * click-through on a tap, a close control after the ad parameters' close delay, the creative's
 * icon on its timing, and, when the video completes, the companion as an endcard. Closing ends
 * the activity through AdActivity's handler (-3).
 */
@SuppressLint("ViewConstructor")
final class VpaidLayout extends FrameLayout {
    /**
     * Fixed id given to the video's close control in the activity's content frame. addClose checks
     * for it so it never adds a second control, and RemoveCloseTask looks it up by this id to
     * remove it.
     */
    static final int CLOSE_ID = 439759797;

    final AdActivity activity;
    /**
     * The shared Handler: playback polls, icon tasks, close-control tasks and the closing message
     * all go through it, and the nested tasks use it as well.
     */
    final Handler handler;
    VideoView videoView;
    /**
     * True from onPrepared until completion or close. checkProgress stops rescheduling itself once
     * it is false, and the icon click stops playback only while this flag or videoPaused is set.
     */
    boolean videoPlaying;
    boolean videoPaused;
    View loadingView;
    TextView loadingText;
    /**
     * The icon and endcard actions add name/value flags here. sendTracking appends every entry
     * present at that moment to each tracking URL, so a flag added twice is sent twice.
     */
    final List<NameValuePair> trackingParams = new ArrayList<NameValuePair>();
    /**
     * Set in the constructor and read for the close option, the close delay and the refresh times.
     * A creative without ad parameters gets one parsed from "{}".
     */
    XmlParser.AdParamsParser adConfig;
    XmlParser.Creative adParser;
    ImageView iconView;
    /**
     * Set when the icon download starts, cleared when the download yields no bitmap, and set again
     * when the bitmap is applied.
     */
    boolean iconReady;
    /**
     * Playback position, in whole seconds, at which ShowIconTask shows the icon. It stays 0 unless
     * the icon's offset contains a colon, and with 0 the icon shows as soon as its image is
     * placed.
     */
    long iconOffset;
    /**
     * How long the icon stays after it is shown, in milliseconds. A value of 0 leaves it shown.
     */
    long iconDuration;

    private final XmlParser vast;
    private final Uri video;
    private final AdListener adListener;
    private final ProgressDialog progressDialog;
    /**
     * Names of events already sent. track adds to this set first, so repeated polls never resend
     * an event.
     */
    private final Set<String> sentEvents = new HashSet<String>();
    /**
     * Set once by close. It stops polling, blocks a late close control, and makes further close
     * calls return at once.
     */
    private boolean closed;

    /**
     * Needs a VAST whose linear creative exists, as VastAdHandler.parse checks, because adParser
     * is used right away.
     */
    VpaidLayout(AdActivity activity, XmlParser parser, Handler handler, Uri video, AdListener adListener, ProgressDialog progressDialog) throws Exception {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        this.vast = parser;
        this.video = video;
        this.adListener = adListener;
        this.progressDialog = progressDialog;
        adParser = VastAdHandler.getLinearCreative(parser);
        adConfig = adParser.getAdParams() != null ? adParser.getAdParams() : new XmlParser.AdParamsParser("{}", false);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        // Children are added bottom to top, so the spinner, label and icon draw over the video.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        loadingView = new ProgressBar(activity);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingText = new TextView(activity);
        loadingText.setText("Loading...");
        loadingText.setTextColor(Color.WHITE);
        addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        // The icon starts hidden, and ApplyIconTask or ShowIconTask makes it visible once its
        // image is placed.
        iconView = new IconView(activity);
        iconView.setVisibility(View.GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    private AdListener listener() {
        // The listener passed in wins over the global one from AdConfig. Both may be absent, so
        // each caller checks for null.
        return adListener != null ? adListener : AdConfig.getAdListener();
    }

    void show() {
        // Call this once, after construction. Setting the URI below starts preparing the video,
        // which leads to onPrepared or to the error listener.
        videoView.setOnPreparedListener(player -> onPrepared());
        videoView.setOnCompletionListener(player -> onCompletion());
        // Returning true marks the error as handled, so VideoView does not go on to call the
        // completion listener. close then ends the ad.
        videoView.setOnErrorListener((player, what, extra) -> {
            if (listener() != null) {
                listener().onAdError("Video error " + what);
            }
            close();
            return true;
        });
        videoView.setOnTouchListener((view, event) -> {
            // Only ACTION_DOWN counts, so one tap gives one click rather than one per event of the
            // gesture. Returning true consumes every touch on the video.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onVideoClick();
            }
            return true;
        });
        videoView.setVideoURI(video);
        XmlParser.IconParser icon = adParser.getIconParser();
        // The icon is set up only when it has a static image URL.
        if (icon != null && icon.getStaticUrl() != null) {
            float density = getResources().getDisplayMetrics().density;
            // Icon sizes are in dp: a 30 by 20 icon at density 2.0 becomes 60 by 40 pixels, and
            // the int cast drops any fraction.
            iconView.setLayoutParams(new LayoutParams((int) (icon.getWidth() * density), (int) (icon.getHeight() * density),
                    Gravity.TOP | Gravity.START));
            // onDone starts the image download here, and the bitmap reaches the icon later through
            // ApplyIconTask.
            new IconDownloadCallback(this, icon.getIconClickThrough(), icon, icon.getOffset(), icon.getDuration(), icon.getStaticUrl()).onDone();
        }
    }

    private void onPrepared() {
        // The spinner and label are hidden through a posted task, while the dialog is dismissed
        // right away.
        handler.post(new HideLoadingTask(this));
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        videoView.start();
        // videoPlaying must be true before the first checkProgress runs, or the polling would stop
        // on its first pass.
        videoPlaying = true;
        // The impression is sent only when the VAST names one, and with the trackingParams
        // recorded so far.
        if (vast.getImpressionUrl() != null) {
            sendTracking(this, new String[]{vast.getImpressionUrl()});
        }
        // creativeView and start are sent once each, and track skips them when the creative has no
        // URLs for them.
        track("creativeView");
        track("start");
        if (listener() != null) {
            listener().onAdShowing();
        }
        // The first quartile check comes after 500 ms, and checkProgress then reschedules itself.
        handler.postDelayed(this::checkProgress, 500L);
        if (adConfig.isAddClose()) {
            // The close delay is passed to postDelayed, so it is taken as milliseconds.
            handler.postDelayed(this::addClose, adConfig.getCloseDelay());
        }
    }

    /** Sends the quartile events as playback passes them. */
    private void checkProgress() {
        // Returning without reposting is how the 500 ms loop ends.
        if (closed || !videoPlaying) {
            return;
        }
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        // A duration that is not positive skips the checks but keeps polling. With 20000 ms the
        // thresholds are 5000, 10000 and 15000 ms. A jump past several thresholds sends each of
        // them in one pass, in order, and track stops repeats.
        if (duration > 0) {
            if (position >= duration / 4) {
                track("firstQuartile");
            }
            if (position >= duration / 2) {
                track("midpoint");
            }
            if (position >= duration * 3 / 4) {
                track("thirdQuartile");
            }
        }
        handler.postDelayed(this::checkProgress, 500L);
    }

    /** Sends the creative's tracking of the event, once. */
    private void track(String event) {
        HashMap<String, Set<String>> events = adParser.getTrackingEventMap();
        // sentEvents.add runs first and returns false for a repeat, so an event counts as sent
        // even when the creative has no URLs for it.
        if (sentEvents.add(event) && events != null && events.get(event) != null) {
            sendTracking(this, events.get(event).toArray(new String[0]));
        }
    }

    private void onVideoClick() {
        String url = adParser.getVideoClickThrough();
        // Without a click-through URL a tap does nothing: no link opens, no tracking is sent and
        // the listener is not told.
        if (url == null || url.isEmpty()) {
            return;
        }
        IntentLauncher.openUrl(activity, url);
        List<HashMap<String, String>> clickTracking = adParser.getVideoClickTracking();
        if (clickTracking != null) {
            // Each click-tracking entry is a map, and its URL is read under the key that
            // XmlParser.Creative.decode returns. Each entry gets its own request thread.
            String key = XmlParser.Creative.decode(465, XmlParser.Creative.encodedBytes[102], XmlParser.Creative.encodedBytes[223]);
            for (HashMap<String, String> tracking : clickTracking) {
                sendTracking(this, new String[]{tracking.get(key)});
            }
        }
        if (listener() != null) {
            listener().onAdClickedListener();
        }
    }

    private void onCompletion() {
        // Cleared first so checkProgress stops, and complete is then sent once.
        videoPlaying = false;
        track("complete");
        // The video's close control is removed, because an endcard gets its own close control.
        handler.post(new RemoveCloseTask(this));
        XmlParser.CompanionAdParser companion = companion();
        // Without a companion there is no endcard, and the ad closes now.
        if (companion == null) {
            close();
            return;
        }
        EndcardWebView endcard = new EndcardWebView(this, companion);
        addView(endcard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (companion.getTrackingEventMap() != null) {
            // Sent as soon as the endcard is added, with the current trackingParams.
            sendTracking(this, companion.getTrackingEventMap().toArray(new String[0]));
        }
    }

    private XmlParser.CompanionAdParser companion() {
        HashMap<String, Object> creatives = vast.getCreatives();
        // Looks up the creatives under a first key from XmlParser.decode and falls back to a
        // second key. The result is null when neither key is present.
        Object companion = creatives.get(XmlParser.decode(XmlParser.encodedBytes[204], XmlParser.encodedBytes[77], 109));
        if (companion == null) {
            companion = creatives.get(XmlParser.decode(XmlParser.encodedBytes[10], -XmlParser.encodedBytes[291], 221));
        }
        return (XmlParser.CompanionAdParser) companion;
    }

    /** The close control, in the activity's content frame. */
    private void addClose() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The control goes into the activity's content frame rather than into this layout. It is
        // skipped after close, when there is no content frame, or when a view with CLOSE_ID is
        // already there.
        if (closed || content == null || content.findViewById(CLOSE_ID) != null) {
            return;
        }
        ImageView close = closeControl(activity, view -> close());
        close.setId(CLOSE_ID);
        // Width and height come from the layout params that closeControl set.
        content.addView(close, new FrameLayout.LayoutParams(close.getLayoutParams().width, close.getLayoutParams().height,
                Gravity.TOP | Gravity.END));
    }

    static ImageView closeControl(Context context, View.OnClickListener onClick) {
        ImageView close = new ImageView(context);
        // close.png is read as a class resource next to this class. If it is missing or unreadable
        // the error is ignored, and the control still takes clicks, only without an image.
        try (InputStream in = VpaidLayout.class.getResourceAsStream("close.png")) {
            close.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            Logger.ignoreError("No close image", e);
        }
        close.setContentDescription("Close");
        close.setOnClickListener(onClick);
        // The control is a 40 dp square, which at density 3.0 is 120 pixels.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        close.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return close;
    }

    private void close() {
        // Runs its steps at most once, whichever path reaches it first.
        if (closed) {
            return;
        }
        closed = true;
        videoPlaying = false;
        // Playback stops and the close control is removed before the handler message that ends the
        // activity is sent.
        videoView.stopPlayback();
        handler.post(new RemoveCloseTask(this));
        handler.sendEmptyMessage(-3);
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds. */
    static long parseTime(String time) {
        // Each colon-separated part is added after multiplying the running total by 60. For
        // example, "01:02:03.5" gives (1*60 + 2)*60 + 3.5 = 3723.5 s, which is returned as 3723500
        // ms. A part that is not a number throws NumberFormatException to the caller.
        String[] parts = time.trim().split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return Math.round(seconds * 1000);
    }

    /** Sends the tracking URLs with the tracking parameters recorded so far. */
    static void sendTracking(VpaidLayout layout, String[] urls) {
        // All URLs are built before any request is made, so a failure while encoding the
        // parameters sends none of them.
        String[] tracked = new String[urls.length];
        try {
            String query = AdEnvironment.encode(layout.trackingParams);
            for (int i = 0; i < urls.length; i++) {
                // With no parameters the URL is unchanged. Otherwise the query is joined with "&"
                // when the URL already has a "?", and with "?" when it does not.
                tracked[i] = query.isEmpty() ? urls[i] : urls[i] + (urls[i].contains("?") ? "&" : "?") + query;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Tracking not sent", e);
            return;
        }
        // Each call starts its own thread, and UrlFetchTask gets no callback here, so the
        // responses are not read by anyone.
        new Thread(new UrlFetchTask(ValidationUtils.getNetworkType(), tracked), "vast_tracking").start();
    }

    /** Hides the icon after its duration. */
    static void hideIconAfter(VpaidLayout layout, long duration) {
        // duration is in milliseconds, the unit iconDuration holds.
        layout.handler.postDelayed(new HideIconTask(layout), duration);
    }

    /** The next video ad may be fetched after that many seconds. */
    void scheduleRefresh(int seconds) {
        // Converts seconds to milliseconds, so 30 gives 30000, which is stored in AdCache for this
        // activity.
        AdCache.setNextVideoAdCallTime(activity, seconds * 1000L);
    }

    void closeEndcardAndRefresh(EndcardWebView endcard, int seconds) {
        // The endcard is removed and the refresh time is stored before close ends the activity.
        endcard.dismiss();
        scheduleRefresh(seconds);
        close();
    }

    /** The icon, shown on its timing (ShowIconTask) once its image is placed. */
    private final class IconView extends ImageView {
        IconView(Context context) {
            super(context);
        }

        @Override
        public void setImageBitmap(Bitmap bitmap) {
            // The image is set first, and the ShowIconTask posted after it then decides from the
            // timing whether to show the icon.
            super.setImageBitmap(bitmap);
            handler.post(new ShowIconTask(VpaidLayout.this));
        }
    }

    /**
     * The endcard: the companion's page, which can share text, open a link and close through the
     * JavaScript object "endcard". Each action lets the page know (its callback then does the
     * action) and is recorded as a tracking parameter with the companion's click tracking.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
    static final class EndcardWebView extends WebView {
        // Name under which Page is exposed to the page's JavaScript.
        static final String JS_INTERFACE = "endcard";
        // Calls the page's onEndcardAction only when the page defines it, so pages without that
        // function raise no script error. The callback runs in either case.
        static final String NOTIFY_PAGE = "typeof onEndcardAction == 'function' && onEndcardAction()";

        final VpaidLayout layout;
        private final XmlParser.CompanionAdParser companion;
        // Guards addClose, which both page callbacks can reach, possibly more than once.
        private boolean closeAdded;

        EndcardWebView(VpaidLayout layout, XmlParser.CompanionAdParser companion) {
            super(layout.getContext());
            this.layout = layout;
            this.companion = companion;
            // JavaScript must be enabled for the page to reach Page at all.
            getSettings().setJavaScriptEnabled(true);
            addJavascriptInterface(new Page(), JS_INTERFACE);
            setWebViewClient(new EndcardClient(this));
            // The HTML URL is tried first, then the iframe URL. Otherwise the static image is
            // shown inside a small HTML img tag.
            if (companion.getHtmlUrl() != null) {
                loadUrl(companion.getHtmlUrl());
            } else if (companion.getIframeUrl() != null) {
                loadUrl(companion.getIframeUrl());
            } else {
                loadDataWithBaseURL(null, "<img src=\"" + companion.getStaticUrl() + "\"/>", "text/html", "UTF-8", null);
            }
        }

        void dismiss() {
            // Loading stops before the view is removed, and a view that is already detached is
            // left as it is.
            stopLoading();
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        void addClose() {
            if (!closeAdded) {
                closeAdded = true;
                // A tap on this control goes through CloseTask, the same path as the page's
                // close().
                ImageView close = closeControl(getContext(), view -> post(new CloseTask(this)));
                // WebView is an AbsoluteLayout, so these params pin the control at 0,0, the
                // top-left corner.
                addView(close, new AbsoluteLayout.LayoutParams(close.getLayoutParams().width, close.getLayoutParams().height, 0, 0));
            }
        }

        static void trackAction(EndcardWebView view, String parameter) {
            // The flag is added before sending, so these click-tracking requests and every later
            // one carry it.
            view.layout.trackingParams.add(new BasicNameValuePair(parameter, "1"));
            Set<String> clicks = view.companion.getCompanionClickTracking();
            if (clicks != null && !clicks.isEmpty()) {
                sendTracking(view.layout, clicks.toArray(new String[0]));
            }
        }

        final class Page {
            /**
             * JavaScript-interface methods are called on a WebView thread, not the UI thread, so
             * each action is posted to the view before evaluateJavascript is called.
             */
            @JavascriptInterface
            public void share(final String subject, final String text) {
                post(() -> evaluateJavascript(NOTIFY_PAGE, new ShareCallback(EndcardWebView.this, subject, text)));
            }

            @JavascriptInterface
            public void open(final String url) {
                post(() -> evaluateJavascript(NOTIFY_PAGE, new OpenCallback(EndcardWebView.this, url)));
            }

            @JavascriptInterface
            public void close() {
                // Closing skips the page notice and goes straight to CloseTask.
                post(new CloseTask(EndcardWebView.this));
            }
        }

        /**
         * Shares the text, then passes a string built from ENCODED to trackAction.
         */
        static final class ShareCallback
            implements ValueCallback
        {
            private static final byte[] ENCODED = {44, -57, -59, -16, -5, 14, 5, 6, -13, 18, 21, -22, -2};
            private static int seed = 110;
            final VpaidLayout.EndcardWebView view;
            final String subject;
            final String text;

            ShareCallback(VpaidLayout.EndcardWebView view, String subject, String text)
            {
                this.view = view;
                this.subject = subject;
                this.text = text;
            }

            @Override
            public final void onReceiveValue(Object value)
            {
                try
                {
                    int current = 101;
                    int step = 4;
                    int index = 0;
                    // The share happens first, whatever value the page returned. The tracking
                    // parameter is built and recorded only after it, and a throw in either step
                    // ends in the catch.
                    IntentLauncher.shareText(this.view.getContext(), this.subject, this.text);
                    VpaidLayout.EndcardWebView view = this.view;
                    byte[] encoded = ENCODED;
                    byte[] decoded = new byte[10];
                    int position;
                    if (encoded == null)
                    {
                        position = 4;
                        current = -step + current + 4;
                        position++;
                    }
                    else
                    {
                        position = 4;
                    }
                    // builds the string from the encoded bytes
                    while (true)
                    {
                        // Each pass writes the current value, then derives the next one from it
                        // and the next ENCODED entry, starting at index 4. The loop ends after
                        // writing decoded[9], the tenth byte.
                        decoded[index] = (byte)current;
                        if (index == 9)
                        {
                            // new String(bytes, 0) turns each byte into a char's low 8 bits with a
                            // zero high byte.
                            VpaidLayout.EndcardWebView.trackAction(view, new String(decoded, 0).intern());
                            return;
                        }
                        index++;
                        current = -encoded[position] + current + 4;
                        position++;
                    }
                }
                catch (Exception e)
                {
                    // Any failure, including one while sharing, removes the endcard, but the ad
                    // itself is not closed here.
                    Logger.logWarningWithThrowable("Exception", e);
                    this.view.dismiss();
                }
            }
        }

        static final class OpenCallback
            implements ValueCallback
        {
            private static final byte[] ENCODED = {12, -98, -45, 80, -10, 9, 0, 1, -18, 13, 32, -31, -12, -1};
            private static int seed = 69;
            final VpaidLayout.EndcardWebView view;
            final String url;

            OpenCallback(VpaidLayout.EndcardWebView view, String url)
            {
                this.view = view;
                this.url = url;
            }

            @Override
            public final void onReceiveValue(Object value)
            {
                try
                {
                    // The link is opened first, and only then is the parameter built and recorded.
                    IntentLauncher.openUrl(this.view.getContext(), this.url);
                    VpaidLayout.EndcardWebView view = this.view;
                    byte offsetSeed = ENCODED[13];
                    byte lengthSeed = ENCODED[6];
                    // The output length, the starting value and the read position are all derived
                    // from entries 6 and 13 of ENCODED.
                    int length = lengthSeed * 4 + 11;
                    byte[] encoded = ENCODED;
                    int offset = offsetSeed + 4;
                    int current = 101 - lengthSeed * 2;
                    byte[] decoded = new byte[length];
                    int last = length - 1;
                    int index;
                    if (encoded == null)
                    {
                        index = 0;
                        current = -current + last - 1;
                    }
                    else
                    {
                        index = 0;
                    }
                    // builds the string from the encoded bytes
                    while (true)
                    {
                        // Reads ENCODED from one past the starting offset onward, subtracting each
                        // entry and 1 from the running value. The loop stops once the last slot is
                        // written.
                        decoded[index] = (byte)current;
                        if (index == last)
                        {
                            VpaidLayout.EndcardWebView.trackAction(view, new String(decoded, 0).intern());
                            return;
                        }
                        index++;
                        offset++;
                        current = -encoded[offset] + current - 1;
                    }
                }
                catch (Exception e)
                {
                    // A failure removes the endcard after logging, without closing the ad.
                    Logger.logWarningWithThrowable("Exception", e);
                    this.view.dismiss();
                }
            }
        }

        static final class CloseTask
            implements Runnable
        {
            private static final byte[] ENCODED = {95, 20, -123, -80, -5, 14, 5, 6, -13, 18, 37, -37, 1, 0, 18};
            private static int seed = 237;
            final VpaidLayout.EndcardWebView view;

            CloseTask(VpaidLayout.EndcardWebView view)
            {
                this.view = view;
            }

            @Override
            public final void run()
            {
                try
                {
                    this.view.stopLoading();
                    byte shift;
                    // ENCODED[13] is read once into shift and used for all three decode arguments.
                    // The flag is recorded without sending any request, so only tracking sent
                    // afterwards can carry it.
                    this.view.layout.trackingParams.add(new BasicNameValuePair(decode(shift = ENCODED[13], shift, shift).intern(), "1"));
                    // The ad parameters' close refresh time becomes the seconds passed to
                    // scheduleRefresh before the layout closes.
                    this.view.layout.closeEndcardAndRefresh(this.view, this.view.layout.adConfig.getCloseRefreshTime());
                }
                catch (Exception e)
                {
                }
            }

            // builds a string from the encoded bytes
            private static String decode(int valueSeed, int lengthSeed, int offsetSeed)
            {
                // The three arguments only shape the walk: the output length, the first ENCODED
                // index read, and the starting value.
                int length = lengthSeed * 2 + 12;
                int offset = 3 - offsetSeed * 3;
                int current = 101 - valueSeed * 4;
                byte[] encoded = ENCODED;
                byte[] decoded = new byte[length];
                int last = length - 1;
                int index;
                if (encoded == null)
                {
                    index = 0;
                    current = -last + offset + 4;
                }
                else
                {
                    index = 0;
                }
                while (true)
                {
                    decoded[index] = (byte)current;
                    // offset moves before the end test, so each later value reads the entry after
                    // the previous one.
                    offset++;
                    if (index == last)
                        return new String(decoded, 0);
                    index++;
                    current = -encoded[offset] + current + 4;
                }
            }
        }

        /**
         * The endcard's page client: its close control comes after the ad parameters' close delay once
         * the page has finished, and at once when the page fails.
         */
        static final class EndcardClient extends WebViewClient {
            final VpaidLayout.EndcardWebView endcard;

            EndcardClient(VpaidLayout.EndcardWebView view) {
                this.endcard = view;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The close delay is in milliseconds, and each onPageFinished posts another
                // AddCloseTask. The closeAdded guard keeps the endcard to one control.
                endcard.postDelayed(new AddCloseTask(this), endcard.layout.adConfig.getCloseDelay());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load posts the close control without waiting for the delay.
                endcard.post(new AddCloseTask(this));
            }
        }

        static final class AddCloseTask
            implements Runnable
        {
            final EndcardClient client;

            AddCloseTask(EndcardClient outer)
            {
                this.client = outer;
            }

            @Override
            public final void run()
            {
                this.client.endcard.addClose();
            }
        }
    }

    static final class RemoveCloseTask
        implements Runnable
    {
        final VpaidLayout layout;

        RemoveCloseTask(VpaidLayout layout)
        {
            this.layout = layout;
        }

        @Override
        public final void run()
        {
            try
            {
                // Looks in the activity's content frame, where addClose put the control. Nothing
                // happens when the control is absent, and failures are only logged.
                FrameLayout contentFrame = (FrameLayout)this.layout.activity.findViewById(android.R.id.content);
                if (contentFrame != null)
                {
                    // id under which the close button was added to the content frame
                    ImageView closeButton = (ImageView)contentFrame.findViewById(CLOSE_ID);
                    if (closeButton != null)
                        contentFrame.removeView(closeButton);
                }
            }
            catch (Exception e)
            {
                Logger.ignoreError("RemoveClose error", e);
            }
        }
    }

    static final class IconDownloadCallback
        implements ImageDownloadCallback
    {
        final VpaidLayout layout;
        final String clickUrl;
        final XmlParser.IconParser iconParser;
        final String offset;
        final String duration;
        final String url;

        IconDownloadCallback(VpaidLayout layout, String clickUrl, XmlParser.IconParser iconParser, String offset, String duration, String url)
        {
            this.layout = layout;
            this.clickUrl = clickUrl;
            this.iconParser = iconParser;
            this.offset = offset;
            this.duration = duration;
            this.url = url;
        }

        @Override
        public final void onDone()
        {
            // Marked ready as soon as the download starts, and onImageLoaded clears the flag when
            // no bitmap arrives.
            this.layout.iconReady = true;
            // ImageDownloadTask later calls onImageLoaded with its result.
            new ImageDownloadTask(this.url, this).execute(new Void[0]);
        }

        @Override
        public final void onImageLoaded(Object result)
        {
            Bitmap bitmap = (Bitmap)result;
            try
            {
                // A bitmap is handed to ApplyIconTask through the layout's handler. Null clears
                // iconReady, and nothing is shown.
                if (bitmap != null)
                {
                    this.layout.handler.post(new ApplyIconTask(this, bitmap));
                    return;
                }
                this.layout.iconReady = false;
                return;
            }
            catch (Exception e)
            {
                Logger.ignoreError("FormatIcon issue", e);
            }
        }
    }

    static final class ApplyIconTask
        implements Runnable
    {
        final IconDownloadCallback download;
        final Bitmap bitmap;

        ApplyIconTask(IconDownloadCallback outer, Bitmap bitmap)
        {
            this.download = outer;
            this.bitmap = bitmap;
        }

        @Override
        public final void run()
        {
            try
            {
                // The click listener is set only for a non-empty click-through URL, and otherwise
                // the icon has no click action.
                if ((this.download.clickUrl != null) && (!this.download.clickUrl.isEmpty()))
                    this.download.layout.iconView.setOnClickListener(new IconClickListener(this));
                // IconView's setImageBitmap posts ShowIconTask. This task runs on that same
                // handler, so ShowIconTask runs only after it returns and sees the offset and
                // duration set below.
                this.download.layout.iconView.setImageBitmap(this.bitmap);
                this.download.layout.iconReady = true;
                // With an offset the icon is not shown here; ShowIconTask shows it once playback reaches
                // the offset.
                if ((this.download.offset != null) && (this.download.offset.contains(":")))
                {
                    // the offset is kept in seconds
                    this.download.layout.iconOffset = (VpaidLayout.parseTime(this.download.offset) / 1000L);
                    // For example, offset "00:00:10" and duration "00:00:05" give iconOffset 10
                    // and iconDuration 5000.
                    if ((this.download.duration != null) && (this.download.duration.contains(":")))
                        this.download.layout.iconDuration = VpaidLayout.parseTime(this.download.duration);
                }
                else if ((this.download.duration != null) && (this.download.duration.contains(":")))
                {
                    try
                    {
                        // With only a duration the icon is shown now, and ShowIconTask, seeing
                        // iconOffset 0, then starts the hide timer.
                        this.download.layout.iconView.setVisibility(View.VISIBLE);
                        this.download.layout.iconDuration = VpaidLayout.parseTime(this.download.duration);
                    }
                    catch (Exception e)
                    {
                        Logger.ignoreError("Exception in icon time delay: duration", e);
                    }
                }
                else
                {
                    // Without an offset or duration the icon is shown and never hidden by a timer.
                    this.download.layout.iconView.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                Logger.ignoreError("Exception in icon time delay", e);
            }
        }
    }

    static final class IconClickListener
        implements View.OnClickListener
    {
        final ApplyIconTask iconTask;

        IconClickListener(ApplyIconTask outer)
        {
            this.iconTask = outer;
        }

        @Override
        public final void onClick(View view)
        {
            try
            {
                // Opens the icon's click-through first, then adds the iconClick flag before
                // sending the icon's click tracking, so those requests carry it.
                IntentLauncher.openUrl(this.iconTask.download.layout.activity, this.iconTask.download.clickUrl);
                Set<String> iconClickTracking = this.iconTask.download.iconParser.getIconClickTracking();
                if ((iconClickTracking != null) && (!iconClickTracking.isEmpty()))
                {
                    String[] urls = new String[iconClickTracking.size()];
                    iconClickTracking.toArray(urls);
                    Logger.logInfo("Sending icon click tracking: ");
                    this.iconTask.download.layout.trackingParams.add(new BasicNameValuePair("iconClick", "1"));
                    VpaidLayout.sendTracking(this.iconTask.download.layout, urls);
                }
            }
            catch (Exception e)
            {
                Logger.logError("Icon clicked failed:" + e.getMessage());
            }
            // This runs after the catch, so playback stops even when opening the link or tracking
            // failed. The next video fetch is then deferred by the click refresh time.
            if ((this.iconTask.download.layout.videoView != null) && ((this.iconTask.download.layout.videoPlaying) || (this.iconTask.download.layout.videoPaused)))
                this.iconTask.download.layout.videoView.stopPlayback();
            this.iconTask.download.layout.scheduleRefresh(this.iconTask.download.layout.adConfig.getClickRefreshTime());
        }
    }

    static final class HideLoadingTask
        implements Runnable
    {
        final VpaidLayout layout;

        HideLoadingTask(VpaidLayout layout)
        {
            this.layout = layout;
        }

        @Override
        public final void run()
        {
            try
            {
                // Failures are ignored.
                this.layout.loadingView.setVisibility(View.GONE);
                this.layout.loadingText.setVisibility(View.GONE);
                return;
            }
            catch (Exception e)
            {
            }
        }
    }

    static final class HideIconTask
        implements Runnable
    {
        final VpaidLayout layout;

        HideIconTask(VpaidLayout layout)
        {
            this.layout = layout;
        }

        @Override
        public final void run()
        {
            // The icon may not exist yet.
            if (this.layout.iconView != null)
                this.layout.iconView.setVisibility(View.GONE);
        }
    }

    static final class ShowIconTask
        implements Runnable
    {
        final VpaidLayout layout;

        ShowIconTask(VpaidLayout layout)
        {
            this.layout = layout;
        }

        @Override
        public final void run()
        {
            try
            {
                // Integer division gives whole seconds: at 4500 ms the position is 4, so an
                // iconOffset of 5 waits, and this task reposts itself after 1000 ms.
                long positionSeconds = this.layout.videoView.getCurrentPosition() / 1000;
                if (this.layout.iconOffset <= positionSeconds)
                {
                    this.layout.iconView.setVisibility(View.VISIBLE);
                    // The iconView flag is recorded before the view tracking is sent, so those
                    // requests carry it.
                    this.layout.trackingParams.add(new BasicNameValuePair("iconView", "1"));
                    Set<String> iconViewTracking = this.layout.adParser.getIconParser().getIconViewTracking();
                    if ((iconViewTracking != null) && (!iconViewTracking.isEmpty()))
                    {
                        String[] urls = new String[iconViewTracking.size()];
                        iconViewTracking.toArray(urls);
                        Logger.logInfo("Sending icon view tracking: ");
                        VpaidLayout.sendTracking(this.layout, urls);
                    }
                    if (this.layout.iconDuration > 0L)
                        VpaidLayout.hideIconAfter(this.layout, this.layout.iconDuration);
                    // Drops any pending post of this same task, so it does not show and track the
                    // icon a second time.
                    this.layout.handler.removeCallbacks(this);
                    return;
                }
                // check again in a second until the icon offset is reached
                this.layout.handler.postDelayed(this, 1000L);
                return;
            }
            catch (Exception e)
            {
                // An exception ends the retries, since the repost happens only on the normal path.
                Logger.ignoreError("applyIconOffset", e);
            }
        }
    }
}
