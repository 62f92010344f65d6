package com.valvotro.fvzygjg128243;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a 360 ad's markup. A page that has not finished within the read timeout ends in the
 * 360 view's error path; a link followed is the ad's click. Once the page has finished, the
 * loading placeholder goes (AbstractWebView$12).
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
class AbstractWebView extends WebView {
    final TimeoutScheduler timeoutScheduler = new TimeoutScheduler();
    final Settings settings = new Settings();
    private final AbstractAdView owner;
    private boolean finished;

    AbstractWebView(AbstractAdView owner) {
        super(owner.getContext());
        this.owner = owner;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!finished) {
                    finished = true;
                    post(new AbstractWebView$12(AbstractWebView.this));
                    AbstractWebView.this.owner.onLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AbstractWebView.this.owner.onError(description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AbstractWebView.this.owner.onClick(url);
                return true;
            }
        });
    }

    void loadMarkup(String markup) {
        timeoutScheduler.schedule(this, settings.getReadTimeout());
        loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null);
    }

    static final class Settings {
        long getReadTimeout() {
            return 15000L;
        }
    }

    /** Ends in the error path when the page has not finished by then. */
    final class TimeoutScheduler {
        void schedule(WebView view, long delay) {
            view.postDelayed(() -> {
                if (!finished) {
                    view.stopLoading();
                    owner.onError("Timeout while loading the 360 ad");
                }
            }, delay);
        }
    }
}
