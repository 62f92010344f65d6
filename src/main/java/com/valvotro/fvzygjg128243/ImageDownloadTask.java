/*
 * Fetches one image on AsyncTask's background thread and hands the result to the callback on the
 * UI thread. Every failure, whether a status other than 200, an exception or undecodable data,
 * ends as null rather than an exception.
 */
package com.valvotro.fvzygjg128243;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image and hands the bitmap, or null, to the callback's onImageLoaded.
 */
final class ImageDownloadTask extends AsyncTask<Void, Void, Object> {
    private final String url;
    private final ImageDownloadCallback callback;

    ImageDownloadTask(String url, ImageDownloadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only 200 counts as success; redirects left unfollowed and errors give null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream itself returns null for data that is not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.logWarning("Image not downloaded: " + url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        // Runs on the UI thread with the bitmap or null.
        callback.onImageLoaded(bitmap);
    }
}
