/*
 * Set up entirely in the constructor: JavaScript, the bridge and the page client are set before
 * any markup loads, so the page's first calls and its finish both reach the SDK. An empty or
 * missing markup sends -4 at once and loads nothing. The close button and the page's close both
 * end in handleButtonClick. Opening a link is posted to the handler because bridge methods run on
 * a WebView background thread.
 */
package com.valvotro.fvzygjg128243;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Shows a rich-media ad full screen in AdActivity. The ad's markup (the answer's "markup") is
 * loaded with the downloaded rich-media script, if any; the page reaches the SDK through the
 * JavaScript object "mraid" (close, open a link, create a calendar event). Ready, close and
 * failure go to AdActivity's handler as 0, -3 and -4.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
final class MraidView extends WebView {
    static final String JS_INTERFACE = "mraid";

    private final AdActivity activity;
    private final Handler handler;

    MraidView(AdActivity activity, JSONObject adConfig, Handler handler) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), JS_INTERFACE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                MraidView.this.handler.sendEmptyMessage(0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.logError("Rich media ad failed: " + description);
                MraidView.this.handler.sendEmptyMessage(-4);
            }
        });
        TextView closeButton = new TextView(activity);
        closeButton.setText("Close");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.DKGRAY);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setOnClickListener(new MraidViewClickListener(this));
        // The button is 96 by 48 dp, converted to pixels and placed at the top left.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        addView(closeButton, new AbsoluteLayout.LayoutParams(size * 2, size, 0, 0));
        String markup = adConfig == null ? "" : adConfig.optString("markup");
        if (markup.isEmpty()) {
            // Reports failure and returns before the page is loaded, so onPageFinished never sends
            // 0.
            handler.sendEmptyMessage(-4);
            return;
        }
        String script = ValidationUtils.getChannelId();
        // The page is built the same way as in AdView's rich-media banner, with the stored script
        // in front of the markup when it exists.
        loadDataWithBaseURL(null, (script == null ? "" : "<script>" + script + "</script>") + markup,
                "text/html", "UTF-8", null);
    }

    void handleButtonClick() {
        // Message -3 tells AdActivity to close.
        handler.sendEmptyMessage(-3);
    }

    /** The ad's own calls. */
    final class Bridge {
        @JavascriptInterface
        public void close() {
            handleButtonClick();
        }

        @JavascriptInterface
        public void open(final String url) {
            // Posted to the handler's thread, because JavaScript calls arrive on a background
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IntentLauncher.openUrl(activity, url);
                    // The click reaches the host listener directly, not through HandlerAdListener,
                    // and only when one is set.
                    if (AdConfig.getAdListener() != null) {
                        AdConfig.getAdListener().onAdClickedListener();
                    }
                }
            });
        }

        @JavascriptInterface
        public void createCalendarEvent(String eventJson) {
            // BrowserActivity turns the JSON into a calendar request and then finishes.
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra(BrowserActivity.EXTRA_EVENT, eventJson);
            activity.startActivity(intent);
        }
    }
}
