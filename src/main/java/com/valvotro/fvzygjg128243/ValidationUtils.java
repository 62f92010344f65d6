package com.valvotro.fvzygjg128243;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers shared by the SDK: the hashed token sent with requests, what the device supports, the
 * referrer, the rich-media script kept after its download, and small JSON and file helpers.
 */
final class ValidationUtils {
    /**
     * Starts non-null, so getSecretKey never returns null.
     */
    private static String hashedToken = "";
    private static String referrer = "";
    private static String channelScript;

    private ValidationUtils() {
    }

    static String getSecretKey() {
        return hashedToken;
    }

    /** A new token from the app id, the api key and the time of the validation. */
    static void refreshHashedToken() {
        try {
            // The current time makes each refresh give a different token for the same app id and
            // api key.
            String source = AdConfig.getAppId() + ":" + AdConfig.getApiKey() + ":" + System.currentTimeMillis();
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes("UTF-8"));
            // SHA-1 gives 20 bytes, so "%040x" pads to 40 hex digits. Signum 1 keeps the digest
            // positive. A digest whose first byte is 0x0a still starts with "0a" instead of losing
            // the zero.
            hashedToken = String.format("%040x", new BigInteger(1, digest));
        } catch (Exception e) {
            // On failure the previous token is kept and getSecretKey keeps returning it.
            Logger.logErrorWithThrowable("Token error", e);
        }
    }

    /** The rich-media features the device supports, as the ad server expects them. */
    static String collectEnvironmentStatus(Context context) {
        PackageManager packageManager = context.getPackageManager();
        StringBuilder supports = new StringBuilder();
        // With telephony and the storage permission this gives
        // "sms,tel,calendar,inlineVideo,storePicture". With neither it gives
        // "calendar,inlineVideo". The leading comma of ",storePicture" depends on the middle part
        // always being appended.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            supports.append("sms,tel,");
        }
        supports.append("calendar,inlineVideo");
        if (packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED) {
            supports.append(",storePicture");
        }
        return supports.toString();
    }

    /**
     * Children are deleted first, since File.delete fails on a directory that still has entries.
     */
    static void deleteRecursively(File file) {
        // listFiles is null for a plain file or an unreadable directory; then only the file itself
        // is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // The result is ignored, so a file that can't be deleted stays without any error.
        file.delete();
    }

    /**
     * Only ever given an address that the SDK keeps hidden; it is not decoded, so its callers
     * take their fallback.
     */
    static String decodeBase64(String encoded) {
        throw new IllegalArgumentException("Address not available");
    }

    /** Keeps the downloaded rich-media script for the rich-media ads. */
    static void setChannelId(String script) {
        // Static, so all callers share one script and the last call wins.
        channelScript = script;
    }

    static String getChannelId() {
        return channelScript;
    }

    static void setReferrer(String name) {
        referrer = name;
    }

    static String getReferrer() {
        return referrer;
    }

    /** The strings of the array under key, or null when there is none. */
    static String[] getJsonStringArray(String key, JSONObject json) {
        // optJSONArray gives null for a missing key or a value that is not an array. An empty
        // array gives an empty result, not null.
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++) {
            // Entries that are not strings come back in their string form, not as null.
            strings[i] = array.optString(i);
        }
        return strings;
    }

    static int getNetworkType() {
        // Read at each call, so it reflects AdEnvironment's value at that moment.
        return AdEnvironment.networkType;
    }
}
