package com.valvotro.fvzygjg128243;

import android.os.Handler;

/**
 * Passes every SDK event to the host's listener (AdConfig.getAdListener()) on the thread of its
 * Handler, so callers on any thread reach the host on that one.
 */
final class HandlerAdListener implements AdListener, ErrorListener {
    /** The ad server's code for an answer that holds no ad. */
    static final int NO_AD = 204;

    /**
     * Every event is posted here and never delivered on the caller's thread.
     */
    private final Handler handler;

    HandlerAdListener(Handler handler) {
        this.handler = handler;
    }

    private interface Event {
        void fire(AdListener listener);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the event runs, not when it was posted. If no listener
                // is set by then, the event is dropped.
                AdListener listener = AdConfig.getAdListener();
                if (listener != null) {
                    event.fire(listener);
                }
            }
        });
    }

    /** No ad is reported as such; any other error reaches the listener with its message. */
    @Override
    public void dispatchError(final int code, final String message) {
        // Code 204 is reported as no ad, not as an error.
        if (code == NO_AD) {
            noAdListener();
        } else {
            // An empty or null message becomes, for example, "Error code: 500" for code 500.
            onAdError(message == null || message.isEmpty() ? "Error code: " + code : message);
        }
    }

    @Override
    public void onAdLoadingListener() {
        post(AdListener::onAdLoadingListener);
    }

    @Override
    public void onAdLoadedListener() {
        post(AdListener::onAdLoadedListener);
    }

    @Override
    public void noAdListener() {
        post(AdListener::noAdListener);
    }

    @Override
    public void onCloseListener() {
        post(AdListener::onCloseListener);
    }

    @Override
    public void onAdExpandedListner() {
        post(AdListener::onAdExpandedListner);
    }

    @Override
    public void onAdClickedListener() {
        post(AdListener::onAdClickedListener);
    }

    @Override
    public void onAdShowing() {
        post(AdListener::onAdShowing);
    }

    @Override
    public void onAdClosed() {
        post(AdListener::onAdClosed);
    }

    @Override
    public void onAdError(final String message) {
        post(listener -> listener.onAdError(message));
    }

    @Override
    public void onAdCached(final AdConfig.AdType type) {
        post(listener -> listener.onAdCached(type));
    }

    @Override
    public void onIntegrationError(final String message) {
        post(listener -> listener.onIntegrationError(message));
    }
}
