/*
 * Tests the VAST icon and end card in the video smart wall. play serves a VAST answer with the
 * given icon offset, icon duration and companion flag, launches AdActivity, prepares its VideoView
 * with a 30 second length, and waits for the icon image request. after advances the main looper by
 * whole seconds, then runs queued work. Icon tests check when the icon shows and hides and what
 * its view and click report. The end card test follows completion through sharing, opening a link
 * and closing.
 */
package com.valvotro.fvzygjg128243;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.airpush.unity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoIconEndcardTest {
    private Host host;
    private MainActivity game;
    private String server;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        game = host.game();
        server = host.server.url();
        // Serves the icon image from the test server, so the icon request that play waits for can
        // be seen.
        host.server.answer("icon.png", Engines.image());
    }

    @After
    public void tearDown() {
        host.close();
    }

    private boolean requested(String text) {
        return host.waitFor(() -> host.server.requests().stream().anyMatch(r -> r.contains(text)));
    }

    private ActivityController<AdActivity> play(String offset, String duration, boolean companion) throws Exception {
        host.server.answer("smartwall", Vast.ad(server, offset, duration, companion));
        game.airSmartWallAd();
        ActivityController<AdActivity> ad = host.launch(AdActivity.class);
        VideoView video = Engines.videoView(ad.get());
        shadowOf(video).setDuration(30000);
        // Calls the prepared listener directly, with no player, to start the ad's playback
        // handling.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(requested("GET /icon.png"));
        host.run(100);
        return ad;
    }

    private void after(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        host.run(50);
    }

    @Test
    public void iconAtItsOffsetForItsDurationAndItsTap() throws Exception {
        // Offset 5 s and duration 10 s: the icon is hidden at start, seeking to 5000 ms plus one
        // second of looper time shows it, and ten more seconds hide it.
        ActivityController<AdActivity> ad = play("00:00:05", "00:00:10", false);
        ImageView icon = Engines.icon(ad.get());
        assertEquals(View.GONE, icon.getVisibility());
        Engines.videoView(ad.get()).seekTo(5000);
        after(1);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The view tracking request carries iconView=1, and the click request adds iconClick=1.
        assertTrue(requested("GET /vast/icon/view iconView=1"));
        icon.performClick();
        assertEquals("https://example.com/icon", host.nextStarted().getDataString());
        assertTrue(requested("GET /vast/icon/click iconView=1&iconClick=1"));
        // The icon click pushes next_video_ad_call in the ad_cache preferences more than 80
        // seconds past now.
        assertTrue(ad.get().getSharedPreferences("ad_cache", 0).getLong("next_video_ad_call", 0) > System.currentTimeMillis() + 80000);
        after(10);
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void iconWithOnlyADurationShowsAtOnceThenHides() throws Exception {
        // An empty offset shows the icon at once; the 3 second duration hides it three seconds
        // later.
        ImageView icon = Engines.icon(play("", "00:00:03", false).get());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(requested("/vast/icon/view"));
        after(3);
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void iconWithNeitherStaysUp() throws Exception {
        // With neither offset nor duration, the icon stays visible through 30 s, the whole video
        // length set in play.
        ImageView icon = Engines.icon(play("", "", false).get());
        assertEquals(View.VISIBLE, icon.getVisibility());
        after(30);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void endcardAfterCompletionSharesOpensAndCloses() throws Exception {
        ActivityController<AdActivity> ad = play("", "", true);
        // On completion, with a companion, the end card WebView loads the server's endcard.html
        // and sends an end card view request.
        shadowOf(Engines.videoView(ad.get())).getOnCompletionListener().onCompletion(null);
        WebView endcard = Engines.endcard(ad.get());
        assertEquals(server + "endcard.html", shadowOf(endcard).getLastLoadedUrl());
        assertTrue(requested("/vast/endcard/view"));
        shadowOf(endcard).getWebViewClient().onPageFinished(endcard, "");
        // Each interface call is checked only after the callback of the last evaluated script is
        // answered.
        Host.script(endcard, VpaidLayout.EndcardWebView.JS_INTERFACE, "share", "Subject", "Text");
        host.run(50);
        shadowOf(endcard).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        // The started intent is a chooser that wraps the share intent under EXTRA_INTENT, and that
        // intent's EXTRA_TEXT is the text passed in.
        assertEquals("Text", host.nextStarted().<android.content.Intent>getParcelableExtra("android.intent.extra.INTENT")
                .getStringExtra("android.intent.extra.TEXT"));
        Host.script(endcard, VpaidLayout.EndcardWebView.JS_INTERFACE, "open", "https://example.com/store");
        host.run(50);
        shadowOf(endcard).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals("https://example.com/store", host.nextStarted().getDataString());
        assertTrue(requested("/vast/endcard/click"));
        // Opening the link keeps the ad open; after five seconds, the end card's ImageView close
        // control finishes it.
        assertFalse(ad.get().isFinishing());
        after(5);
        Host.find(endcard, ImageView.class).performClick();
        host.run(100);
        assertTrue(ad.get().isFinishing());
        host.destroyFinished();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClosed")));
    }
}
