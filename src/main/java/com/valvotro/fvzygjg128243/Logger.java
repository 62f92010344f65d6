/*
 * Writes every SDK message to android.util.Log under the tag AdSDK. String.valueOf makes a null
 * message log as the text "null". ignoreError logs at verbose level, doNothing does nothing, and
 * error is the same as logError.
 */
package com.valvotro.fvzygjg128243;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log under one tag.
 */
final class Logger {
    private static final String TAG = "AdSDK";

    private Logger() {
    }

    static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    static void logErrorWithThrowable(String message, Throwable t) {
        Log.e(TAG, String.valueOf(message), t);
    }

    static void logWarningWithThrowable(String message, Throwable t) {
        Log.w(TAG, String.valueOf(message), t);
    }

    /** An error the SDK expects and recovers from: logged quietly. */
    static void ignoreError(String message, Throwable t) {
        Log.v(TAG, String.valueOf(message), t);
    }

    static void doNothing() {
    }

    static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    static void error(String message) {
        logError(message);
    }
}
