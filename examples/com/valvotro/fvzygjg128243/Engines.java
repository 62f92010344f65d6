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
        // The dialog is held in AdActivity's appWallView field; its WebView is the first one found
        // under the dialog window's decor view.
        AppWallDialog dialog = Host.field(activity, "appWallView");
        return Host.find(dialog.getWindow().getDecorView(), WebView.class);
    }

    /** The name of the AppWall's JavaScript interface. */
    public static String appWallScript() {
        return AppWallDialog.decode(33, AppWallDialog.encodedStrings[14], AppWallDialog.encodedStrings[29]);
    }

    /** The rich-media ad's view in AdActivity. */
    public static WebView richMedia() {
        // Given a Class, Host.field reads the static field, so this is AdActivity's current
        // webView.
        return Host.field(AdActivity.class, "webView");
    }

    /** The calendar event JSON that an ad hands to its calendar call. */
    public static String calendarEvent(String title, long start, long end, String recurrence, String reminder) throws Exception {
        byte[] table = CalendarEvent.stringTable;
        int offset = CalendarEvent.keyOffset;
        // Pattern and time zone come from CalendarEvent's own decoder, so the dates are written in
        // the form the SDK reads.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(CalendarEvent.decodeString(offset & 0x3e0, table[1], table[20]));
        format.setTimeZone(java.util.TimeZone.getTimeZone(CalendarEvent.decodeString(table[142], table[142] & 0xe6, table[89])));
        org.json.JSONObject event = new org.json.JSONObject();
        event.put(CalendarEvent.decodeString(table[150], table[165], -table[32]), title);
        event.put(CalendarEvent.decodeString(offset | 0x26, table[41], -table[114]), "An event from the ad");
        // start is written only when positive, end always, recurrence and reminder only when not
        // null.
        if (start > 0) {
            event.put(CalendarEvent.decodeString(124, table[97], table[97] << 2), format.format(new java.util.Date(start)));
        }
        event.put(CalendarEvent.decodeString(196, table[245], table[89]), format.format(new java.util.Date(end)));
        if (recurrence != null) {
            event.put(CalendarEvent.decodeString(115, table[20], table[81]), recurrence);
        }
        if (reminder != null) {
            event.put(CalendarEvent.decodeString(offset - 4, table[20], table[165]), reminder);
        }
        return event.toString();
    }

    /** A recurrence of the given frequency and interval, as the calendar event's JSON holds it. */
    public static String recurrence(String frequency, int interval) throws Exception {
        byte[] table = CalendarEvent.Recurrence.encodedStrings;
        return new org.json.JSONObject().put(CalendarEvent.Recurrence.decodeString(134, table[68], table[96]), frequency)
                .put(CalendarEvent.Recurrence.decodeString(123, table[14], table[10]), String.valueOf(interval)).toString();
    }

    /** The overlay shown by AdActivity. */
    public static AdResponseParser overlay(AdActivity activity) {
        return Host.field(activity, "overlayView");
    }

    /** The overlay's view that a tap on the ad lands on: its title. */
    public static android.view.View overlayTitle(AdActivity activity) {
        // Shown as a dialog, the overlay's content is in the dialog's window; otherwise it is in
        // the activity's content.
        android.view.View root = overlay(activity).dialog() != null
                ? overlay(activity).dialog().findViewById(android.R.id.content) : activity.findViewById(android.R.id.content);
        android.widget.LinearLayout layout = Host.find(root, android.widget.LinearLayout.class);
        // The title is taken as the third child of the first LinearLayout, so a change in the
        // layout's child order breaks this.
        return layout.getChildAt(2);
    }

    /** The 360 banner's markup page or video, once shown. */
    public static <T extends android.view.View> T banner360(android.app.Activity activity, Class<T> type) {
        android.view.View layout = activity.findViewById(70700);
        // Null until the layout with id 70700 is in the activity.
        return layout == null ? null : Host.find(layout, type);
    }

    static VpaidLayout video(AdActivity activity) {
        return Host.find(activity.findViewById(android.R.id.content), VpaidLayout.class);
    }

    /** The video ad's VideoView in AdActivity. */
    public static android.widget.VideoView videoView(AdActivity activity) {
        return video(activity).videoView;
    }

    /** The endcard shown after the video, or null. */
    public static WebView endcard(AdActivity activity) {
        return Host.find(video(activity), VpaidLayout.EndcardWebView.class);
    }

    /** The icon that the video shows. */
    public static android.widget.ImageView icon(AdActivity activity) {
        return video(activity).iconView;
    }

    /** An image file to serve, the SDK's own close image. */
    public static byte[] image() throws java.io.IOException {
        try (java.io.InputStream in = VpaidLayout.class.getResourceAsStream("close.png")) {
            // A missing close.png leaves in null, and readAllBytes then throws
            // NullPointerException.
            return in.readAllBytes();
        }
    }
}
