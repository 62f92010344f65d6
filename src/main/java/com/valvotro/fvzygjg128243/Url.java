package com.valvotro.fvzygjg128243;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The ad server's addresses. The host app may name the server's base address in its manifest
 * with the meta-data "ad_server"; each request then goes to that base joined with its key.
 * Without it the caller's own address is used.
 */
final class Url {
    static final String SERVER_SETTING = "ad_server";

    enum UrlKey {
        smartwall, ol, appwall, rmi, banner, video, banner360
    }

    private static String baseUrl;

    private Url() {
    }

    static void init(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // With no meta-data bundle or no setting, baseUrl is null and every request uses the
            // caller's fallback.
            baseUrl = metaData == null ? null : metaData.getString(SERVER_SETTING);
        } catch (Exception e) {
            Logger.ignoreError("No ad server setting", e);
            baseUrl = null;
        }
    }

    static String getUrl(UrlKey key, String fallback) {
        // An empty setting is treated the same as a missing one.
        if (baseUrl == null || baseUrl.isEmpty()) {
            return fallback;
        }
        // A base of a/b or a/b/ both give a/b/banner for the banner key.
        return baseUrl.endsWith("/") ? baseUrl + key : baseUrl + "/" + key;
    }
}
