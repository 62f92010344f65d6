/*
 * Exercises the 360 banner through the game-facing MainActivity calls, against a local server that
 * answers banner360 with fixed markup. setUp starts a fresh Host for each test, and tearDown stops
 * the ad and closes the host, so an ad left showing does not reach the next test. The shown helper
 * finishes the page load by hand and waits for the loaded callback. The tests cover the
 * placeholder, a tap, closing, the placement range and a failed video download.
 */
package com.valvotro.fvzygjg128243;

import android.webkit.WebView;

import com.airpush.unity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Banner360Test {
    private Host host;
    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        game = host.game();
        // Registered before any start360Ad call, so every request gets status 200 with markup
        // unless a test replaces the answer, as the video test does.
        host.server.answer("banner360", new JSONObject().put("status", 200).put("markup", "<p>360</p>").toString());
    }

    @After
    public void tearDown() {
        // Runs even when a test already stopped; the last test shows that a stop with nothing
        // showing still only reports a close.
        game.stop360Ad();
        host.close();
    }

    /**
     * Finds the ad page by id 70700 and fires onPageFinished through its shadow client, since
     * Robolectric loads no page itself. It then asserts that the loaded callback reached the game.
     */
    private WebView shown() {
        WebView page = host.waitForView(70700, WebView.class);
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdLoadedListener")));
        return page;
    }

    @Test
    public void banner360ShowsTakesATapAndIsRemoved() {
        game.start360Ad();
        host.waitForView(70700, WebView.class);
        // The placeholder exists before the page finishes; after the load and a run of 50 it is
        // gone.
        assertNotNull(host.activity.findViewById(AbstractAdView.PLACEHOLDER_ID));
        WebView page = shown();
        host.run(50);
        assertNull(host.activity.findViewById(AbstractAdView.PLACEHOLDER_ID));
        // A link load through the client counts as a click: it reports the clicked callback and
        // starts an activity for that same URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/360");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClickedListener")));
        assertEquals("https://example.com/360", host.nextStarted().getDataString());
        game.stop360Ad();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onCloseListener")));
        assertNull(host.activity.findViewById(70700));
        assertFalse(AbstractAdView.isShowing());
    }

    @Test
    public void placementOutOfRangeIsResetAndASecondStartRefused() {
        // Placement 150 is rejected with an integration error and reset to 0, yet the ad still
        // loads, as shown() then succeeds.
        game.setPlacementId("150");
        game.start360Ad();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onIntegrationError")));
        assertEquals(0, AdConfig.getPlacementId());
        shown();
        // A second start while the first ad is up is refused with onAdError and sends no request.
        game.start360Ad();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdError")));
        assertEquals(1, host.server.requests().size());
    }

    @Test
    public void failedVideoDownloadIsMarkedAndNotShown() throws Exception {
        // The video URL points at port 1 on the loopback address; the wait ends once the view's
        // private videoDownloadFailed flag is true.
        host.server.answer("banner360", new JSONObject().put("status", 200).put("video_url", "http://127.0.0.1:1/ad.mp4").toString());
        game.start360Ad();
        assertTrue(host.waitFor(() -> host.activity.findViewById(70700) != null
                && Host.<Boolean>field(Host.find(host.activity.findViewById(70700), AbstractAdView.class), "videoDownloadFailed")));
        host.run(100);
        assertNull(Engines.banner360(host.activity, android.widget.VideoView.class));
        assertFalse(host.printed("onAdLoadedListener"));
    }

    @Test
    public void removingWhenNothingShowsStillReportsTheClose() {
        game.stop360Ad();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onCloseListener")));
    }
}
