/*
 * Shows ad markup in a WebView and turns its events into calls on the owning ad view. The first
 * finished page calls onLoaded and posts a task that removes the loading placeholder. Load errors
 * and the timeout call onError, and any navigation goes to onClick instead of loading. loadMarkup
 * arms the timeout before loading, so it is the entry point. The finished flag is shared by the
 * client callbacks and the delayed timeout check, all of which run on the view's UI thread.
 */
package com.valvotro.fvzygjg128243;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a 360 ad's markup. A page that has not finished within the read timeout ends in the
 * 360 view's error path; a link followed is the ad's click. Once the page has finished, the
 * loading placeholder goes (PageFinishedTask).
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
class AbstractWebView extends WebView {
    // An inner instance, so its delayed check reads this view's finished flag and owner.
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
                // onPageFinished can fire more than once for one load, so the flag makes onLoaded
                // and the placeholder removal happen only the first time; setting it also disarms
                // the pending timeout check.
                if (!finished) {
                    finished = true;
                    post(new PageFinishedTask(AbstractWebView.this));
                    AbstractWebView.this.owner.onLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AbstractWebView.this.owner.onError(description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView on the ad page, so the owner alone decides what
                // a followed link does.
                AbstractWebView.this.owner.onClick(url);
                return true;
            }
        });
    }

    void loadMarkup(String markup) {
        // Armed before the load starts: with the 15000 ms read timeout, a page not finished 15
        // seconds from now goes to onError.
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
                // Runs on the UI thread through postDelayed, the same thread that sets finished,
                // so the flag needs no lock.
                if (!finished) {
                    view.stopLoading();
                    owner.onError("Timeout while loading the 360 ad");
                }
            }, delay);
        }
    }

    /**
     * Runnable for AbstractWebView sub classes.
     * It stops loading, removes the loading placeholder and schedules the timeout.
     */
    static final class PageFinishedTask implements Runnable {
        /** Obfuscated data of the error tag. */
        private static final byte[] ENCODED_TAG = {20, -97, -110, 27, 11, 5, 6, -12};
        private static int tagSeed = 170;
        final AbstractWebView view;

        PageFinishedTask(AbstractWebView view){
            this.view = view;
        }

        @Override
        public final void run() {
            try {
                view.stopLoading();
                // A missing content root or a view of another type makes this throw, and the catch
                // below turns that into a log entry.
                FrameLayout root = (FrameLayout) view.getRootView().findViewById(android.R.id.content);
                ImageView preLoadingView = (ImageView) root.findViewById(AbstractAdView.PLACEHOLDER_ID);
                root.removeView(preLoadingView);
                view.timeoutScheduler.schedule(view, view.settings.getReadTimeout());
                return;
            } catch (Exception e) {
                // decode the error tag
                byte[] data = ENCODED_TAG;
                byte[] bytes = new byte[5];
                int pos;
                int index;
                int value;
                if (data == null) {
                    pos = 0;
                    index = 4;
                    index++;
                    value = 4 + 4 - 2;
                } else {
                    index = 4;
                    value = 99;
                    pos = 0;
                }
                // Builds the 5-byte log tag. The first byte is the start value, and each later
                // byte is the previous byte plus the next table entry minus 2. Once the fifth byte
                // is stored, the tag is logged with the exception.
                while (true) {
                    bytes[pos] = (byte) value;
                    int next = pos + 1;
                    if (pos == 4) {
                        Logger.ignoreError(new String(bytes, 0).intern(), e);
                        return;
                    }
                    byte delta = data[index];
                    pos = next;
                    index++;
                    value = delta + value - 2;
                }
            }
        }
    }
}
