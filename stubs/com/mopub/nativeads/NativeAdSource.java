/*
 * Part of the MoPub stand-in (MoPub is an ad SDK and is not rebuilt): instead of MoPub's ad
 * network it asks the ad server named by the system property "mopub.server" for an ad unit's
 * native ad (the path native/ followed by the ad unit id), and sends the ad's beacons there.
 */
package com.mopub.nativeads;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

final class NativeAdSource {
    private NativeAdSource() {
    }

    /** The ad unit's answer, or null when the server has no ad for it. */
    static JSONObject fetch(String adUnitId, String assets) throws Exception {
        String server = System.getProperty("mopub.server");
        if (server == null) {
            throw new IllegalStateException("mopub.server is not set");
        }
        String body = get(server + "native/" + URLEncoder.encode(adUnitId, "UTF-8")
                + "?assets=" + URLEncoder.encode(assets == null ? "" : assets, "UTF-8"));
        return body == null || body.trim().isEmpty() ? null : new JSONObject(body);
    }

    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    static void beacon(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(() -> {
            try {
                get(url);
            } catch (Exception e) {
                System.out.println("beacon failed: " + url);
            }
        }, "mopub-beacon").start();
    }

    /** A StaticNativeAd with the requested assets for a "static" answer, else another ad. */
    static BaseNativeAd toAd(JSONObject answer, String assets) {
        if (!"static".equals(answer.optString("type"))) {
            return new BaseNativeAd();
        }
        StaticNativeAd ad = new StaticNativeAd(answer.optString("clicktracker"), answer.optString("imptracker"));
        for (String asset : (assets == null ? "" : assets).split(",")) {
            String name = asset.trim();
            if (name.equals("title")) {
                ad.setTitle(answer.optString("title"));
            } else if (name.equals("iconimage")) {
                ad.setIconImageUrl(answer.optString("iconimage"));
            } else if (!name.isEmpty() && answer.has(name)) {
                ad.addExtra(name, answer.optString(name));
            }
        }
        return ad;
    }
}
