/*
 * A request starts with start or fetchAd, which runs AdEnvironment on a new thread with this
 * handler as its BackgroundRequest. onResult then receives the answer, where null means no ad.
 * handleVast and showAd both go through parse. parse reports any failure to the HandlerAdListener
 * and returns null, so the callers simply stop. play stores the parsed VAST in the static parser
 * before launching the activity, so getParser can read it back while the ad is shown.
 */
package com.valvotro.fvzygjg128243;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video ads: parses a VAST answer with XmlParser and, with caching on, keeps the VAST and its
 * JSON (the media file to play) in AdCache's video cache; otherwise, or when a cached one is
 * shown, it opens AdActivity's video branch with the media file as the Intent's data.
 */
final class VastAdHandler implements BackgroundRequest<String> {
    /**
     * Holds the last VAST handed to play. It is one slot shared by all instances, so a later play
     * replaces it.
     */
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

    /** The linear creative of a parsed VAST, or null. */
    static XmlParser.Creative getLinearCreative(XmlParser vast) {
        // Looks up the creatives map under the key that XmlParser.decode returns, and gives null
        // when the map has no entry under that key.
        return (XmlParser.Creative) vast.getCreatives().get(XmlParser.decode(-XmlParser.encodedBytes[153], XmlParser.encodedBytes[161], 339));
    }

    /** The parsed VAST, or null after reporting why it can't be shown. */
    private XmlParser parse(String vast) {
        try {
            XmlParser parsed = new XmlParser(new StringReader(vast));
            // The creative test comes first, and || short-circuits, so mediaUrl, which reads the
            // creative's media files, only runs when a linear creative exists.
            if (getLinearCreative(parsed) == null || mediaUrl(parsed) == null) {
                messageHandler.onAdError("The VAST answer has no video");
                return null;
            }
            return parsed;
        } catch (XmlParser.VastException e) {
            messageHandler.onAdError("VAST error " + e.getCode() + ": " + e.getMessage());
        } catch (Throwable t) {
            Logger.logErrorWithThrowable("Invalid VAST", t);
            messageHandler.onAdError("Invalid VAST answer");
        }
        return null;
    }

    /** The media file to play: the MP4 one if there is one, else any. */
    private static String mediaUrl(XmlParser vast) {
        HashMap<String, HashMap<String, Object>> files = getLinearCreative(vast).getMediaFiles();
        if (files == null || files.isEmpty()) {
            return null;
        }
        // Without an MP4 entry, the first value the HashMap iterates is used. HashMap order is
        // unspecified, so with several other types the choice is not fixed.
        HashMap<String, Object> file = files.containsKey("video/mp4") ? files.get("video/mp4") : files.values().iterator().next();
        return (String) file.get(XmlParser.Creative.decode(448, XmlParser.Creative.encodedBytes[474], XmlParser.Creative.encodedBytes[24]));
    }

    void handleVast(String vast, boolean smartwall) {
        XmlParser parsed = parse(vast);
        if (parsed == null) {
            return;
        }
        try {
            // The JSON holds only the media URL, under "media", which showAd later reads back.
            String json = new JSONObject().put("media", mediaUrl(parsed)).toString();
            // With caching on, nothing plays now. The VAST and JSON are stored, a smartwall answer
            // is also stored under the smartwall type and flagged, and the listener hears which
            // type was cached.
            if (AdConfig.isCachingEnabled()) {
                main.saveVideoJson(vast, json);
                if (smartwall) {
                    main.saveJson(AdConfig.AdType.smartwall, vast);
                    main.setSmartWallAd(true);
                }
                messageHandler.onAdCached(smartwall ? AdConfig.AdType.smartwall : AdConfig.AdType.video);
            } else {
                // mediaUrl is not null here, because parse already rejected a VAST without one.
                play(parsed, mediaUrl(parsed));
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Video not handled", e);
        }
    }

    void fetchAd() {
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("placement_type", "fullpage"));
        // Tells the server whether the answer will be cached, as "1" or "0".
        parameters.add(new BasicNameValuePair("cache", AdConfig.isCachingEnabled() ? "1" : "0"));
        // The request runs off the calling thread, and AdEnvironment later hands the answer to
        // onResult.
        new Thread(new AdEnvironment(context, this, parameters, Url.getUrl(Url.UrlKey.video, null), 0L, true), "video").start();
    }

    @Override
    public void onResult(String response) {
        // A null answer means there is no ad, which is reported instead of parsed.
        if (response == null) {
            messageHandler.noAdListener();
        } else {
            handleVast(response, false);
        }
    }

    @Override
    public void start() {
        fetchAd();
    }

    void showAd(String vast, String json) throws JSONException {
        XmlParser parsed = parse(vast);
        if (parsed != null) {
            // The stored JSON's media URL wins, and the VAST's own media file is the fallback when
            // the JSON has no "media" key. Malformed JSON throws JSONException to the caller
            // before anything plays.
            play(parsed, new JSONObject(json).optString("media", mediaUrl(parsed)));
        }
    }

    private void play(XmlParser vast, String media) {
        // Set before the activity starts, so the activity can read this VAST through getParser.
        parser = vast;
        Intent intent = new Intent(AdActivity.decode(AdActivity.stringKey, AdActivity.stringKey | 0x8d, AdActivity.ENCODED_STRINGS[11]));
        intent.setData(Uri.parse(media));
        IntentLauncher.startAdActivity(context, intent, messageHandler);
    }
}
