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
import android.webkit.WebView;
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
    static final int CLOSE_ID = 439759797;

    final AdActivity activity;
    final Handler handler;
    VideoView videoView;
    boolean videoPlaying;
    boolean videoPaused;
    View loadingView;
    TextView loadingText;
    final List<NameValuePair> trackingParams = new ArrayList<NameValuePair>();
    XmlParser.AdParamsParser adConfig;
    XmlParser.Creative adParser;
    ImageView iconView;
    boolean iconReady;
    long iconOffset;
    long iconDuration;

    private final XmlParser vast;
    private final Uri video;
    private final AdListener adListener;
    private final ProgressDialog progressDialog;
    private final Set<String> sentEvents = new HashSet<String>();
    private boolean closed;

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
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        loadingView = new ProgressBar(activity);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingText = new TextView(activity);
        loadingText.setText("Loading...");
        loadingText.setTextColor(Color.WHITE);
        addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        iconView = new IconView(activity);
        iconView.setVisibility(View.GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    private AdListener listener() {
        return adListener != null ? adListener : AdConfig.getAdListener();
    }

    void show() {
        videoView.setOnPreparedListener(player -> onPrepared());
        videoView.setOnCompletionListener(player -> onCompletion());
        videoView.setOnErrorListener((player, what, extra) -> {
            if (listener() != null) {
                listener().onAdError("Video error " + what);
            }
            close();
            return true;
        });
        videoView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onVideoClick();
            }
            return true;
        });
        videoView.setVideoURI(video);
        XmlParser.IconParser icon = adParser.getIconParser();
        if (icon != null && icon.getStaticUrl() != null) {
            float density = getResources().getDisplayMetrics().density;
            iconView.setLayoutParams(new LayoutParams((int) (icon.getWidth() * density), (int) (icon.getHeight() * density),
                    Gravity.TOP | Gravity.START));
            new VpaidLayout$6(this, icon.getIconClickThrough(), icon, icon.getOffset(), icon.getDuration(), icon.getStaticUrl()).onDone();
        }
    }

    private void onPrepared() {
        handler.post(new VpaidLayout$7(this));
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        videoView.start();
        videoPlaying = true;
        if (vast.getImpressionUrl() != null) {
            access$6400(this, new String[]{vast.getImpressionUrl()});
        }
        track("creativeView");
        track("start");
        if (listener() != null) {
            listener().onAdShowing();
        }
        handler.postDelayed(this::checkProgress, 500L);
        if (adConfig.isAddClose()) {
            handler.postDelayed(this::addClose, adConfig.getCloseDelay());
        }
    }

    /** Sends the quartile events as playback passes them. */
    private void checkProgress() {
        if (closed || !videoPlaying) {
            return;
        }
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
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
        if (sentEvents.add(event) && events != null && events.get(event) != null) {
            access$6400(this, events.get(event).toArray(new String[0]));
        }
    }

    private void onVideoClick() {
        String url = adParser.getVideoClickThrough();
        if (url == null || url.isEmpty()) {
            return;
        }
        IntentLauncher.openUrl(activity, url);
        List<HashMap<String, String>> clickTracking = adParser.getVideoClickTracking();
        if (clickTracking != null) {
            String key = XmlParser.Creative.decode(465, XmlParser.Creative.encodedBytes[102], XmlParser.Creative.encodedBytes[223]);
            for (HashMap<String, String> tracking : clickTracking) {
                access$6400(this, new String[]{tracking.get(key)});
            }
        }
        if (listener() != null) {
            listener().onAdClickedListener();
        }
    }

    private void onCompletion() {
        videoPlaying = false;
        track("complete");
        handler.post(new VpaidLayout$2(this));
        XmlParser.CompanionAdParser companion = companion();
        if (companion == null) {
            close();
            return;
        }
        EndcardWebView endcard = new EndcardWebView(this, companion);
        addView(endcard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (companion.getTrackingEventMap() != null) {
            access$6400(this, companion.getTrackingEventMap().toArray(new String[0]));
        }
    }

    private XmlParser.CompanionAdParser companion() {
        HashMap<String, Object> creatives = vast.getCreatives();
        Object companion = creatives.get(XmlParser.decode(XmlParser.encodedBytes[204], XmlParser.encodedBytes[77], 109));
        if (companion == null) {
            companion = creatives.get(XmlParser.decode(XmlParser.encodedBytes[10], -XmlParser.encodedBytes[291], 221));
        }
        return (XmlParser.CompanionAdParser) companion;
    }

    /** The close control, in the activity's content frame. */
    private void addClose() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (closed || content == null || content.findViewById(CLOSE_ID) != null) {
            return;
        }
        ImageView close = closeControl(activity, view -> close());
        close.setId(CLOSE_ID);
        content.addView(close, new FrameLayout.LayoutParams(close.getLayoutParams().width, close.getLayoutParams().height,
                Gravity.TOP | Gravity.END));
    }

    static ImageView closeControl(Context context, View.OnClickListener onClick) {
        ImageView close = new ImageView(context);
        try (InputStream in = VpaidLayout.class.getResourceAsStream("close.png")) {
            close.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            Logger.ignoreError("No close image", e);
        }
        close.setContentDescription("Close");
        close.setOnClickListener(onClick);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        close.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return close;
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        videoPlaying = false;
        videoView.stopPlayback();
        handler.post(new VpaidLayout$2(this));
        handler.sendEmptyMessage(-3);
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds. */
    static long parseTime(String time) {
        String[] parts = time.trim().split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return Math.round(seconds * 1000);
    }

    /** Sends the tracking URLs with the tracking parameters recorded so far. */
    static void access$6400(VpaidLayout layout, String[] urls) {
        String[] tracked = new String[urls.length];
        try {
            String query = AdEnvironment.encode(layout.trackingParams);
            for (int i = 0; i < urls.length; i++) {
                tracked[i] = query.isEmpty() ? urls[i] : urls[i] + (urls[i].contains("?") ? "&" : "?") + query;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Tracking not sent", e);
            return;
        }
        new Thread(new UrlFetchTask(ValidationUtils.getNetworkType(), tracked), "vast_tracking").start();
    }

    /** Hides the icon after its duration. */
    static void access$6900(VpaidLayout layout, long duration) {
        layout.handler.postDelayed(new VpaidLayout$8(layout), duration);
    }

    /** The next video ad may be fetched after that many seconds. */
    void scheduleRefresh(int seconds) {
        AdCache.setNextVideoAdCallTime(activity, seconds * 1000L);
    }

    void closeEndcardAndRefresh(EndcardWebView endcard, int seconds) {
        endcard.dismiss();
        scheduleRefresh(seconds);
        close();
    }

    /** The icon, shown on its timing (VpaidLayout$9) once its image is placed. */
    private final class IconView extends ImageView {
        IconView(Context context) {
            super(context);
        }

        @Override
        public void setImageBitmap(Bitmap bitmap) {
            super.setImageBitmap(bitmap);
            handler.post(new VpaidLayout$9(VpaidLayout.this));
        }
    }

    /**
     * The endcard: the companion's page, which can share text, open a link and close through the
     * JavaScript object "endcard". Each action lets the page know (its callback then does the
     * action) and is recorded as a tracking parameter with the companion's click tracking.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
    static final class EndcardWebView extends WebView {
        static final String JS_INTERFACE = "endcard";
        static final String NOTIFY_PAGE = "typeof onEndcardAction == 'function' && onEndcardAction()";

        final VpaidLayout this$0;
        private final XmlParser.CompanionAdParser companion;
        private boolean closeAdded;

        EndcardWebView(VpaidLayout layout, XmlParser.CompanionAdParser companion) {
            super(layout.getContext());
            this$0 = layout;
            this.companion = companion;
            getSettings().setJavaScriptEnabled(true);
            addJavascriptInterface(new Page(), JS_INTERFACE);
            setWebViewClient(new VpaidLayout$EndcardWebView$9(this));
            if (companion.getHtmlUrl() != null) {
                loadUrl(companion.getHtmlUrl());
            } else if (companion.getIframeUrl() != null) {
                loadUrl(companion.getIframeUrl());
            } else {
                loadDataWithBaseURL(null, "<img src=\"" + companion.getStaticUrl() + "\"/>", "text/html", "UTF-8", null);
            }
        }

        void dismiss() {
            stopLoading();
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        void addClose() {
            if (!closeAdded) {
                closeAdded = true;
                ImageView close = closeControl(getContext(), view -> post(new VpaidLayout$EndcardWebView$8(this)));
                addView(close, new AbsoluteLayout.LayoutParams(close.getLayoutParams().width, close.getLayoutParams().height, 0, 0));
            }
        }

        static void access$6600(EndcardWebView view, String parameter) {
            view.this$0.trackingParams.add(new BasicNameValuePair(parameter, "1"));
            Set<String> clicks = view.companion.getCompanionClickTracking();
            if (clicks != null && !clicks.isEmpty()) {
                access$6400(view.this$0, clicks.toArray(new String[0]));
            }
        }

        final class Page {
            @JavascriptInterface
            public void share(final String subject, final String text) {
                post(() -> evaluateJavascript(NOTIFY_PAGE, new VpaidLayout$EndcardWebView$4(EndcardWebView.this, subject, text)));
            }

            @JavascriptInterface
            public void open(final String url) {
                post(() -> evaluateJavascript(NOTIFY_PAGE, new VpaidLayout$EndcardWebView$5(EndcardWebView.this, url)));
            }

            @JavascriptInterface
            public void close() {
                post(new VpaidLayout$EndcardWebView$8(EndcardWebView.this));
            }
        }
    }
}
