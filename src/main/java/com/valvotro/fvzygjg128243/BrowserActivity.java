package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts a calendar event request from an ad: started with the event's JSON, it asks the calendar
 * to insert the event and finishes when the calendar answers or the request fails.
 */
public class BrowserActivity extends Activity {
    static final String EXTRA_EVENT = "event";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure finishes the activity at once, so it never stays open empty.
            CalendarEvent.addCalendarEvent(this, getIntent().getStringExtra(EXTRA_EVENT));
        } catch (Exception e) {
            Logger.logErrorWithThrowable("Calendar event failed", e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the answer to request 7 finishes the activity. Other results are ignored.
        if (requestCode == 7) {
            finish();
        }
    }
}
