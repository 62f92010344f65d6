/*
 * Checks the smart wall with caching on. A cached answer blocks a fresh request, is shown from the
 * cache, and is deleted on close, so the next call goes to the server again. Host.skipAdCallWait
 * comes before each repeat call because, as the second test shows, a call within ten seconds of
 * the last is refused with an integration error.
 */
package com.valvotro.fvzygjg128243;

import android.webkit.WebView;

import com.airpush.unity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CachedSmartWallTest {
    private Host host;
    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        game = host.game();
        String server = host.server.url();
        host.server.answer("smartwall", Answers.appWall(server + "wall", server + "imp", server + "click",
                server + "direct", server + "track").toString());
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void cachedSmartWallIsRefusedAgainShownThenDeletedOnClose() throws Exception {
        game.setCaching("yes");
        game.airSmartWallAd();
        // With caching on, the first call only stores the answer and reports onAdCached instead of
        // showing it.
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdCached, smartwall)")));

        host.skipAdCallWait();
        // While an answer is cached, a new call is refused with an error, and the server still
        // sees a single request.
        game.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("onAdError, smartwall ad available in cache")));
        assertEquals(1, host.server.requests().size());

        game.airShowCachedAd();
        ActivityController<AdActivity> wall = host.launch(AdActivity.class);
        WebView page = Engines.appWall(wall.get());
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdShowing")));
        // Back finishes the wall activity. destroyFinished then lets the close callback run, after
        // which the smartwall cache entry is null.
        wall.get().onBackPressed();
        host.destroyFinished();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClosed")));
        assertNull(Main.main.getJson(AdConfig.AdType.smartwall));

        // With the cache empty, showing the cached ad starts no activity.
        game.airShowCachedAd();
        assertNull(host.nextStarted());

        host.skipAdCallWait();
        game.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.server.requests().stream().filter(r -> r.startsWith("POST /smartwall")).count() == 2));
    }

    @Test
    public void aCallWithinTenSecondsIsRefused() {
        // No skipAdCallWait here, so the second call falls inside the wait window and is refused
        // without a request.
        game.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.server.requests().size() == 1));
        game.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onIntegrationError, smartwall")));
        host.run(200);
        assertEquals(1, host.server.requests().size());
    }
}
