/*
 * Two steps share the static answer. parse stores the server's JSON and launches AdActivity, and
 * the constructor, called from that activity, reads the latest stored answer and builds the view.
 * The layout holds a close button, an image loaded asynchronously through onImageLoaded, a title
 * and a text. Tapping any of the last three runs click, which opens the target, fires the click
 * beacon, notifies the listener and closes.
 */
package com.valvotro.fvzygjg128243;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * An overlay ad. parse keeps the answer and opens AdActivity with the answer's ad type; the
 * instance that AdActivity builds shows the ad over the activity, as a dialog when the answer's
 * "format" is "dialog" and else as the activity's own content. A tap does the answer's "action":
 * "call" dials "click_url", "message" writes "sms_text" to it, anything else opens it. The
 * answer's plain fields: format, action, title, text, image_url, click_url, sms_text,
 * impression_url and click_beacon.
 */
final class AdResponseParser implements ImageDownloadCallback {
    /**
     * Set by parse and read by the next constructor. A later parse before the activity builds
     * replaces it, and nothing clears it.
     */
    private static JSONObject answer;

    private final AdActivity activity;
    private final JSONObject ad;
    private final ImageView image;
    private Dialog dialog;

    static void parse(Context context, JSONObject response, ErrorListener errorListener) {
        answer = response;
        Intent intent = new Intent(AdResponseParser.class.getName());
        // The extra's name and the answer field it copies both come from decoded string tables;
        // optString gives an empty string when the field is missing.
        intent.putExtra(AdActivity.decode(-AdActivity.ENCODED_STRINGS[45], AdActivity.stringKey | 0xcd, AdActivity.ENCODED_STRINGS[114]),
                response.optString(Main.decodeString(799, Main.xorSeed & 0x157, Main.encryptedStrings[19])));
        IntentLauncher.startAdActivity(context, intent, errorListener);
    }

    AdResponseParser(AdActivity activity) {
        this.activity = activity;
        // Without a stored answer, every field reads as empty and the ad shows blank.
        this.ad = answer == null ? new JSONObject() : answer;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> close());
        layout.addView(close);
        image = new ImageView(activity);
        layout.addView(image);
        TextView title = new TextView(activity);
        title.setText(ad.optString("title"));
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        layout.addView(title);
        TextView text = new TextView(activity);
        text.setText(ad.optString("text"));
        text.setTextColor(Color.DKGRAY);
        layout.addView(text);
        View.OnClickListener tap = v -> click();
        image.setOnClickListener(tap);
        title.setOnClickListener(tap);
        text.setOnClickListener(tap);
        if ("dialog".equals(ad.optString("format"))) {
            dialog = new Dialog(activity);
            dialog.setContentView(layout);
            // Not cancelable, so back or an outside touch does not dismiss it. That leaves the
            // close button and a tap on the ad as the ways out.
            dialog.setCancelable(false);
            activity.dialog = dialog;
            dialog.show();
        } else {
            activity.setContentView(layout);
        }
        if (!ad.optString("image_url").isEmpty()) {
            new ImageDownloadTask(ad.optString("image_url"), this).execute();
        }
        beacon(ad.optString("impression_url"));
        if (AdConfig.getAdListener() != null) {
            AdConfig.getAdListener().onAdShowing();
        }
    }

    private static void beacon(String url) {
        // Sends no beacon in test mode or when the answer lacks the URL. Each beacon gets its own
        // thread, so the UI thread never waits on the network.
        if (!AdConfig.isTestMode() && !url.isEmpty()) {
            new Thread(new UrlFetchTask(ValidationUtils.getNetworkType(), url), "overlay_beacon").start();
        }
    }

    private void click() {
        String target = ad.optString("click_url");
        String action = ad.optString("action");
        // With click_url "12345", "call" opens "tel:12345", "message" opens "sms:12345" with
        // sms_text as the extra, and any other action opens "12345" as is.
        if (action.equals("call")) {
            IntentLauncher.openUrl(activity, "tel:" + target);
        } else if (action.equals("message")) {
            IntentLauncher.openWithExtra(activity, ad.optString("sms_text"), "sms:" + target);
        } else {
            IntentLauncher.openUrl(activity, target);
        }
        beacon(ad.optString("click_beacon"));
        if (AdConfig.getAdListener() != null) {
            AdConfig.getAdListener().onAdClickedListener();
        }
        close();
    }

    private void close() {
        // Dismissing first keeps the dialog from outliving the activity that finish ends.
        dismiss();
        activity.finish();
    }

    Dialog dialog() {
        return dialog;
    }

    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onImageLoaded(Object bitmap) {
        // A null bitmap leaves the image view empty.
        if (bitmap != null) {
            image.setImageBitmap((Bitmap) bitmap);
        }
    }
}
