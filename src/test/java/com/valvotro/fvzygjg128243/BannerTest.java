/*
 * Drives the top banner and a directly built AdView against a local server whose banner answer
 * uses the server's own URL, so click tracking and the creative point back at it. Helpers find the
 * banner by id 99, finish its page load by hand, and tap it with a touch-down followed by a link
 * load. The tests check loading and loaded callbacks, click tracking and the redirect, a refresh
 * after a tap, fallbacks for unknown types, error and empty answers, and a rich media banner.
 */
package com.valvotro.fvzygjg128243;

import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.airpush.unity.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private Host host;
    private MainActivity game;
    private String server;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        game = host.game();
        server = host.server.url();
        host.server.answer("banner", Answers.banner(server, server + "creative.png").toString());
    }

    @After
    public void tearDown() {
        game.stopBannerTopAd();
        host.close();
    }

    /**
     * Counts printed lines that contain the text, so a callback reported twice counts twice; used
     * to prove a single loading and a single loaded callback.
     */
    private long count(String text) {
        return host.printed().stream().filter(l -> l.contains(text)).count();
    }

    private WebView shownBanner() {
        WebView banner = host.waitForView(99, WebView.class);
        shadowOf(banner).getWebViewClient().onPageFinished(banner, "");
        return banner;
    }

    /**
     * Sends a touch-down before the link load, the pair these tests treat as a tap.
     */
    private void tap(WebView banner) {
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "https://example.com/landing");
    }

    @Test
    public void topBannerLoadsTakesATapAndGoes() {
        game.airBannerAdTop();
        tap(shownBanner());
        // Stopping right after the tap removes view 99 at once. The click callback and the GET
        // /banner/click request can arrive later, hence the wait.
        game.stopBannerTopAd();
        assertNull(host.activity.findViewById(99));
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClickedListener")
                && host.server.requests().contains("GET /banner/click ")));
        assertTrue(count("onAdLoadingListener") == 1 && count("onAdLoadedListener") == 1);
        // The started intent opens the server's banner/track/click URL, not the landing URL passed
        // to the client.
        assertTrue(host.nextStarted().getDataString().startsWith(server + "banner/track/click"));

        // Starting again after a stop issues a second load, so stop leaves the top banner free to
        // be requested again.
        game.airBannerAdTop();
        assertTrue(host.waitFor(() -> count("onAdLoadingListener") == 2));
    }

    @Test
    public void aTapRefreshesTheBannerOnTheNextTick() {
        game.airBannerAdTop();
        tap(shownBanner());
        assertTrue(host.waitFor(() -> host.printed("onAdClickedListener")));
        // Advancing the main looper by one second lets the refresh after a tap run, which shows up
        // as a second POST /banner request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(host.waitFor(() -> host.server.requests().stream().filter(r -> r.startsWith("POST /banner")).count() == 2));
    }

    @Test
    public void unknownBannerAndPlacementTypesFallBack() {
        AdView view = new AdView(host.activity);
        String bannerType = view.bannerType;
        String placementType = view.placementType;
        // An unknown banner type and a null placement type are ignored, which leaves the defaults
        // read from the fresh view in place.
        view.setBannerType("poster");
        view.setPlacementType(null);
        assertEquals(bannerType, view.bannerType);
        assertEquals(placementType, view.placementType);
        host.activity.setContentView(view);
        view.loadAd();
        assertTrue(host.waitFor(() -> !host.server.requests().isEmpty()));
        // The first request carries those defaults as banner_type and placement_type query values,
        // in that order.
        assertTrue(host.server.requests().get(0).contains("banner_type=" + bannerType + "&placement_type=" + placementType));
        view.stopAd();
    }

    @Test
    public void errorAndEmptyAnswersReachTheGame() throws Exception {
        // A status 500 answer passes its message to onAdError unchanged; the banner is stopped
        // before the next request.
        host.server.answer("banner", new JSONObject().put("status", 500).put("message", "Server error").toString());
        game.airBannerAdTop();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdError, Server error)")));
        game.stopBannerTopAd();
        // An empty body is reported as noAdListener, not as an error.
        host.server.answer("banner", "");
        game.airBannerAdTop();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, noAdListener")));
    }

    @Test
    public void richMediaBannerLoadsAfterItsScriptDownloadFails() throws Exception {
        AdConfig.setAdListener(null);
        game.setAppId("1");
        host.server.answer("banner", new JSONObject().put("status", 200).put("banner_type", AdViewBase.BANNER_TYPE_RICH_MEDIA)
                .put("markup", "<div>rich</div>").toString());
        AdView view = new AdView(host.activity);
        // With showMRinInApp(true), the rich media page is attached under android.R.id.content and
        // loaded with the answer's markup as given.
        view.showMRinInApp(true);
        host.activity.setContentView(view);
        view.loadAd();
        WebView page = host.waitForView(android.R.id.content, WebView.class);
        assertEquals("<div>rich</div>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdLoadedListener")));
        view.stopAd();
    }
}
