/*
 * Shows an ad wall page inside a WebView dialog that an AdActivity hosts, and holds the ad
 * response that feeds it. handleResponse parses a JSON response into static fields (page URL,
 * impression and click URLs, two URL arrays) and starts AdActivity; the constructor later reads
 * the static url and loads it. When the page first finishes, the dialog shows itself and fires its
 * impression URLs once by nulling each field after use. A link tap opens the target outside the
 * WebView, fires the click and tracking URLs and closes. Strings are rebuilt at run time by decode
 * from the byte table.
 */
package com.valvotro.fvzygjg128243;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

final class AppWallDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    /**
     * Shared by every instance: the latest successful handleResponse overwrites it, and the
     * constructor refuses to run while it is null or empty.
     */
    private static String url;
    /**
     * Fired on the first page finish and then set to null, so one response triggers them only
     * once.
     */
    private static String[] directUrls;
    /**
     * Fired on the first intercepted link and then nulled, like directUrls.
     */
    private static String[] trackingUrls;
    /**
     * Holds "" rather than null when the JSON value is null; either way nothing is sent.
     */
    private static String impressionUrl;
    private static String clickUrl;
    private final AdActivity activity;
    /**
     * May be null; whichever comes first, page finish or load error, dismisses it.
     */
    private final ProgressDialog loadingDialog;

    /**
     * Requires a non-null activity and a non-empty static url, else throws NullPointerException
     * before any view is built.
     */
    protected AppWallDialog(final AdActivity parent, ProgressDialog loader)
            throws NullPointerException {
        super(parent);
        activity = parent;
        loadingDialog = loader;
        if (activity == null)
            throw new NullPointerException(decode(33, 196, keyOffset + 3));
        else if (url == null || url.isEmpty())
            throw new NullPointerException(decode(33, 168, keyOffset + 2));
        // Feature 1 is Window.FEATURE_NO_TITLE and colour 0 is fully transparent, so only the web
        // content is visible.
        this.requestWindowFeature(1);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back cancels the dialog (routed to onCancel), but a touch outside it does not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.setOnCancelListener(this);
        this.setOnDismissListener(this);
        // Seven density-independent pixels turned into pixels and truncated: density 1.5 gives
        // 10.5, stored as 10.
        final int margin = (int) (7f * activity.getResources().getDisplayMetrics().density);
        final RelativeLayout layout = new RelativeLayout(parent);
        final RelativeLayout.LayoutParams layoutParam_mm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam_mm.setMargins(margin, margin, margin, margin);
        // -1 is RelativeLayout.TRUE, centring the container on both axes.
        layoutParam_mm.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParam_mm.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layout.setLayoutParams(layoutParam_mm);
        final WebView webview = new WebView(parent);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setJavaScriptEnabled(true);
        // jsBridge is a field initializer, so it is already set here; it lets page script call
        // triggerEvent and closewin under the decoded name.
        webview.addJavascriptInterface(jsBridge, decode(33, encodedStrings[14], encodedStrings[29]));
        // File and content access are turned off, leaving the page only network resources.
        webview.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 11)
            webview.getSettings().setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // The isShowing check means show, the impression fetch and onAdShowing happen
                    // only on the first finished load, not on later page loads.
                    if (!AppWallDialog.this.isShowing()) {
                        AppWallDialog.this.show();
                        if (impressionUrl != null && !impressionUrl.isEmpty()) {
                            dispatchUrls(false, impressionUrl);
                            impressionUrl = null;
                        } else {
                            decode(-encodedStrings[114], 310, encodedStrings[125]);
                            Logger.doNothing();
                        }
                        if (directUrls != null && directUrls.length > 0) {
                            dispatchUrls(true, directUrls);
                            directUrls = null;
                        } else {
                            decode(-encodedStrings[114], -encodedStrings[19], encodedStrings[44]);
                            Logger.doNothing();
                        }
                        if (AdConfig.getAdListener() != null)
                            AdConfig.getAdListener().onAdShowing();
                    }
                } catch (Exception e) {
                    // If showing or dispatch throws, the dialog is torn down and the host activity
                    // closed so no empty screen is left.
                    try {
                        AppWallDialog.this.dismiss();
                    } catch (Exception e1) {
                    }
                    activity.finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                try {
                    final String errorMsg;
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    AppWallDialog.this.dismiss();
                    errorMsg = "Error occurred while loading AppWall: code " + errorCode + ", desc: " + description;
                    Logger.logError(errorMsg);
                    if (AdConfig.getAdListener() != null)
                        AdConfig.getAdListener().onAdError(errorMsg);
                } catch (Throwable t) {
                    Logger.logError("Error occurred while loading AppWall: code " + errorCode + ", desc: " + description);
                }
                activity.finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    IntentLauncher.openUrl(activity.getApplicationContext(), url);
                    if (clickUrl != null && !clickUrl.isEmpty()) {
                        dispatchUrls(false, clickUrl);
                        clickUrl = null;
                    } else {
                        decode(encodedStrings[28], 109, encodedStrings[162]);
                        Logger.doNothing();
                    }
                    if (trackingUrls != null && trackingUrls.length > 0) {
                        dispatchUrls(true, trackingUrls);
                        trackingUrls = null;
                    } else {
                        decode(encodedStrings[98], encodedStrings[98] | 0xc8, encodedStrings[162]);
                        Logger.doNothing();
                    }
                    try {
                        // Dismiss is wrapped because the dialog may already be gone; finish still
                        // runs.
                        AppWallDialog.this.dismiss();
                    } catch (Exception e) {
                    }
                    activity.finish();
                    return true;
                } catch (Exception e) {
                    Logger.logWarningWithThrowable("error: " + url, e);
                }
                return false;
            }
        });
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webview.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(webview);
        this.setContentView(layout);
        // Loading starts last, after the clients are set, so onPageFinished and onReceivedError
        // see this load.
        webview.loadUrl(url);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            this.dismiss();
        } catch (Exception e) {
        }
        activity.finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            this.dismiss();
        } catch (Exception e) {
        }
        activity.finish();
    }

    /**
     * Success needs status 200 and a matching decoded code; a missing status counts as 0 and a
     * missing code as "", which both go to dispatchError. A JSONException, such as a missing page
     * URL, calls noAdListener; other exceptions are only logged.
     */
    protected static void handleResponse(Context context, final JSONObject adResponse, final ErrorListener errorListener) {
        try {
            int status = ((adResponse.isNull(decode(encodedStrings[11] - 1, 240, encodedStrings[3]))) ? 0 : adResponse.getInt(decode(encodedStrings[11] - 1, 240, encodedStrings[3])));
            String code = ((adResponse.isNull(decode(encodedStrings[232] + 1, encodedStrings[4] + 1, encodedStrings[29]))) ? "" : adResponse.getString(decode(encodedStrings[232] + 1, encodedStrings[4] + 1, encodedStrings[29])));
            if ((status == 200) && (code.equals(decode(51, 204, encodedStrings[29])))) {
                // getString throws when the key is absent, sending control to the JSONException
                // branch before any static field beyond url changes.
                url = adResponse.getString(decode(encodedStrings[63] - 1, 198, encodedStrings[18]));
                directUrls = ValidationUtils.getJsonStringArray(decode(-encodedStrings[126], keyOffset | 0x27, encodedStrings[165]), adResponse);
                trackingUrls = ValidationUtils.getJsonStringArray(decode(encodedStrings[28], encodedStrings[28] | 0x94, encodedStrings[125]), adResponse);
                impressionUrl = ((adResponse.isNull(decode(-encodedStrings[126], encodedStrings[83], encodedStrings[3]))) ? "" : adResponse.getString(decode(-encodedStrings[126], encodedStrings[83], encodedStrings[3])));
                clickUrl = ((adResponse.isNull(decode(encodedStrings[28], encodedStrings[13], encodedStrings[36]))) ? "" : adResponse.getString(decode(encodedStrings[28], encodedStrings[13], encodedStrings[36])));
                // The next ad call time is set only when there is a page to show, just before
                // launching AdActivity.
                if (url != null && !url.isEmpty()) {
                    AdCache.setNextAdCallTime(context);
                    final Intent browserIntent = new Intent(context, AdActivity.class);
                    // NEW_TASK is needed because context may not be an Activity; CLEAR_TOP brings
                    // back an existing AdActivity instead of stacking another.
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    browserIntent.setAction(decode(65, 89, encodedStrings[36]));
                    browserIntent.putExtra(decode(65, encodedStrings[58], encodedStrings[3]), decode(33, 241, encodedStrings[83]));
                    try {
                        context.startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        Logger.logError(AdActivity.class.getSimpleName() + decode(encodedStrings[83], encodedStrings[83] | 0x15d, encodedStrings[47]));
                    }
                }
            } else {
                errorListener.dispatchError(status, code);
            }
        } catch (JSONException e) {
            Logger.logErrorWithThrowable(decode(encodedStrings[58], 141, encodedStrings[119]), e);
            errorListener.noAdListener();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(decode(encodedStrings[58], 267, keyOffset + 1), e);
        }
    }

    /**
     * Called from page script; closewin closes the dialog and host activity the same way a back
     * press does.
     */
    Object jsBridge = new Object() {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void triggerEvent(String name) {
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void closewin() {
            try {
                AppWallDialog.this.dismiss();
            } catch (Exception e) {
            }
            activity.finish();
        }
    };

    /**
     * Synchronized on this dialog, so impression and click dispatches do not overlap. Test mode
     * and an empty list both return before any network work. With async true every URL goes to one
     * UrlFetchTask on a new thread; with false only urls[0] is fetched, on its own thread, and the
     * callback logs the result.
     */
    private synchronized void dispatchUrls(boolean async, final String... urls) {
        try {
            if (AdConfig.isTestMode()) {
                Logger.logInfo(decode(33, 299, encodedStrings[4]));
                return;
            }
            if (urls == null || urls.length == 0) {
                Logger.logInfo(decode(33, -encodedStrings[10], encodedStrings[238]));
                return;
            }
            new StringBuilder().append(decode(encodedStrings[74], 353, encodedStrings[45])).append(urls.toString());
            Logger.doNothing();
            if (async) {
                final Thread t = new Thread(new UrlFetchTask(ValidationUtils.getNetworkType(), urls), decode(65, 119, encodedStrings[55]));
                t.start();
            } else {
                final Callback<String> cb = new Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.logInfo("Appwall Result: " + result);
                    }

                    @Override
                    public void onDone() {
                        final Thread t = new Thread(
                                new UrlFetchTask(ValidationUtils.getNetworkType(), urls[0], this), "appwall_imp");
                        t.start();
                    }
                };
                // AdEnvironment is set up with the activity before the fetch thread starts.
                AdEnvironment.init(activity);
                cb.onDone();
            }
        } catch (Exception e) {
            Logger.logWarningWithThrowable(decode(33, keyOffset + 2, encodedStrings[16]), e);
        }
    }

    /**
     * Signed deltas read by decode; each string is a consecutive run of entries picked by the
     * position argument.
     */
    static final byte[] encodedStrings = {113, -70, -78, 4, 31, -4, -48, -24, 75, 12, -81, 84, -11, 14, 6, -10, 11, -11, 1,
            -54, -10, 82, -2, -5, -2, 20, -12, -67, 67, 5, 2, -66, 75, 13, -82, 75, 7, -76, 47, 22, 15, -3, -1, 1, 16,
            3, -68, 38, 5, -78, 87, -1, -4, -74, 80, 9, -7, 2, 37, -66, 75, 7, -76, 86, -13, 16, 3, -82, 79, 4, -9, 3,
            -53, -12, 53, 20, 11, -8, 7, 7, -5, -69, 75, 0, 9, 3, 5, -11, 1, -40, 47, 2, -1, 5, -80, 75, 7, -76, 35, 49,
            2, -23, 12, 13, 2, -74, 84, -11, 16, -1, 1, 1, 7, -12, -41, -24, 24, 3, -17, 21, 3, 0, 43, -1, -4, 10, -73,
            68, 5, -2, 4, 14, 1, -76, 87, -1, -4, -74, 80, 9, -7, 2, 11, -1, -4, 10, -10, 5, 5, -2, 4, 14, 1, 36, -16,
            2, 4, 16, 2, -1, -4, 36, 19, -9, -4, 8, 13, 7, -87, 84, -11, 3, -68, 69, 0, 15, -76, 80, 3, 7, -82, 68, 5,
            -67, 80, 9, -7, 2, -60, 49, 2, -23, 12, 13, 2, -74, 87, -1, -4, -74, 69, 0, 15, -76, 80, 3, 7, -82, 68, 5,
            -67, 80, 9, -7, 2, -60, 47, 2, -1, 5, -80, 75, 7, -76, 35, 49, 2, -23, 12, 13, 2, -74, 76, 11, -2, 1, -50,
            -24, 17, 2, 9, -20, 13, 2, -11, 12, 6, 5, 11, -1, -4, 10, -73, 68, 5, -2, 4, 14, 1, -76, 87, -1, -4, -74,
            80, 9, -7, 2, 17, 2, 9, -20, 13, 2, -9, 5, 49, 2, 9, -20, 13, 2, -74, 82, -13, 19, -15, 14, 8, -81, 80, 9,
            -7, 2, 6, 5, -15, 5, 5, -2, 4, 14, 1, 38, 5, -12, 5, -2, 4, 14, 1, -76, 87, -1, -4, -74, 80, 9, -7, 2, 5,
            18, 7, -7, -9, -6, 16, 2, -16, 8, 0, 49, 2, 9, -20, 13, 2, -74, 71, 15, 2, -1, 5, 11, -1, -4, 10, -10, 24,
            -1, -4, 49, 2, 9, -20, 13, 2, 6, 5, 7, -1, -4};
    /**
     * Added to small constants to form decode arguments, so changing it changes each string built
     * from it.
     */
    static int keyOffset = 24;

    // Rebuilds a string from the encoded table: each char is the previous one plus the next table entry minus 2.
    static String decode(int seed, int position, int length) {
        // The result has length + 2 characters.
        int size = length + 2;
        byte[] table = AppWallDialog.encodedStrings;
        // Reading starts one past this index: position 310 gives index 46, so the first entry used
        // is encodedStrings[47].
        int index = 356 - position;
        // The first character is seed + 32, keeping only its low eight bits when stored.
        int value = seed + 32;
        byte[] chars = new byte[size];
        int count;
        if (table == null) {
            value = value + index - 2;
            count = 0;
        } else {
            count = 0;
        }
        while (true) {
            int next = count + 1;
            // The byte cast keeps the low eight bits of the running int value.
            chars[count] = (byte) value;
            if (next == size) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to a char
                // from 0 to 255; intern makes repeated calls return the same instance.
                return new String(chars, 0).intern();
            }
            index++;
            // Each step adds a signed table byte minus 2, so size characters consume size - 1
            // table entries.
            value = table[index] + value - 2;
            count = next;
        }
    }
}
