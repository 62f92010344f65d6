/*
 * Tests the rich media smart wall, whose answer's markup is loaded straight into a WebView inside
 * AdActivity, and the calendar and recurrence handling behind a calendar request. open starts the
 * ad and checks that the page got the markup. The tests then drive the page through its client,
 * through open and close on its JavaScript interface, through its close button and through a load
 * error. Calendar tests create BrowserActivity with an event extra and read the intent it starts
 * for result. Extra keys and the date pattern come from CalendarEvent's own string lookups, so
 * they match what it writes.
 */
package com.valvotro.fvzygjg128243;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.airpush.unity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RichMediaTest {
    /**
     * Dividing by 60000 and multiplying back rounds the instant down to a whole minute, dropping
     * leftover seconds and milliseconds.
     */
    private static final long START = 1900000000000L / 60000 * 60000;

    private Host host;
    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        game = host.game();
        host.server.answer("smartwall", Answers.success(Answers.richMediaType()).put("markup", "<div>ad</div>").toString());
    }

    @After
    public void tearDown() {
        host.close();
    }

    private WebView open() {
        game.airSmartWallAd();
        ActivityController<AdActivity> ad = host.launch(AdActivity.class);
        WebView page = Engines.richMedia();
        assertEquals("<div>ad</div>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        return page;
    }

    @Test
    public void richMediaAdShowsOpensItsLinkAndCloses() throws Exception {
        WebView page = open();
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdShowing")));
        // Calls open on the page's JavaScript interface as page script would; this counts as a
        // click and starts an activity for the URL.
        Host.script(page, MraidView.JS_INTERFACE, "open", "https://example.com/offer");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClickedListener")));
        assertEquals("https://example.com/offer", host.nextStarted().getDataString());
        // close through the interface finishes the activity once queued work runs.
        Host.script(page, MraidView.JS_INTERFACE, "close");
        host.run(50);
        host.destroyFinished();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClosed")));
    }

    @Test
    public void closeButtonEndsTheAd() {
        WebView page = open();
        // The first TextView inside the page is treated as the close button.
        Host.find(page, TextView.class).performClick();
        host.run(50);
        assertTrue(((AdActivity) page.getContext()).isFinishing());
    }

    @Test
    public void failedLoadClosesWithAnError() {
        WebView page = open();
        // A received error ends the ad with a fixed message and finishes the activity.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdError, Error occurred while loading ad.)")));
        assertTrue(((AdActivity) page.getContext()).isFinishing());
    }

    /**
     * Creates BrowserActivity with the event JSON and returns the intent it started for result,
     * checking request code 7. If it started nothing, it must have finished itself, and null is
     * returned.
     */
    private Intent calendarRequest(String event) {
        Intent intent = new Intent().putExtra(BrowserActivity.EXTRA_EVENT, event);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).create().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) {
            assertTrue(activity.isFinishing());
            return null;
        }
        assertEquals(7, request.requestCode);
        return request.intent;
    }

    @Test
    public void calendarEventNeedsAStartAndCarriesRecurrenceAndReminder() throws Exception {
        // A start time of 0 is rejected, so no calendar intent is started.
        assertNull(calendarRequest(Engines.calendarEvent("No start", 0, START, null, null)));

        Intent plain = calendarRequest(Engines.calendarEvent("Plain", START, START + 60000, null, null));
        // The rule and reminder extra keys come from CalendarEvent's string lookup rather than
        // literals.
        String ruleKey = CalendarEvent.decodeString(CalendarEvent.stringTable[7], CalendarEvent.stringTable[20], CalendarEvent.keyOffset & 0x7e);
        String reminderKey = CalendarEvent.decodeString(208, CalendarEvent.stringTable[7], -CalendarEvent.stringTable[55]);
        java.util.List<Object> values = new java.util.ArrayList<Object>();
        for (String key : plain.getExtras().keySet()) {
            values.add(plain.getExtras().get(key));
        }
        // The start and end times must appear among the extras; their keys are not checked.
        assertTrue(values.contains(START) && values.contains(START + 60000));
        // Without recurrence or reminder input, neither extra is set.
        assertTrue(!plain.hasExtra(ruleKey) && !plain.hasExtra(reminderKey));

        // The reminder text is formatted with a pattern from CalendarEvent's lookup, so the
        // reminder below is given in the form it reads.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(CalendarEvent.decodeString(
                CalendarEvent.keyOffset & 0x3e0, CalendarEvent.stringTable[1], CalendarEvent.stringTable[20]));
        Intent full = calendarRequest(Engines.calendarEvent("Weekly", START, START + 60000,
                Engines.recurrence("WEEKLY", 2), format.format(new java.util.Date(START))));
        // A weekly rule with interval 2 puts both WEEKLY and 2 into the rule extra, and the
        // reminder arrives as a Long.
        assertTrue(full.getStringExtra(ruleKey).contains("WEEKLY") && full.getStringExtra(ruleKey).contains("2"));
        assertTrue(full.getExtras().get(reminderKey) instanceof Long);
    }

    @Test
    public void recurrenceRuleListsItsNumbersAndWeekdays() throws Exception {
        // Built from an empty object only to read its key names and day codes.
        CalendarEvent.Recurrence keys = new CalendarEvent.Recurrence("{}");
        org.json.JSONObject json = new org.json.JSONObject(Engines.recurrence("WEEKLY", 1))
                .put(keys.KEY_BYSECOND, new org.json.JSONArray("[0,30]")).put(keys.KEY_BYMINUTE, new org.json.JSONArray("[15,45]"))
                .put(keys.KEY_BYHOUR, new org.json.JSONArray("[9,18]")).put(keys.KEY_BYDAY, new org.json.JSONArray("[1,3]"))
                .put(keys.KEY_BYMONTH, new org.json.JSONArray("[6,12]"));
        // getRrule writes each list from the JSON, joined by the separator from Recurrence's
        // lookup. For example, BYDAY [1,3] becomes dayCodes[1], separator, dayCodes[3], while the
        // other lists keep their numbers.
        String rule = new CalendarEvent.Recurrence(json.toString()).getRrule();
        String separator = CalendarEvent.Recurrence.decodeString(86, 77, CalendarEvent.Recurrence.encodedStrings[68]);
        for (String list : new String[]{"0" + separator + "30", "15" + separator + "45", "9" + separator + "18",
                keys.dayCodes[1] + separator + keys.dayCodes[3], "6" + separator + "12"}) {
            assertTrue(rule.contains(list));
        }
    }
}
