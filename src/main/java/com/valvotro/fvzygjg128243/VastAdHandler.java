package com.valvotro.fvzygjg128243;

import android.content.Context;

/**
 * Video ads: parses a VAST answer with XmlParser, keeps it in the video cache or shows it in
 * AdActivity's video branch.
 */
final class VastAdHandler {
    private static XmlParser parser;

    private final Context context;
    private final Main main;
    private final HandlerAdListener messageHandler;

    VastAdHandler(Context context, Main main, HandlerAdListener messageHandler) {
        this.context = context;
        this.main = main;
        this.messageHandler = messageHandler;
    }

    static XmlParser getParser() {
        return parser;
    }

    void handleVast(String vast, boolean smartwall) {
        messageHandler.onAdError("Video ads are not supported yet");
    }

    void fetchAd() {
        messageHandler.onAdError("Video ads are not supported yet");
    }

    void showAd(String vast, String json) {
        messageHandler.onAdError("Video ads are not supported yet");
    }
}
