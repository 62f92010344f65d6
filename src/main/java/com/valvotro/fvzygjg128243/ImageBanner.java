/*
 * Shows one ad inside a WebView and turns user taps into click handling and tracking. The
 * constructor configures the WebView and installs a WebViewClient. It then loads either the ad's
 * content URL directly or markup built from AdData and the banner size. Page-finish and error
 * callbacks report to the Handler and AdListener and fire impression or error tracking. Touches
 * pass through dispatchTouchEvent, which either opens the ad's action itself or arms interceptNav
 * so the client catches the next navigation the page starts and routes it to handleClick.
 * handleClick and notifyClick open the destination, send click tracking and free the owning AdView
 * to fetch again, while fetchBanner sends per-event tracking URLs on background threads.
 */
package com.valvotro.fvzygjg128243;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * Holds per-banner state only; the byte table, maskBits and decodeString are static and shared by
 * every instance.
 */
final class ImageBanner extends WebView {

    /**
     * When true, clicks open their URL without a tracking redirect or click notification, and
     * fetchBanner returns before any network work.
     */
    private boolean testMode = false;

    private AdData adData;

    private AdListener adListener;

    private AdViewBase.AnimationListener animationListener;

    /**
     * Armed on a touch down for ads with a positive target type and disarmed by handleClick, so
     * only the first navigation after a touch, other than the content URL itself, counts as a
     * click.
     */
    private boolean interceptNav;

    private AdView adView;

    /**
     * Attach state kept for isAttached below API 19, where View.isAttachedToWindow is not
     * available.
     */
    private boolean attached;

    @SuppressLint("SetJavaScriptEnabled")
    public ImageBanner(Context context, final int width, int height, final Handler handler, AdData info, AdViewBase.AnimationListener animationListener, boolean testMode, AdView adView) throws Exception {
        super(context);

        try {
            // The listener is taken from the AdView before anything else is set; the WebViewClient
            // callbacks and notifyClick report through it.
            adListener = adView.messageHandler;
            this.testMode = testMode;
            this.animationListener = animationListener;
            this.adView = adView;
            adData = info;
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);

            // JavaScript is on for the ad markup, while file, content and cross-file URL access
            // and script-opened windows are off; the API checks guard setters that older platforms
            // lack.
            final WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setUseWideViewPort(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setAllowFileAccess(false);
            if (Build.VERSION.SDK_INT >= 11)/*honeycomb*/ {
                settings.setAllowContentAccess(false);
            }
            if (Build.VERSION.SDK_INT >= 16) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            // The plugin setter can be missing or throw on some platform levels, so any Throwable
            // here is swallowed and setup continues.
            try {
                if (Build.VERSION.SDK_INT >= 8) {
                    settings.setPluginState(WebSettings.PluginState.ON);
                }
            } catch (Throwable t) {
            }

            // 0 is fully transparent, so whatever is behind the banner shows through the areas the
            // ad leaves empty.
            setBackgroundColor(0);

            setWebViewClient(new WebViewClient() {

                @Override
                public void onLoadResource(WebView view, String url) {
                    // Every resource the page requests is checked, not just top-level navigations;
                    // once armed, the first request for anything other than the content URL is
                    // treated as the tap target and page loading is stopped.
                    if (interceptNav && !url.equals(adData.getContentUrl())) {
                        handleClick(url);
                        stopLoading();
                    } else {
                        super.onLoadResource(view, url);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Both branches return true, so the WebView never navigates on its own:
                    // non-click URLs are loaded again here in the same view.
                    if (interceptNav && !url.equals(adData.getContentUrl())) {
                        handleClick(url);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // A load error sends error tracking (code 89), then message 8 to the handler
                    // if there is one, then onAdError with the description.
                    fetchBanner(89);

                    if (handler != null) {
                        handler.sendEmptyMessage(8);
                        Logger.doNothing();
                    }
                    adListener.onAdError(description);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Message 0 tells the handler the page finished, before any tracking or
                    // listener call.
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                    try {
                        fetchBanner(14);
                        // Impression URLs are sent once: after the background fetch starts, the
                        // list is set to null, so a second page-finish for the same ad sends
                        // nothing.
                        if (adData.getImpressionUrls() != null && adData.getImpressionUrls().length > 0) {
                            String chargeUrls[] = adData.getImpressionUrls();
                            Runnable r = new UrlFetchTask(ValidationUtils.getNetworkType(), chargeUrls);
                            (new Thread(r, decodeString(95, 984,
                                    encodedStrings[70]))).start();
                            adData.setImpressionUrls((String[]) null);
                        }
                    } catch (Exception ex) {
                        Logger.logErrorWithThrowable(decodeString(encodedStrings[853], 295,
                                encodedStrings[821]), ex);
                    }
                    Logger.doNothing();
                    // Still reached when the impression step threw, because that exception is
                    // caught and only logged.
                    adListener.onAdLoadedListener();
                }
            });

            // Looks up by name a public method taking an int and a Paint and calls it with 1 and
            // null. Where that method does not exist, the lookup fails silently and the view keeps
            // its defaults; other failures are only printed.
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    Method m = getClass().getMethod(decodeString(105, 337,
                            encodedStrings[190]), int.class, Paint.class);
                    m.invoke(this, 1, null);
                } catch (NoSuchMethodException nsme) {
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sized from the AdView's ad dimensions, not from the width and height arguments.
            setLayoutParams(new FrameLayout.LayoutParams(this.adView.getAdWidth(), this.adView.getAdHeight()));

            // A positive target type selects a branch of the switch; zero or negative falls to the
            // format check, where a matching format gets the script page and any other format gets
            // the resource-path page.
            int target = adData.getTargetType();
            if (target > 0) {
                StringBuilder sb = new StringBuilder();
                switch (target) {
                    case 1:
                        // The content URL is wrapped between fixed fragments and loaded as markup
                        // with no base URL; case 3 builds exactly the same sequence.
                        loadDataWithBaseURL(null, sb.append(decodeString(encodedStrings[75], -encodedStrings[245],
                                encodedStrings[117]))
                                .append(decodeString(encodedStrings[75], 432,
                                        encodedStrings[639]))
                                .append(decodeString(encodedStrings[75], 904,
                                        encodedStrings[195]))
                                .append(decodeString(encodedStrings[75], 650,
                                        encodedStrings[104]))
                                .append(decodeString(encodedStrings[75], encodedStrings[26],
                                        encodedStrings[34]))
                                .append(adData.getContentUrl())
                                .append(decodeString(encodedStrings[75], 497,
                                        encodedStrings[34])).toString(),
                                decodeString(106, 586,
                                        encodedStrings[290]),
                                decodeString(encodedStrings[24], 578,
                                        encodedStrings[57]), null);

                        break;
                    case 2:
                        // Same leading fragments as case 1, but it omits case 1's fragment before
                        // the URL, joins the URL to its neighbours in one concatenation, and
                        // follows it with a different fragment.
                        loadDataWithBaseURL(null, sb.append(decodeString(encodedStrings[75], -encodedStrings[245],
                                encodedStrings[117]))
                                .append(decodeString(encodedStrings[75], 432,
                                        encodedStrings[639]))
                                .append(decodeString(encodedStrings[75], 904,
                                        encodedStrings[195]))
                                .append(decodeString(encodedStrings[75], 650,
                                        encodedStrings[104]) +
                                        adData.getContentUrl() + decodeString(encodedStrings[20], encodedStrings[821],
                                        encodedStrings[34]))
                                .append(decodeString(encodedStrings[75], 497,
                                        encodedStrings[34])).toString(), decodeString(106, 586, encodedStrings[290]), decodeString(encodedStrings[24], 578,
                                encodedStrings[57]), null);
                        break;
                    case 3:
                        loadDataWithBaseURL(null, sb.append(decodeString(encodedStrings[75], -encodedStrings[245],
                                encodedStrings[117]))
                                .append(decodeString(encodedStrings[75], 432,
                                        encodedStrings[639]))
                                .append(decodeString(encodedStrings[75], 904,
                                        encodedStrings[195]))
                                .append(decodeString(encodedStrings[75], 650,
                                        encodedStrings[104]))
                                .append(decodeString(encodedStrings[75], encodedStrings[26],
                                        encodedStrings[34]))
                                .append(adData.getContentUrl())
                                .append(decodeString(encodedStrings[75], 497,
                                        encodedStrings[34])).toString(), decodeString(106, 586, encodedStrings[290]),
                                decodeString(encodedStrings[24], 578,
                                        encodedStrings[57]), null);
                        break;
                    case 4:
                        // Only this case navigates to the content URL itself; a null or empty URL
                        // throws, and the outer catch turns that into a log entry and error
                        // tracking.
                        if (adData.getContentUrl() == null || adData.getContentUrl().isEmpty()) {
                            throw new NullPointerException(decodeString(encodedStrings[24], 220,
                                    encodedStrings[220]));
                        }
                        loadUrl(adData.getContentUrl());
                        break;
                    default:
                        // Any other positive type gets one fragment followed directly by the
                        // content URL, with no closing fragment.
                        loadDataWithBaseURL(null, sb.append(decodeString(encodedStrings[75], 650,
                                encodedStrings[104]))
                                .append(adData.getContentUrl()).toString(), decodeString(106, 586,
                                encodedStrings[290]),
                                decodeString(encodedStrings[24], 578,
                                        encodedStrings[57]), null);
                        break;
                }
            } else if (adData.getFormat().equals(decodeString(106, maskBits | 0x200,
                    encodedStrings[7]))) {
                // The page embeds the script source twice, the width and height arguments, the
                // resource path, the event name and callback name, and the element id twice.
                String html = decodeString(encodedStrings[75], 813,
                        encodedStrings[69]) +
                        adData.getScriptSource() + decodeString(encodedStrings[0], 589,
                        encodedStrings[7])
                        + decodeString(encodedStrings[75], encodedStrings[195],
                        encodedStrings[821])
                        + adData.getScriptSource() + decodeString(encodedStrings[0], encodedStrings[0] | 0x1c8,
                        encodedStrings[290]) + width + decodeString(encodedStrings[0], 140,
                        encodedStrings[77]) + height +
                        decodeString(encodedStrings[0], 326,
                                encodedStrings[34])
                        + decodeString(encodedStrings[75], 210,
                        encodedStrings[195])
                        + adData.getResourcePath() + decodeString(encodedStrings[40] - 1, 550,
                        encodedStrings[107])
                        + decodeString(encodedStrings[75], 605,
                        encodedStrings[128])
                        + adData.getElementId() + decodeString(encodedStrings[40] - 1, encodedStrings[180],
                        encodedStrings[57])
                        + adData.getEventName() + decodeString(encodedStrings[75], 918,
                        encodedStrings[26])
                        + decodeString(encodedStrings[75], encodedStrings[75] | 0x384,
                        -encodedStrings[711])
                        + adData.getElementId() + decodeString(encodedStrings[40] - 1, 484,
                        encodedStrings[20])
                        + adData.getCallbackName() + decodeString(encodedStrings[75], 266,
                        encodedStrings[128])
                        + decodeString(encodedStrings[75], encodedStrings[20],
                        encodedStrings[34]) + decodeString(encodedStrings[75], 497,
                        encodedStrings[34]);
                loadDataWithBaseURL(null, html, decodeString(106, 586,
                        encodedStrings[290]),
                        decodeString(encodedStrings[24], 578,
                                encodedStrings[57]), null);
            } else {
                // Markup is built from the resource path, then height, then width, and ends with
                // the same closing fragment as the target-type branches.
                StringBuilder sb = new StringBuilder();
                sb.append(decodeString(encodedStrings[75], 718,
                        -encodedStrings[185]))
                        .append(decodeString(encodedStrings[75], encodedStrings[109],
                                encodedStrings[77]))
                        .append(adData.getResourcePath())
                        .append(decodeString(maskBits & 0x58, (maskBits & 0x58) | 0x43,
                                encodedStrings[77]))
                        .append(height).append(decodeString(maskBits & 0x58, 544,
                                encodedStrings[290]))
                        .append(width).append(decodeString(maskBits & 0x58, 363,
                                encodedStrings[70]));
                loadDataWithBaseURL(null, sb.append(decodeString(encodedStrings[75], 497,
                        encodedStrings[34])).toString(), decodeString(106, 586,
                        encodedStrings[290]),
                        decodeString(encodedStrings[24], 578,
                                encodedStrings[57]), null);
            }
        } catch (Exception e) {
            // Any exception from setup or page assembly lands here: it is logged, error tracking
            // is sent, and the constructor returns normally.
            Logger.logErrorWithThrowable(decodeString(encodedStrings[853], 1037,
                    encodedStrings[559] - 1), e);
            fetchBanner(89);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Synchronized because both touch dispatch and WebViewClient callbacks reach it. interceptNav
     * is cleared first, so later resource loads pass through normally even if opening the URL
     * fails.
     */
    private synchronized void handleClick(String url) {
        interceptNav = false;
        String clickUrl = url;
        try {
            if (url != null && !url.equals("")) {
                Logger.debug(decodeString(encodedStrings[61], encodedStrings[61] | 0xb2,
                        encodedStrings[34]));
                // Test mode opens the URL and returns without any tracking or listener call.
                if (testMode) {
                    decodeString(encodedStrings[1], 536,
                            encodedStrings[51]);
                    Logger.doNothing();
                    IntentLauncher.openUrl(getContext(), clickUrl);
                } else if (adData.isDirectClick()) {
                    new StringBuilder().append(decodeString(encodedStrings[61], 398,
                            encodedStrings[34])).append(clickUrl);
                    Logger.doNothing();
                    IntentLauncher.openUrl(getContext(), clickUrl);
                    notifyClick(true);
                } else {
                    // Otherwise the target is URL-encoded and appended after the event-13 tracking
                    // URL and a fixed separator, so with tracking URL t and target u the opened
                    // address is t + separator + encode(u). The redirect string is built even when
                    // t is null, but it is used only when t is non-empty.
                    String encodedUrl = URLEncoder.encode(clickUrl, decodeString(encodedStrings[24], 578,
                            encodedStrings[57]));
                    String trackingUrl = adData.getTrackingUrl(13);
                    String redirectUrl = trackingUrl + decodeString(encodedStrings[821], 410,
                            encodedStrings[117]) + encodedUrl;
                    // Route the click through the tracking URL only when one is set
                    if (trackingUrl != null && !trackingUrl.equals("")) {
                        clickUrl = redirectUrl;
                    }
                    new StringBuilder().append(decodeString(encodedStrings[61], 398,
                            encodedStrings[34])).append(clickUrl);
                    Logger.doNothing();
                    IntentLauncher.openUrl(getContext(), clickUrl);
                    // The event-13 URL has just served as the redirect, so it is cleared, and
                    // notifyClick is told not to send it again through fetchBanner.
                    adData.clearTrackingUrl(13);
                    notifyClick(false);
                }
            } else {
                // A null or empty URL is only logged; no click is reported.
                Logger.error(decodeString(encodedStrings[61], 834,
                        encodedStrings[278]));
            }
        } catch (Exception e) {
            // Any failure while encoding or opening is logged and sent as error tracking (code
            // 89).
            Logger.logErrorWithThrowable(decodeString(encodedStrings[92], encodedStrings[92] | 0x181,
                    encodedStrings[278]), e);
            fetchBanner(89);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean canProcessEvent = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int target = adData.getTargetType();
            if (target > 0) {
                // For target-type ads the touch reaches the page and interceptNav is armed, so the
                // navigation the page starts is caught by the WebViewClient and routed to
                // handleClick.
                interceptNav = true;
                canProcessEvent = super.dispatchTouchEvent(event);
            } else {
                final String url;
                final String command;
                try {
                    // Other ads are handled natively from the click action; a null action throws
                    // here and goes to the catch below.
                    command = adData.getClickAction();
                    // Actions are compared ignoring case, and the first match wins.
                    if (command.equalsIgnoreCase(decodeString(encodedStrings[269], encodedStrings[128],
                            encodedStrings[70]))) {
                        Logger.debug(decodeString(encodedStrings[269], encodedStrings[269] | 0x101,
                                encodedStrings[12]));
                        url = adData.getClickUrl();
                        // This branch goes through handleClick, so the test-mode, direct-click and
                        // tracking-redirect rules apply.
                        handleClick(url);
                    } else if (command.equalsIgnoreCase(decodeString(encodedStrings[269], 608,
                            encodedStrings[7]))) {
                        Logger.debug(decodeString(encodedStrings[269], 1001,
                                encodedStrings[111]));
                        // This branch and the next skip handleClick: they open the action URL,
                        // with an extra in the next one, and call notifyClick(true) even in test
                        // mode.
                        IntentLauncher.openUrl(getContext(), adData.getActionUrl());
                        notifyClick(true);
                    } else if (command.equalsIgnoreCase(decodeString(encodedStrings[269], encodedStrings[269] | 0x1c4,
                            encodedStrings[7]))) {
                        Logger.debug(decodeString(encodedStrings[269], 237,
                                encodedStrings[111]));
                        IntentLauncher.openWithExtra(getContext(), adData.getActionExtra(), adData.getActionUrl());
                        notifyClick(true);
                    } else {
                        // An unknown action is logged with its name, and the event is handed to
                        // the WebView like any other.
                        Logger.logWarning(decodeString(encodedStrings[407], 482,
                                encodedStrings[821]) + command);
                        return super.dispatchTouchEvent(event);
                    }
                } catch (Exception e) {
                    // On failure the down event is still reported as consumed, since
                    // canProcessEvent stays true, and error tracking is sent.
                    Logger.logErrorWithThrowable(decodeString(encodedStrings[853], 125,
                            33), e);
                    fetchBanner(89);
                }
            }
        } else {
            canProcessEvent = super.dispatchTouchEvent(event);
        }
        // Handled down events return true without reaching the WebView, so the page never sees
        // them.
        return canProcessEvent;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // The listener is optional; when it is null, the animation end is not forwarded.
        if (animationListener != null) {
            animationListener.onAnimationFinished();
        }
    }

    /**
     * reload decides whether event-13 tracking is also sent through fetchBanner; handleClick
     * passes false when it has already used that URL as the redirect.
     */
    private void notifyClick(boolean reload) {
        try {
            if (reload) {
                fetchBanner(13);
            }

            // Click URLs fire once per ad, like impression URLs: the list is nulled after the
            // fetch thread starts.
            if (adData.getClickUrls() != null && adData.getClickUrls().length > 0) {
                String chargeUrls[] = adData.getClickUrls();
                Runnable r = new UrlFetchTask(ValidationUtils.getNetworkType(), chargeUrls);
                (new Thread(r, decodeString(encodedStrings[248] - 1, 483,
                        encodedStrings[20]))).start();
                adData.setClickUrls((String[]) null);
            }
            // After the listener hears of the click, the owning AdView is marked free to fetch and
            // its last-fetch time is zeroed; any exception in this method is only logged.
            adListener.onAdClickedListener();
            adView.canFetchAd = true;
            adView.lastAdfetchedTime = 0;
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(decodeString(encodedStrings[853], 361,
                    encodedStrings[708]), ex);
        }
    }

    /**
     * Sends the tracking request for the given event code in the background.
     */
    private void fetchBanner(int reason) {
        // Codes used in this class are 89 on errors, 14 after page finish and 13 for clicks;
        // AdData supplies a separate tracking URL for each.
        synchronized (ImageBanner.this) {
            synchronized (ImageBanner.this) {
                // Test mode never sends tracking.
                if (testMode) {
                    decodeString(encodedStrings[1], 982,
                            -encodedStrings[711]);
                    Logger.doNothing();
                    return;
                } else {
                    // Copied into a final local so the anonymous callback can clear the same code
                    // later.
                    final int adType = reason;
                    try {
                        // AdEnvironment.init runs on every non-test call, before any AdData check.
                        AdEnvironment.init(getContext());
                        // Error tracking (89) is dropped when the ad disables error reports; other
                        // codes go ahead.
                        if (!adData.isErrorReportEnabled() && adType == 89) {
                            decodeString(encodedStrings[853], 385,
                                    encodedStrings[639]);
                            Logger.doNothing();
                            return;

                        }
                        Logger.debug(decodeString(encodedStrings[180], 571,
                                encodedStrings[278]));
                        String parsedData = adData.getTrackingUrl(reason);
                        new StringBuilder().append(decodeString(encodedStrings[853], 131,
                                encodedStrings[107])).append(reason)
                                .append(decodeString(encodedStrings[46], 656,
                                        encodedStrings[107])).append(parsedData);
                        Logger.doNothing();

                        // A missing or empty tracking URL for the code is only logged; nothing is
                        // sent.
                        if (parsedData != null && !parsedData.equals("")) {
                            final String banner = parsedData;

                            // The callback starts its own fetch in onDone by passing itself to
                            // UrlFetchTask; onSuccess then clears that code's tracking URL in
                            // AdData, so the same event is not sent again.
                            Callback request = new Callback() {
                                @Override
                                public void onSuccess(Object s) {
                                    String resultString = (String) s;
                                    Logger.debug("Banner Data: " + resultString);
                                    adData.clearTrackingUrl(adType);
                                }

                                @Override
                                public void onDone() {
                                    Runnable r = new UrlFetchTask(ValidationUtils.getNetworkType(), banner, this);
                                    (new Thread(r, "ib")).start();
                                }
                            };

                            // Calling onDone here starts the first background request.
                            request.onDone();
                        } else {
                            Logger.debug(decodeString(encodedStrings[853], 521,
                                    encodedStrings[34]));
                        }
                    } catch (Exception e) {
                        // Failures are logged with the exception message only and are not retried
                        // here.
                        Logger.error(decodeString(encodedStrings[853], 736,
                                encodedStrings[12])
                                + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    /**
     * From API 19 the platform answer is used; below that, the flag kept by the attach and detach
     * overrides.
     */
    boolean isAttached() {
        if (Build.VERSION.SDK_INT >= 19) { //android 4.4
            return isAttachedToWindow();
        }

        return attached;
    }

    /**
     * Rebuilds a string from the running differences stored in the byte table.
     */
    private static String decodeString(int start, int offset, int length) {
        // Reading starts at position 1041 - offset in the table, and the result has length + 2
        // characters.
        int index = 1041 - offset;
        byte[] data = encodedStrings;
        // The first character is start + 10; each later one is the previous value plus the next
        // table byte plus 1, keeping only the low 8 bits when stored.
        int current = start + 10;
        int size = length + 2;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int pos;
        if (data == null) {
            current = current + last + 1;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }

        while (true) {
            bytes[pos] = (byte) current;
            int next = pos + 1;
            if (pos == last) {
                // The hibyte-0 String constructor maps each byte to a char with a zero high byte,
                // and intern returns one shared instance per distinct text.
                return new String(bytes, 0).intern();
            }
            current = data[index] + current + 1;
            index++;
            pos = next;
        }
    }

    /**
     * Not final; it is mixed bitwise into decodeString arguments, so changing it changes the
     * strings those calls produce.
     */
    private static int maskBits = 62;

    /**
     * Read by decodeString and also indexed directly for numeric arguments to it, so editing any
     * byte alters every string that spans it or takes an argument from it.
     */
    private static final byte[] encodedStrings = new byte[]{49, 55, -16, 101, 44, -1, -4, 2, -83, 78, -13, -1, 17, -4, -1, -14, -2, -69, 86,
            -16, 0, 2, -8, -70, 75, -12, 13, -12, 4, 4, -8, -72, 65, -2, 12, -1, -10, 12, -57, -27, 30, 12, -1, -10, 12,
            -83, 34, -1, -36, 32, 34, 14, -70, -1, -1, -1, -1, 3, 2, 34, -69, 72, 4, -79, 83, -16, 13, 0, -85, 76, 1,
            -12, 0, -56, -15, 50, 17, 8, -11, 4, 4, -8, -72, 72, -3, 6, 0, 2, -14, -2, -55, -14, 68, -17, -39, -3, 55,
            -3, -53, -3, 55, -17, -39, -3, 41, 8, -2, 5, -85, 82, -11, 16, -22, -41, -12, -19, 66, 11, -4, 2, 2, -54,
            -23, -14, 50, -37, -3, 37, 15, -53, -3, -14, 54, 8, -2, 5, -55, 48, -9, 14, -20, -66, 77, -14, 11, -9, -41,
            -23, 78, -14, -5, 17, -8, -2, 2, 1, -78, -8, 66, 11, -2, 5, -16, 8, 5, -56, -23, 79, -15, -6, 15, -13, -44,
            38, 0, 16, -14, -7, 1, -57, 73, -15, -6, 15, -13, -61, -13, 72, 4, -6, 10, -12, -9, 10, -64, 69, -17, -3,
            10, -8, -41, -13, -4, 1, -10, 22, -53, 18, -2, 4, 8, -14, -3, 16, -85, 84, -4, -7, -77, 72, 9, -84, 77, 6,
            -10, -1, -51, -27, 43, 11, -8, -2, -47, -3, 43, -4, -5, 2, -39, -3, 54, 0, 4, -14, -8, -40, -21, -11, 90,
            -15, -13, 16, -12, 1, 4, -53, -11, 10, 65, -66, -14, 67, 0, 4, -14, -8, -40, -3, -14, 56, -4, -5, 2, -39,
            -3, 37, 12, -12, 20, -90, 82, 0, 4, -14, -8, -41, -23, 58, -2, 1, 7, -5, 10, -4, 5, -8, -11, -56, 53, 11,
            -4, 2, 2, -57, -27, 44, -1, -4, 2, -83, 72, 3, 2, 1, -14, 13, -1, -11, 5, 3, -6, -53, -27, 43, 11, -8, -2,
            -47, -3, 43, -4, -5, 2, -39, -3, 54, 0, 4, -14, -8, -40, -21, -11, 90, -15, -13, 16, -12, 1, 4, -53, -11,
            10, 52, -16, 2, -1, 4, 4, -8, -46, -11, 10, 65, -66, -14, 67, 0, 4, -14, -8, -40, -3, -14, 56, -4, -5, 2,
            -39, -3, 37, 12, -12, 20, -60, -13, 52, -4, -7, -19, -27, 54, 0, 4, -14, -8, -40, -21, 80, -15, -13, 16,
            -12, 1, 4, -53, -11, 63, 7, -62, -28, 79, -16, 2, -1, 4, 4, -8, -46, -11, 63, 7, -62, 65, -66, -14, 67, 0,
            4, -14, -8, -40, -53, -2, 1, -1, 55, -17, -39, -3, 41, 8, -2, 5, -85, 66, 11, -4, 2, 2, -54, -23, -21, 22,
            -53, -16, 18, -5, -70, 56, 11, -8, -2, -2, -15, -26, 10, -16, 18, -5, 17, 8, -11, 4, 4, -8, -72, 65, -2, 12,
            -1, -10, 12, -83, 68, 16, -18, 8, 5, -59, -27, 22, -3, -14, 68, -17, -39, -3, 86, -15, -6, 15, -13, -44,
            -28, 34, -69, 72, 4, -79, 83, -16, 13, 0, -85, 76, 1, -12, 0, -56, 48, -18, 8, 5, -85, 84, -4, -7, -77, 77,
            6, -10, -1, -2, 1, 9, -28, 86, -15, -6, 15, -13, -47, -27, -14, 50, 12, -12, 20, -60, -3, -14, 56, 11, -8,
            -2, -47, 22, 8, 36, 7, -22, 10, -4, -6, -69, 64, 2, -69, 83, 4, -10, -12, -70, 69, 8, 2, -83, 65, -2, 12,
            -1, -10, 12, -83, 64, 2, -55, 32, 4, -85, 64, 0, 9, -8, -70, 83, -6, -80, 81, -14, -2, 4, 8, -14, -3, 16,
            -59, -27, 48, -9, 14, -20, -66, 66, 4, -8, 16, 0, -15, 14, -56, -23, 45, -2, -15, -26, 10, -18, 22, -53, 58,
            7, 8, -3, 4, -3, -12, -10, 21, -4, -7, -48, 18, -2, 4, 8, -14, -3, 16, -85, 84, -4, -7, -51, -27, 44, -1,
            -4, 2, -83, 81, -14, 10, -2, 2, 1, -12, 4, -8, -72, 72, 9, -84, 78, -10, -1, -57, 12, 14, 44, -1, -4, 2,
            -83, 86, -16, 0, 2, -8, -70, 82, -15, 8, -11, 4, 4, -8, -72, 66, 8, -4, -7, 7, -15, 14, -41, 20, 23, -21,
            12, -31, 36, -10, -12, -21, 22, -3, 55, -20, 0, 9, -8, -40, -3, 55, -3, -53, 30, 12, -1, -10, 12, -83, 84,
            -4, -7, -77, 32, 34, 14, -70, -1, -1, -1, -1, 44, -1, -4, 2, -83, 86, -16, 0, 2, -8, -70, 82, -15, 8, -11,
            4, 4, -8, -72, 65, -2, 12, -1, -10, 12, -83, 72, 3, 2, -14, 54, 8, -2, 5, -55, -3, -14, 68, -17, -39, -3,
            -14, 68, -3, -53, 18, -2, 4, 8, -14, -3, 16, -12, 4, -8, -42, -1, -31, 30, 12, -1, -10, 12, -83, 34, 9, -46,
            32, 34, 14, -70, -1, -1, -1, -1, 28, -7, -77, 72, 9, -84, 77, 6, -10, -1, 55, -17, -69, 81, -4, 7, -5, -4,
            -16, 12, -50, -23, 10, -12, -8, 64, 10, -4, -3, 6, -50, -23, 59, 1, 8, 5, -16, 12, -76, 22, -3, 44, 3, -7,
            -72, 64, 10, 7, -56, -23, 65, -7, 11, -2, -72, -8, 82, 0, 4, -14, -8, -41, -23, 72, -16, 2, -1, 4, 4, -8,
            -46, -27, 17, -12, -8, 82, -2, -16, -39, -23, -28, 71, -4, 3, -3, 0, 11, -59, -27, 48, -18, 8, 5, -59, -27,
            44, -1, -4, 2, -83, 78, -13, -1, 17, -4, -1, -14, -2, -69, 86, -16, 0, 2, -8, -70, 71, -8, 12, -11, 7, -4,
            4, -8, -72, 66, 8, -4, -7, 7, -3, 71, -4, 3, -3, 0, 11, -56, -28, 44, 3, -7, -72, 82, -2, -16, -39, -28, 22,
            -3, 37, -37, 39, 4, 12, -87, 82, 0, 4, -14, -8, -41, -23, 58, -2, 1, 7, -5, 10, -4, 5, -8, -11, -56, 53, 11,
            -4, 2, 2, -57, -27, 43, 11, -8, -2, -47, -3, 43, -4, -5, 2, -39, -53, 49, -14, 56, -4, -5, 2, -39, -3, 37,
            12, -12, 20, -60, -2, 19, -14, 56, -4, -5, 2, -39, -3, 37, 12, -12, 20, -60, -53, -14, 68, -20, 0, 9, -8,
            -40, -3, -14, 52, 4, 12, -57
    };
}
