package com.valvotro.fvzygjg128243;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows a 360 ad's markup.
 */
class AbstractWebView extends WebView {
    final TimeoutScheduler timeoutScheduler = new TimeoutScheduler();
    final Settings settings = new Settings();

    AbstractWebView(Context context) {
        super(context);
    }

    static final class Settings {
        long getReadTimeout() {
            return 15000L;
        }
    }

    final class TimeoutScheduler {
        void schedule(WebView view, long delay) {
        }
    }
}
