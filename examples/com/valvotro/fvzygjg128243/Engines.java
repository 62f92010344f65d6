package com.valvotro.fvzygjg128243;

import android.webkit.WebView;

import example.Host;

/**
 * The examples' and tests' reach into the SDK's views, where they act as the WebView engine.
 */
public final class Engines {
    private Engines() {
    }

    /** The AppWall's WebView in AdActivity. */
    public static WebView appWall(AdActivity activity) {
        AppWallDialog dialog = Host.field(activity, "appWallView");
        return Host.find(dialog.getWindow().getDecorView(), WebView.class);
    }

    /** The name of the AppWall's JavaScript interface. */
    public static String appWallScript() {
        return AppWallDialog.decode(33, AppWallDialog.encodedStrings[14], AppWallDialog.encodedStrings[29]);
    }
}
