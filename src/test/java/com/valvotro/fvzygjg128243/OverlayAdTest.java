/*
 * Covers the overlay and dialog smart wall formats. open serves an overlay answer for the chosen
 * type, format, action and target, launches AdActivity, and waits for the showing callback and the
 * impression request. tap clicks the title, expects the activity to finish, waits for the click
 * callback and click request, and returns the intent it started. The tests check the intents for
 * url, call and message actions, and that back is ignored while leaving the app or the close
 * control dismisses the ad.
 */
package com.valvotro.fvzygjg128243;

import android.content.Intent;
import android.widget.TextView;

import com.airpush.unity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OverlayAdTest {
    private Host host;
    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        game = host.game();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private AdActivity open(int type, String format, String action, String target) throws Exception {
        // Reset on every open because two tests open two ads in a row, which the call wait would
        // otherwise refuse.
        host.skipAdCallWait();
        host.server.answer("smartwall", Answers.overlay(host.server.url(), Answers.overlayTypes()[type], format, action, target).toString());
        game.airSmartWallAd();
        ActivityController<AdActivity> ad = host.launch(AdActivity.class);
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdShowing")
                && host.server.requests().contains("GET /overlay/impression ")));
        return ad.get();
    }

    private Intent tap(AdActivity ad) {
        Engines.overlayTitle(ad).performClick();
        assertTrue(ad.isFinishing());
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClickedListener")
                && host.server.requests().contains("GET /overlay/click ")));
        host.destroyFinished();
        // Returns the intent started by the click, read after the finished activity is destroyed.
        return host.nextStarted();
    }

    @Test
    public void overlayOpensItsUrlOnATapAndCloses() throws Exception {
        Intent opened = tap(open(0, "overlay", "url", "https://example.com/sale"));
        assertEquals("https://example.com/sale", opened.getDataString());
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClosed")));
    }

    @Test
    public void dialogCallsAndMessages() throws Exception {
        Intent call = tap(open(1, "dialog", "call", "5550100"));
        // A call action turns the target into a tel: URI; a message action gives an sms: URI with
        // a fixed sms_body.
        assertEquals("tel:5550100", call.getDataString());
        Intent message = tap(open(2, "dialog", "message", "5550100"));
        assertEquals("sms:5550100", message.getDataString());
        assertEquals("I want this offer", message.getStringExtra("sms_body"));
    }

    @Test
    public void backDoesNothingWhileLeavingOrTheCloseControlDismiss() throws Exception {
        AdActivity ad = open(3, "dialog", "url", "https://example.com");
        // Back alone leaves the ad open; onUserLeaveHint finishes it and dismisses its dialog.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        ad.onUserLeaveHint();
        assertTrue(ad.isFinishing());
        assertFalse(Engines.overlay(ad).dialog().isShowing());
        host.destroyFinished();

        AdActivity second = open(0, "overlay", "url", "https://example.com");
        // Clicking the first TextView found under the content view finishes this overlay.
        Host.find(second.findViewById(android.R.id.content), TextView.class).performClick();
        assertTrue(second.isFinishing());
        host.destroyFinished();
        // Both dismissals report onAdClosed, so two closed lines are expected.
        assertTrue(host.waitFor(() -> host.printed().stream().filter(l -> l.contains("onAdClosed")).count() == 2));
    }
}
