package com.valvotro.fvzygjg128243;

import android.webkit.WebView;

import com.airpush.unity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app wall end to end from the game bridge. Answers.appWall names the wall page and the
 * impression, click, direct and track URLs, all on the test server. The test launches AdActivity,
 * finishes its page load, and checks which beacons are fetched, how the wall closes and what the
 * game hears. open() is the shared start: it asserts that the WebView loaded exactly the wall URL
 * and that onAdShowing follows the page load.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
    private Host host;
    private MainActivity game;
    private String server;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        game = host.game();
        server = host.server.url();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private JSONObject wall() throws Exception {
        return Answers.appWall(server + "wall", server + "imp", server + "click", server + "direct", server + "track");
    }

    private WebView open(JSONObject answer) throws Exception {
        host.server.answer("smartwall", answer.toString());
        game.airSmartWallAd();
        ActivityController<AdActivity> wall = host.launch(AdActivity.class);
        WebView page = Engines.appWall(wall.get());
        assertEquals(server + "wall", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, server + "wall");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdShowing")));
        return page;
    }

    @Test
    public void appWallShowsCountsAndClosesOnALink() throws Exception {
        WebView page = open(wall());
        // Showing the wall fetches the impression and direct URLs.
        assertTrue(host.waitFor(() -> host.server.requests().containsAll(java.util.Arrays.asList("GET /imp ", "GET /direct "))));
        // A link tap starts an intent whose data is the tapped URL, fetches the click and track
        // URLs, and finishes the activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/app");
        assertEquals("https://example.com/app", host.nextStarted().getDataString());
        assertTrue(host.waitFor(() -> host.server.requests().containsAll(java.util.Arrays.asList("GET /click ", "GET /track "))));
        assertTrue(((AdActivity) page.getContext()).isFinishing());
    }

    @Test
    public void pageCloseCallAndPageErrorEndTheWall() throws Exception {
        WebView page = open(wall());
        // Host.script makes the page issue the wall script's "closewin" call, which finishes the
        // activity. onAdClosed reaches the game only after the finished activity is destroyed.
        Host.script(page, Engines.appWallScript(), "closewin");
        assertTrue(((AdActivity) page.getContext()).isFinishing());
        host.destroyFinished();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClosed")));

        // Skipping the wait between ad calls lets the second open send a new smart-wall request.
        host.skipAdCallWait();
        page = open(wall());
        // The load error's code (-2) and description ("offline") are copied into the onAdError
        // text.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", server + "wall");
        assertTrue(host.waitFor(() -> host.printed("onAdError, Error occurred while loading AppWall: code -2, desc: offline")));
    }

    @Test
    public void testModeSendsNoBeacons() throws Exception {
        // "Disable" turns test mode on. After a tap and 300 ms, only the one smart-wall request
        // has reached the server, so no beacon was sent.
        game.setSDKStatus("Disable");
        WebView page = open(wall());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/app");
        host.run(300);
        assertEquals(1, host.server.requests().size());
    }

    @Test
    public void failedOrBrokenAnswersReachTheGame() throws Exception {
        JSONObject failed = wall();
        // The answer field whose name AppWallDialog.decode builds is set to "Failure", and that
        // text reaches the game as onAdError.
        failed.put(AppWallDialog.decode(AppWallDialog.encodedStrings[232] + 1, AppWallDialog.encodedStrings[4] + 1,
                AppWallDialog.encodedStrings[29]), "Failure");
        host.server.answer("smartwall", failed.toString());
        game.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdError, Failure)")));

        host.skipAdCallWait();
        JSONObject broken = wall();
        // Removing the field named by this decode call turns an otherwise valid answer into
        // noAdListener rather than an error.
        broken.remove(AppWallDialog.decode(AppWallDialog.encodedStrings[63] - 1, 198, AppWallDialog.encodedStrings[18]));
        host.server.answer("smartwall", broken.toString());
        game.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, noAdListener")));
    }
}
