/*
 * Tests VAST video ads: the smart wall video with tracking, a click and a delayed close; the video
 * type cached and shown; a cached smart wall video; VAST error and invalid answers; and the parser
 * and time helpers. prepared checks that the VideoView got the server's video.mp4, sets a 30
 * second length, and fires the prepared listener. requested waits for a GET request line that
 * starts with the given path.
 */
package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.view.MotionEvent;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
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

    /**
     * Only the start of the request line is matched, so a query string after the path still
     * matches.
     */
    private boolean requested(String path) {
        return host.waitFor(() -> host.server.requests().stream().anyMatch(r -> r.startsWith("GET " + path)));
    }

    private VideoView prepared(ActivityController<AdActivity> ad) {
        VideoView video = Engines.videoView(ad.get());
        assertEquals(server + "video.mp4", shadowOf(video).getVideoURIString());
        shadowOf(video).setDuration(30000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return video;
    }

    @Test
    public void videoSmartWallPlaysTracksTakesATapAndCloses() throws Exception {
        host.server.answer("smartwall", Vast.ad(server, null, null, false));
        game.airSmartWallAd();
        ActivityController<AdActivity> ad = host.launch(AdActivity.class);
        VideoView video = prepared(ad);
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdShowing")));
        assertTrue(requested("/vast/impression") && requested("/vast/start"));
        // Seeking to 16 s of 30 passes both 7.5 s and 15 s, so one second of looper time sends
        // both the first quartile and midpoint requests.
        video.seekTo(16000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(requested("/vast/firstQuartile") && requested("/vast/midpoint"));
        // A touch-down on the video counts as a click: it opens the click URL, sends the click
        // request and reports the click.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("https://example.com/video", host.nextStarted().getDataString());
        assertTrue(requested("/vast/click") && host.printed("onAdClickedListener"));
        // No close control exists yet; it appears after five more seconds of looper time.
        assertNull(ad.get().findViewById(VpaidLayout.CLOSE_ID));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ad.get().findViewById(VpaidLayout.CLOSE_ID).performClick();
        host.run(50);
        host.destroyFinished();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClosed")));
    }

    @Test
    public void videoTypeIsCachedThenShownAndEndsWithTheVideo() throws Exception {
        host.server.answer("video", Vast.ad(server, null, null, false));
        game.setCaching("yes");
        // A Main bound to the host activity starts the video type directly.
        Main main = new Main(host.activity);
        main.startInterstitialAd(AdConfig.AdType.video);
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdCached, video)")));
        host.skipAdCallWait();
        main.startInterstitialAd(AdConfig.AdType.video);
        assertTrue(host.waitFor(() -> host.printed("onAdError, video ad available in cache")));

        main.showCachedAd(AdConfig.AdType.video);
        ActivityController<AdActivity> ad = host.launch(AdActivity.class);
        VideoView video = prepared(ad);
        // Completion sends the complete request and ends the ad; afterwards, index 1 of
        // getVideoAdJson is null.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(requested("/vast/complete"));
        host.run(50);
        host.destroyFinished();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdClosed")));
        assertNull(main.getVideoAdJson()[1]);
    }

    @Test
    public void cachedSmartWallVideoShowsFromTheVideoCache() throws Exception {
        host.server.answer("smartwall", Vast.ad(server, null, null, false));
        game.setCaching("yes");
        game.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdCached, smartwall)")));
        game.airShowCachedAd();
        // The cached smart wall answer is a VAST video, so the launched activity prepares the same
        // video.mp4.
        prepared(host.launch(AdActivity.class));
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdShowing")));
    }

    @Test
    public void vastErrorAndInvalidDocumentsReachTheGame() throws Exception {
        host.server.answer("smartwall", Vast.error(303, "No ad"));
        game.airSmartWallAd();
        // The code and message from the VAST error answer reach the game as one text.
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdError, VAST error 303: No ad)")));
        host.skipAdCallWait();
        host.server.answer("smartwall", Vast.invalid());
        game.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdError, Invalid VAST answer)")));
        // Neither the error nor the invalid answer is stored under video_vast in ad_cache.
        assertTrue(((Activity) host.activity).getSharedPreferences("ad_cache", 0).getString("video_vast", null) == null);
    }

    @Test
    public void parserSkipsElementsItDoesNotReadAndABadIcon() throws Throwable {
        String ad = Vast.ad(server, "", "", false);
        byte[] e = XmlParser.encodedBytes;
        // Tag and attribute texts come from the parsers' own string lookups, so the edits below
        // touch the same markup the parser reads.
        String creative = "<" + XmlParser.decode(-e[215], e[77] - 1, e[196] + 1) + ">";
        String impression = "<" + XmlParser.decode(33, e[77] - 1, e[149]);
        String iconWidth = XmlParser.IconParser.decode(213, XmlParser.IconParser.encodedBytes[243], XmlParser.IconParser.encodedBytes[6]) + "=\"48\"";
        // Three variants: an unknown element before the impression, a non-linear creative before
        // the linear one, and the icon without its width. Each must still yield the impression URL
        // and the 30 second duration.
        for (String vast : new String[]{ad.replace(impression, "<Unknown>text</Unknown>" + impression),
                ad.replace(creative, creative + "<NonLinearAds><NonLinear>x</NonLinear></NonLinearAds>" + creative.replace("<", "</") + creative),
                ad.replace(iconWidth, "")}) {
            XmlParser parser = new XmlParser(new java.io.StringReader(vast));
            assertEquals(server + "vast/impression", parser.getImpressionUrl());
            assertEquals("00:00:30", VastAdHandler.getLinearCreative(parser).getDuration());
            // The icon parser exists only while the width attribute remains, so an icon without a
            // width is dropped.
            assertEquals(vast.contains(iconWidth), VastAdHandler.getLinearCreative(parser).getIconParser() != null);
        }
    }

    @Test
    public void parseTimeReadsHoursMinutesSecondsAndMillis() {
        // 1 hour, 2 minutes and 3 seconds add up to 3600000 + 120000 + 3000 = 3723000 ms; a
        // fraction after the seconds adds its milliseconds, so 00:00:05.500 gives 5500.
        assertEquals(3723000L, VpaidLayout.parseTime("01:02:03"));
        assertEquals(5500L, VpaidLayout.parseTime("00:00:05.500"));
    }
}
