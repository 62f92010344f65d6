/*
 * Builds and sends one ad-server request. Each construction first refreshes a shared static list
 * of device and app values. run then waits the given delay on the caller's thread and merges the
 * caller's parameters, the credentials from AdConfig and ValidationUtils, and that shared list. It
 * sends them as a GET query or a form-encoded POST body, and hands the answer body, or null on any
 * failure, to the BackgroundRequest through a main-thread Handler. run blocks, so it belongs on a
 * worker thread.
 */
package com.valvotro.fvzygjg128243;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * What every request carries about the device and the app, and, as a Runnable, one request to
 * the ad server: the given parameters plus the SDK's own, whose answer body (null on failure)
 * goes to the BackgroundRequest on the main thread.
 */
final class AdEnvironment implements Runnable {
    /**
     * ConnectivityManager type of the active network, or -1 when there is none or the lookup
     * failed; every init rewrites it.
     */
    static int networkType = -1;
    private static final List<NameValuePair> environment = new ArrayList<NameValuePair>();

    private final BackgroundRequest<String> request;
    private final List<NameValuePair> parameters;
    private final String url;
    private final long delay;
    private final boolean post;

    AdEnvironment(Context context, BackgroundRequest<String> request, List<NameValuePair> parameters, String url, long delay, boolean post) {
        init(context);
        this.request = request;
        this.parameters = parameters;
        this.url = url;
        this.delay = delay;
        this.post = post;
    }

    /**
     * Builds the values into a local list and swaps them in under the class lock, the same lock
     * allParameters takes, so a request never reads a half-built list. A missing version name just
     * leaves app_version out.
     */
    static synchronized void init(Context context) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("package", context.getPackageName()));
        try {
            values.add(new BasicNameValuePair("app_version",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
        } catch (Exception e) {
            Logger.ignoreError("No app version", e);
        }
        values.add(new BasicNameValuePair("os_version", Build.VERSION.RELEASE));
        values.add(new BasicNameValuePair("model", Build.MODEL));
        values.add(new BasicNameValuePair("locale", Locale.getDefault().toString()));
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            networkType = info == null ? -1 : info.getType();
        } catch (Exception e) {
            networkType = -1;
        }
        values.add(new BasicNameValuePair("network", String.valueOf(networkType)));
        environment.clear();
        environment.addAll(values);
    }

    static void prepare(Context context) {
        init(context);
    }

    private List<NameValuePair> allParameters() {
        // Copies the caller's list so that appending the SDK's values leaves the caller's list
        // unchanged.
        List<NameValuePair> all = new ArrayList<NameValuePair>(parameters);
        all.add(new BasicNameValuePair("appid", String.valueOf(AdConfig.getAppId())));
        all.add(new BasicNameValuePair("apikey", AdConfig.getApiKey()));
        all.add(new BasicNameValuePair("token", ValidationUtils.getSecretKey()));
        all.add(new BasicNameValuePair("placementid", String.valueOf(AdConfig.getPlacementId())));
        all.add(new BasicNameValuePair("referrer", ValidationUtils.getReferrer()));
        all.add(new BasicNameValuePair("testmode", AdConfig.isTestMode() ? "1" : "0"));
        synchronized (AdEnvironment.class) {
            all.addAll(environment);
        }
        return all;
    }

    static String encode(List<NameValuePair> pairs) throws Exception {
        StringBuilder query = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (query.length() > 0) {
                query.append('&');
            }
            // A null value is sent as an empty one: pairs (a, "x y") and (b, null) encode to
            // "a=x+y&b=".
            String value = pair.getValue() == null ? "" : pair.getValue();
            query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return query.toString();
    }

    /** The body of a 200 answer, or null. */
    static String readBody(HttpURLConnection connection) throws Exception {
        // Any status other than 200, including other 2xx codes, yields null without reading the
        // stream.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        String body = out.toString("UTF-8");
        // An empty body counts as no answer, the same as a failed request.
        return body.isEmpty() ? null : body;
    }

    @Override
    public void run() {
        String body = null;
        HttpURLConnection connection = null;
        try {
            if (delay > 0) {
                Thread.sleep(delay);
            }
            String query = encode(allParameters());
            // For GET, the query is joined with "&" when the URL already holds a "?", so "p?x=1"
            // becomes "p?x=1&appid=…", and with "?" otherwise.
            connection = (HttpURLConnection) new URL(post ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            body = readBody(connection);
        } catch (Exception e) {
            // Timeouts, I/O errors, an interrupted sleep and a bad URL all end here with body
            // still null, so the listener still gets its one call below.
            Logger.logWarningWithThrowable("Request failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final String result = body;
        // The callback always runs on the main thread, even after a failure, so BackgroundRequest
        // implementations may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.onResult(result);
            }
        });
    }
}
