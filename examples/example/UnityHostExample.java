/*
 * Drives the Unity bridge, MainActivity, through one long test in a fixed order: configuration
 * without and then with an api key, each SmartWall format, a cached SmartWall, banners, the 360
 * banner and MoPub native ads, and finally stopping the server. Each helper first registers the
 * server answer for an endpoint, then makes the bridge call, then plays the platform's part
 * through Robolectric shadows, such as finishing a page, following a link, preparing or completing
 * a video or returning an activity result. Progress is awaited on callback names printed by the
 * host or on paths the server has recorded. One Host is shared by every step, so its printed
 * output and request log accumulate. That is why banners waits for onAdLoadedListener to reach 2
 * and banner360 for 3, and why overlay and video compare against an onAdClosed count taken when
 * they begin.
 */
package example;

import com.airpush.unity.MainActivity;
import com.mopub.nativeads.LMopub;
import com.mopub.nativeads.UMopub;
import com.valvotro.fvzygjg128243.AdActivity;
import com.valvotro.fvzygjg128243.AdConfig;
import com.valvotro.fvzygjg128243.Answers;
import com.valvotro.fvzygjg128243.BrowserActivity;
import com.valvotro.fvzygjg128243.Engines;
import com.valvotro.fvzygjg128243.Vast;

import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Unity host example: does Unity's part and no more. The player activity is hosted by
 * Robolectric, the ad server stand-in answers on this machine, and the game script calls the
 * bridge; the printed UnitySendMessage lines show what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Host.start supplies the activity the bridge wraps, the local server, and the printed log
        // that every later step waits on.
        Host host = Host.start();
        MainActivity bridge = new MainActivity(host.activity);

        System.out.println("== configure, without an api key");
        // All four settings are made before the first request while the api key is still unset, so
        // that request ends in onIntegrationError.
        bridge.setUnityGameObject("GameManager");
        bridge.setAppId("12345");
        bridge.setPlacementId("7");
        bridge.setSDKStatus("enable");
        bridge.airSmartWallAd();
        host.waitFor(() -> host.printed("onIntegrationError"));

        System.out.println("== configure the api key: validation passes");
        // With the key set, the printed AdConfig line shows the values the setters stored, and the
        // next request reaches the server instead of stopping at onIntegrationError.
        bridge.setApiKey("example-key");
        System.out.println("AdConfig: appId=" + AdConfig.getAppId() + " apiKey=" + AdConfig.getApiKey()
                + " placement=" + AdConfig.getPlacementId() + " caching=" + AdConfig.isCachingEnabled()
                + " testMode=" + AdConfig.isTestMode());
        bridge.airSmartWallAd();
        // Waiting for any recorded request shows the call went out; host.run(300) follows so that
        // the handling of its answer does not overlap the next step.
        host.waitFor(() -> host.server.requests().size() > 0);
        host.run(300);

        System.out.println("== SmartWall as an AppWall");
        appWall(host, bridge);

        System.out.println("== SmartWall as a rich-media interstitial");
        richMedia(host, bridge);

        System.out.println("== SmartWall as an overlay ad");
        overlay(host, bridge);

        System.out.println("== SmartWall as a VAST video, with its icon and endcard");
        video(host, bridge);

        System.out.println("== cached SmartWall");
        cachedSmartWall(host, bridge);

        System.out.println("== banners");
        banners(host, bridge);

        System.out.println("== the 360 banner");
        banner360(host, bridge);

        System.out.println("== MoPub native ads");
        nativeAds(host);
        host.server.stop();
    }

    static void nativeAds(Host host) throws Exception {
        // Both native classes are given the same game object before any load starts.
        UMopub.setGameObject("GameManager");
        LMopub.setGameObject("GameManager");
        // The icon and tracker URLs all point at the local server, so the click later shows up in
        // its request log as /native/click.
        host.server.answer("native/unit-1", new JSONObject().put("type", "static").put("title", "Great game")
                .put("iconimage", host.server.url() + "icon.png").put("cta", "Install now")
                .put("clicktracker", host.server.url() + "native/click")
                .put("imptracker", host.server.url() + "native/impression").toString());
        UMopub nativeAd = new UMopub();
        // The third argument lists the fields asked for; after mnativeloaded, the getters print
        // the title, the icon and the cta extra from this answer.
        nativeAd.loadnative("unit-1", 1, "title,iconimage,cta");
        host.waitFor(() -> host.printed("mnativeloaded"));
        System.out.println("title: " + nativeAd.getTitle() + ", icon: " + nativeAd.getIcon() + ", cta: " + nativeAd.getExtra("cta"));
        nativeAd.impression();
        nativeAd.click();
        host.waitFor(() -> host.server.requests().toString().contains("/native/click"));
        // No answer is registered for unit-empty and the field list is empty, and the step waits
        // for mnativefailed.
        new UMopub().loadnative("unit-empty", 2, "");
        host.waitFor(() -> host.printed("mnativefailed"));
        new LMopub("unit-1", 3);
        host.waitFor(() -> host.printed("unit-1-2"));
    }

    static void appWall(Host host, MainActivity bridge) throws Exception {
        String server = host.server.url();
        // Every SmartWall helper calls this before requesting, and cachedSmartWall calls it again
        // before each further request.
        host.skipAdCallWait();
        // The AppWall answer names the wall page and four tracking URLs, all on the local server,
        // so each tracked event can be awaited by its path.
        host.server.answer("smartwall", Answers.appWall(server + "wall", server + "appwall/impression",
                server + "appwall/click", server + "appwall/direct", server + "appwall/tracking").toString());
        bridge.airSmartWallAd();
        // The bridge call leads to AdActivity, which launch creates here; Engines.appWall then
        // picks the wall's WebView out of it.
        ActivityController<AdActivity> wall = host.launch(AdActivity.class);
        WebView page = Engines.appWall(wall.get());
        System.out.println("the wall loads " + shadowOf(page).getLastLoadedUrl());
        // A Robolectric WebView loads nothing, so page completion is reported by hand, and the
        // wall's impression is awaited only after this.
        shadowOf(page).getWebViewClient().onPageFinished(page, server + "wall");
        host.waitFor(() -> host.printed("onAdShowing") && host.server.requests().toString().contains("/appwall/impression"));
        // Following an outside link prints the Intent it started; it is followed by the click
        // tracking request and, as printed next, the wall finishing.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/game");
        System.out.println("[system] opened " + host.nextStarted());
        host.waitFor(() -> host.server.requests().toString().contains("/appwall/click"));
        System.out.println("the wall is closing: " + wall.get().isFinishing());
        // onAdClosed is awaited only after the finished wall has been taken through pause, stop
        // and destroy.
        wall.pause().stop().destroy();
        host.waitFor(() -> host.printed("onAdClosed"));
    }

    static void cachedSmartWall(Host host, MainActivity bridge) throws Exception {
        String server = host.server.url();
        host.skipAdCallWait();
        host.server.answer("smartwall", Answers.appWall(server + "wall", server + "appwall/impression",
                server + "appwall/click", server + "appwall/direct", server + "appwall/tracking").toString());
        // With caching on, the request is awaited as onAdCached, and the wall is launched only
        // after airShowCachedAd.
        bridge.setCaching("yes");
        bridge.airSmartWallAd();
        host.waitFor(() -> host.printed("onAdCached"));
        System.out.println("-- a second request while it is cached");
        host.skipAdCallWait();
        bridge.airSmartWallAd();
        // The second request, made while an ad is cached, is awaited by a printed line containing
        // "available in cache".
        host.waitFor(() -> host.printed("available in cache"));
        System.out.println("-- show the cached SmartWall");
        bridge.airShowCachedAd();
        ActivityController<AdActivity> wall = host.launch(AdActivity.class);
        WebView page = Engines.appWall(wall.get());
        shadowOf(page).getWebViewClient().onPageFinished(page, server + "wall");
        host.run(200);
        System.out.println("-- back closes it");
        // Back followed by destroyFinished closes the shown ad, so the next airShowCachedAd finds
        // nothing cached.
        wall.get().onBackPressed();
        host.destroyFinished();
        host.run(200);
        System.out.println("-- show it again: nothing is cached any more");
        bridge.airShowCachedAd();
        host.run(200);
        host.skipAdCallWait();
        System.out.println("-- a new request is accepted once the throttle allows it");
        bridge.airSmartWallAd();
        // A count of 2 means both the first cached ad and this new one were cached.
        host.waitFor(() -> host.count("onAdCached") == 2);
    }

    static void banners(Host host, MainActivity bridge) throws Exception {
        String server = host.server.url();
        // One banner answer serves both requests; 99 and 199 are the view ids the top and bottom
        // banners are then looked up by, as the tap on the top banner shows.
        host.server.answer("banner", Answers.banner(server, server + "creative.png").toString());
        bridge.airBannerAdTop();
        bridge.airBannerAdBottom();
        host.waitFor(() -> host.count("onAdLoadingListener") == 2);
        // Each banner's page is reported finished by hand, and both onAdLoadedListener calls are
        // awaited only after that.
        for (int id : new int[]{99, 199}) {
            WebView banner = host.waitForView(id, WebView.class);
            System.out.println("[WebView] banner " + id + " has finished its page");
            shadowOf(banner).getWebViewClient().onPageFinished(banner, "");
        }
        host.waitFor(() -> host.count("onAdLoadedListener") == 2);
        System.out.println("-- a tap on the top banner");
        WebView top = Host.find(host.activity.findViewById(99), WebView.class);
        // The touch down comes before the link is followed, and the click tracking request
        // /banner/click is awaited after it.
        top.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(top).getWebViewClient().shouldOverrideUrlLoading(top, "https://example.com/landing");
        System.out.println("[system] opened " + host.nextStarted());
        host.waitFor(() -> host.server.requests().toString().contains("/banner/click"));
        System.out.println("-- both banners removed");
        bridge.stopBannerTopAd();
        bridge.stopBannerBottomAd();
        // These lookups show whether either banner view is still in the activity after both stop
        // calls.
        System.out.println("banners left: " + (host.activity.findViewById(99) != null) + ", " + (host.activity.findViewById(199) != null));
    }

    static void richMedia(Host host, MainActivity bridge) throws Exception {
        host.skipAdCallWait();
        // The rich-media answer carries its markup inline rather than a page URL.
        host.server.answer("smartwall", Answers.success(Answers.richMediaType()).put("markup", "<div>Play now</div>").toString());
        bridge.airSmartWallAd();
        ActivityController<AdActivity> ad = host.launch(AdActivity.class);
        WebView page = Engines.richMedia();
        System.out.println("[WebView] the ad's page has finished");
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        host.waitFor(() -> host.printed("onAdShowing"));
        System.out.println("[script] the ad creates a calendar event");
        // Rounds the current time down to a whole minute and adds one day. At 12:34:56.789 the
        // event runs from 12:34:00 the next day to 13:34:00, one hour later.
        long start = System.currentTimeMillis() / 60000 * 60000 + 86400000L;
        // Host.script calls the mraid object in the page as the ad's own script would; the last
        // two calendar fields are left null.
        Host.script(page, "mraid", "createCalendarEvent", Engines.calendarEvent("Launch party", start, start + 3600000L, null, null));
        ActivityController<BrowserActivity> calendar = host.launch(BrowserActivity.class);
        android.content.Intent insert = host.nextStarted();
        System.out.println("[system] calendar request " + insert.getAction() + " " + insert.getExtras());
        // Returning RESULT_OK to BrowserActivity for the insert Intent plays the calendar's
        // answer, and whether that activity then finishes is printed.
        shadowOf(calendar.get()).receiveResult(insert, android.app.Activity.RESULT_OK, null);
        System.out.println("the calendar answered; its activity finishing: " + calendar.get().isFinishing());
        System.out.println("[script] the ad opens its link");
        // Opening a link is expected to produce exactly one onAdClickedListener call and a started
        // Intent.
        Host.script(page, "mraid", "open", "https://example.com/offer");
        host.waitFor(() -> host.count("onAdClickedListener") == 1);
        System.out.println("[system] opened " + host.nextStarted());
        System.out.println("[script] the ad closes");
        // The close is awaited as onAdClosed only after destroyFinished has taken down the
        // finished activity.
        Host.script(page, "mraid", "close");
        host.run(100);
        host.destroyFinished();
        host.waitFor(() -> host.printed("onAdClosed"));
    }

    static void overlay(Host host, MainActivity bridge) throws Exception {
        host.skipAdCallWait();
        host.server.answer("smartwall", Answers.overlay(host.server.url(), Answers.overlayTypes()[0], "overlay", "url",
                "https://example.com/sale").toString());
        // Taken before the request because earlier steps have already printed onAdClosed; the wait
        // at the end needs a rise over this number.
        long closed = host.count("onAdClosed");
        bridge.airSmartWallAd();
        ActivityController<AdActivity> ad = host.launch(AdActivity.class);
        // The overlay gets no page-finished call, so its showing and impression are awaited
        // straight after launch.
        host.waitFor(() -> host.printed("onAdShowing") && host.server.requests().toString().contains("/overlay/impression"));
        System.out.println("-- a tap on the overlay");
        // The tap goes through the overlay's title view, which Engines.overlayTitle finds.
        Engines.overlayTitle(ad.get()).performClick();
        System.out.println("[system] opened " + host.nextStarted());
        host.waitFor(() -> host.server.requests().toString().contains("/overlay/click"));
        host.destroyFinished();
        host.waitFor(() -> host.count("onAdClosed") > closed);
    }

    static void banner360(Host host, MainActivity bridge) throws Exception {
        // The first 360 answer carries status 200 and markup with one link; its WebView is looked
        // up by id 70700, which the final check also reads.
        host.server.answer("banner360", new JSONObject().put("status", 200).put("markup", "<a href='https://example.com/360'>360</a>").toString());
        bridge.start360Ad();
        WebView page = host.waitForView(70700, WebView.class);
        System.out.println("[WebView] the 360 page has finished");
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        // A count of 3 includes the two banner loads from the earlier step.
        host.waitFor(() -> host.count("onAdLoadedListener") == 3);
        System.out.println("[WebView] a link on the 360 page is followed");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/360");
        System.out.println("[system] opened " + host.nextStarted());
        System.out.println("-- the 360 timer is due: it refreshes");
        // The second answer swaps the markup for a video_url and a click_url; it is registered
        // before the timer is due, so the refresh receives it.
        host.server.answer("banner360", new JSONObject().put("status", 200).put("video_url", host.server.url() + "video/ad.mp4")
                .put("click_url", "https://example.com/video").toString());
        // The body is plain text, which is enough here because playback is simulated and
        // onPrepared is called by hand.
        host.server.answer("video/ad.mp4", "not really a video");
        host.run(100);
        // Idling 30 simulated seconds lets the pending refresh run, after which the same id 70700
        // holds a VideoView.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        android.widget.VideoView video = host.waitForView(70700, android.widget.VideoView.class);
        System.out.println("[media] the downloaded video " + shadowOf(video).getVideoPath() + " is prepared");
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        host.run(100);
        bridge.stop360Ad();
        // stop360Ad is awaited as onCloseListener, and the last line prints whether a view with id
        // 70700 is still present.
        host.waitFor(() -> host.printed("onCloseListener"));
        System.out.println("360 banner left: " + (host.activity.findViewById(70700) != null));
    }

    /**
     * Shared by both video runs: it registers the VAST answer, launches the ad, gives the
     * VideoView a 30 s duration before calling onPrepared, and returns once /vast/start has been
     * recorded.
     */
    static ActivityController<AdActivity> playVideo(Host host, MainActivity bridge, String vast) throws Exception {
        host.skipAdCallWait();
        host.server.answer("smartwall", vast);
        bridge.airSmartWallAd();
        ActivityController<AdActivity> ad = host.launch(AdActivity.class);
        android.widget.VideoView video = Host.find(ad.get().findViewById(android.R.id.content), android.widget.VideoView.class);
        System.out.println("[media] " + shadowOf(video).getVideoURIString() + " is prepared, 30 s long");
        // Set before onPrepared, so the duration is already 30000 ms when preparation is reported.
        shadowOf(video).setDuration(30000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        host.waitFor(() -> host.server.requests().toString().contains("/vast/start"));
        return ad;
    }

    static void video(Host host, MainActivity bridge) throws Exception {
        String server = host.server.url();
        long closed = host.count("onAdClosed");
        // The icon image and endcard page are registered before playback, and the icon request is
        // awaited once the video has started.
        host.server.answer("icon.png", Engines.image());
        host.server.answer("endcard.html", "<button onclick='endcard.close()'>Close</button>");
        ActivityController<AdActivity> ad = playVideo(host, bridge, Vast.ad(server, "00:00:05", "00:00:10", true));
        android.widget.VideoView video = Engines.videoView(ad.get());
        host.waitFor(() -> host.server.requests().toString().contains("/icon.png"));
        host.run(200);
        System.out.println("icon visible before its offset: " + (Engines.icon(ad.get()).getVisibility() == android.view.View.VISIBLE));
        // Seeks through 6, 8, 16 and 23 s of the 30 s video, idling one simulated second after
        // each; icon visibility is printed before and after the loop.
        for (int second : new int[]{6, 8, 16, 23}) {
            System.out.println("[media] playback at " + second + " s");
            video.seekTo(second * 1000);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            host.run(100);
        }
        System.out.println("icon visible after its offset: " + (Engines.icon(ad.get()).getVisibility() == android.view.View.VISIBLE));
        System.out.println("-- a tap on the video");
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        System.out.println("[system] opened " + host.nextStarted());
        host.waitFor(() -> host.server.requests().toString().contains("/vast/click"));
        System.out.println("-- the video completes: the endcard shows");
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        WebView endcard = Engines.endcard(ad.get());
        System.out.println("[WebView] the endcard loads " + shadowOf(endcard).getLastLoadedUrl());
        shadowOf(endcard).getWebViewClient().onPageFinished(endcard, server + "endcard.html");
        System.out.println("[script] the endcard shares text");
        Host.script(endcard, "endcard", "share", "A game", "Play it");
        host.run(50);
        // Each endcard call is followed by completing the last evaluated script with null, before
        // its Intent is printed.
        shadowOf(endcard).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        System.out.println("[system] opened " + host.nextStarted());
        System.out.println("[script] the endcard opens a link");
        Host.script(endcard, "endcard", "open", "https://example.com/store");
        host.run(50);
        shadowOf(endcard).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        System.out.println("[system] opened " + host.nextStarted());
        System.out.println("[script] the endcard closes");
        Host.script(endcard, "endcard", "close");
        host.run(200);
        host.destroyFinished();
        // For this first video, the closed count must rise by exactly one.
        host.waitFor(() -> host.count("onAdClosed") == closed + 1);

        System.out.println("-- another video: a tap on its icon");
        ad = playVideo(host, bridge, Vast.ad(server, "", "", false));
        AdActivity activity = ad.get();
        // The second video's icon is tapped only once it is visible; the tap starts an Intent and
        // leads to the /vast/icon/click request.
        host.waitFor(() -> Engines.icon(activity).getVisibility() == android.view.View.VISIBLE);
        Engines.icon(activity).performClick();
        System.out.println("[system] opened " + host.nextStarted());
        host.waitFor(() -> host.server.requests().toString().contains("/vast/icon/click"));
        System.out.println("-- its close control, after the close delay");
        // Idling 5 simulated seconds passes the close delay before the control with id 439759797
        // is clicked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        activity.findViewById(439759797).performClick();
        host.run(100);
        host.destroyFinished();
        // A rise of two over the starting count covers both videos.
        host.waitFor(() -> host.count("onAdClosed") == closed + 2);
    }
}
