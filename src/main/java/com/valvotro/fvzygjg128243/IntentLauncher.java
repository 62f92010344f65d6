package com.valvotro.fvzygjg128243;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens what an ad points at in the app that handles it, and shares text.
 */
final class IntentLauncher {
    private IntentLauncher() {
    }

    /** A web page, a tel: or an sms: address, each in its own app. */
    static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app handles the address, ActivityNotFoundException goes to the caller.
        context.startActivity(intent);
    }

    /** An address with the text to send, such as an sms: address and its message. */
    static void openWithExtra(Context context, String extra, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // sms_body is the extra that messaging apps read for the text.
        intent.putExtra("sms_body", extra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens AdActivity as the intent says; without AdActivity in the manifest there is no ad. */
    static void startAdActivity(Context context, Intent intent, ErrorListener errorListener) {
        intent.setClass(context, AdActivity.class);
        // setFlags replaces any flags the caller had put on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError(AdActivity.class.getSimpleName() + " is not declared in the manifest.");
            // A missing AdActivity is reported as no ad, not as an error.
            errorListener.noAdListener();
        }
    }

    static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is shown every time, even when a default app exists.
        Intent chooser = Intent.createChooser(intent, subject);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
