/*
 * Fetches each URL in turn on the thread that runs this task, using one timeout for both
 * connecting and reading. A URL that fails is logged and skipped, so the remaining URLs are still
 * tried. With a callback there is a single URL, and its body, or null on failure, is handed over.
 */
package com.valvotro.fvzygjg128243;

import android.net.ConnectivityManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends tracking beacons: one URL whose answer goes to a Callback, or several, fire and forget.
 * Slower networks than Wi-Fi get longer timeouts.
 */
final class UrlFetchTask implements Runnable {
    private final int timeout;
    private final String[] urls;
    private final Callback<String> callback;

    UrlFetchTask(int networkType, String... urls) {
        this(networkType, urls, null);
    }

    UrlFetchTask(int networkType, String url, Callback<String> callback) {
        this(networkType, new String[]{url}, callback);
    }

    private UrlFetchTask(int networkType, String[] urls, Callback<String> callback) {
        // Wi-Fi gets 10000 ms for both connecting and reading, and any other network type gets
        // 20000 ms.
        this.timeout = networkType == ConnectivityManager.TYPE_WIFI ? 10000 : 20000;
        this.urls = urls;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (String url : urls) {
            String body = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                body = AdEnvironment.readBody(connection);
            } catch (Exception e) {
                Logger.logWarning("Beacon failed: " + url + " " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // This runs after the finally block, so the connection is already closed. A failed
            // fetch still reaches the callback, with null.
            if (callback != null) {
                callback.onSuccess(body);
            }
        }
    }
}
