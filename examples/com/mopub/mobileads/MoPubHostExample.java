/*
 * Drives the two custom events the way MoPub would: each is built by class name through its
 * no-argument constructor, then loaded, shown or invalidated, and every outcome reaches a listener
 * that prints it. Host replaces System.out, so those printed lines are recorded, and host.waitFor
 * steps the main loop until an expected line appears. The local ad server's answer for each
 * request type is set before the call that fetches it. The interstitial path needs the system to
 * start AdActivity and the page to finish loading before shown is heard; the banner path needs a
 * static AdViewController before its view appears.
 */
package com.mopub.mobileads;

import android.webkit.WebView;

import com.valvotro.fvzygjg128243.AdActivity;
import com.valvotro.fvzygjg128243.AdConfig;
import com.valvotro.fvzygjg128243.Answers;
import com.valvotro.fvzygjg128243.Engines;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import example.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * The MoPub host example: does MoPub's part and no more. It creates the custom events by their
 * class names, as MoPub does, calls them, and prints what their listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public class MoPubHostExample {

    /** Prints what MoPub's interstitial listener hears. */
    public static class PrintingInterstitialListener implements CustomEventInterstitial.CustomEventInterstitialListener {
        @Override
        public void onInterstitialLoaded() {
            System.out.println("MoPub hears onInterstitialLoaded");
        }

        @Override
        public void onInterstitialFailed(MoPubErrorCode errorCode) {
            System.out.println("MoPub hears onInterstitialFailed " + errorCode);
        }

        @Override
        public void onInterstitialShown() {
            System.out.println("MoPub hears onInterstitialShown");
        }

        @Override
        public void onInterstitialDismissed() {
            System.out.println("MoPub hears onInterstitialDismissed");
        }
    }

    /** Prints what MoPub's banner listener hears. */
    public static class PrintingBannerListener implements CustomEventBanner.CustomEventBannerListener {
        @Override
        public void onBannerLoaded(android.view.View bannerView) {
            // The simple class name shows which kind of view was delivered, for example WebView
            // for the markup banner.
            System.out.println("MoPub hears onBannerLoaded with " + bannerView.getClass().getSimpleName());
        }

        @Override
        public void onBannerFailed(MoPubErrorCode errorCode) {
            System.out.println("MoPub hears onBannerFailed " + errorCode);
        }

        @Override
        public void onBannerClicked() {
            System.out.println("MoPub hears onBannerClicked");
        }

        @Override
        public void onBannerExpanded() {
            System.out.println("MoPub hears onBannerExpanded");
        }
    }

    @Test
    public void run() throws Exception {
        // Host.start must come first: it points the manifest's ad_server setting and the
        // mopub.server property at the local server and starts recording printed lines.
        Host host = Host.start();
        AdConfig.setAppId(12345);
        AdConfig.setApiKey("example-key");
        String server = host.server.url();

        System.out.println("== interstitial custom event");
        // Every URL in the AppWall answer points back at the same local server, so the wall page
        // and its beacons are served locally.
        host.server.answer("smartwall", Answers.appWall(server + "wall", server + "appwall/impression",
                server + "appwall/click", server + "appwall/direct", server + "appwall/tracking").toString());
        // Loaded by name as MoPub does, so the class needs an accessible no-argument constructor.
        CustomEventInterstitial interstitial = (CustomEventInterstitial) Class.forName("com.mopub.mobileads.AirpushInterstitial")
                .getDeclaredConstructor().newInstance();
        interstitial.loadInterstitial(host.activity, new PrintingInterstitialListener(), new HashMap<String, Object>(),
                new HashMap<String, String>());
        // waitFor steps the looper 20 ms at a time for up to 10 s; its result isn't checked, so
        // the run simply goes on after a timeout.
        host.waitFor(() -> host.printed("onInterstitialLoaded"));
        interstitial.showInterstitial();
        // launch waits for the intent the show asked for and starts AdActivity as the system
        // would, printing any other intents it skips.
        ActivityController<AdActivity> wall = host.launch(AdActivity.class);
        WebView page = Engines.appWall(wall.get());
        // Robolectric loads no pages, so calling onPageFinished plays the WebView engine's part;
        // only after that is onInterstitialShown expected.
        shadowOf(page).getWebViewClient().onPageFinished(page, server + "wall");
        host.waitFor(() -> host.printed("onInterstitialShown"));
        // Back finishes the activity, but only destroyFinished destroys it, and dismissal is
        // awaited after that.
        wall.get().onBackPressed();
        host.destroyFinished();
        host.waitFor(() -> host.printed("onInterstitialDismissed"));

        System.out.println("-- showing again: nothing is cached");
        interstitial.showInterstitial();
        System.out.println("-- the ad server has no ad");
        // Clears the stored next-call times so the 10 s gap between ad calls doesn't hold back
        // this second load.
        host.skipAdCallWait();
        // An empty answer should reach the listener as onInterstitialFailed with NETWORK_NO_FILL.
        host.server.answer("smartwall", "");
        interstitial.loadInterstitial(host.activity, new PrintingInterstitialListener(), new HashMap<String, Object>(),
                new HashMap<String, String>());
        host.waitFor(() -> host.printed("NETWORK_NO_FILL"));

        System.out.println("== banner custom event");
        host.server.answer("banner360", new org.json.JSONObject().put("status", 200).put("markup", "<p>360</p>").toString());
        CustomEventBanner banner = (CustomEventBanner) Class.forName("com.mopub.mobileads.AirpushBanner")
                .getDeclaredConstructor().newInstance();
        HashMap<String, String> serverExtras = new HashMap<String, String>();
        // The placement id travels in the server extras; its effect is printed below through
        // AdConfig.getPlacementId.
        serverExtras.put("placement_id", "12");
        System.out.println("-- without a view controller");
        // This first load has no AdViewController set; whatever the listener hears is printed, and
        // nothing waits for it.
        banner.loadBanner(host.activity, new PrintingBannerListener(), new HashMap<String, Object>(), serverExtras);
        // The setter is static, so the controller applies to every later banner load.
        AirpushBanner.setAdViewController(new AdViewController());
        banner.loadBanner(host.activity, new PrintingBannerListener(), new HashMap<String, Object>(), serverExtras);
        // The banner's page is looked up as a WebView under the view with id 70700 in the host
        // activity.
        WebView page360 = host.waitForView(70700, WebView.class);
        shadowOf(page360).getWebViewClient().onPageFinished(page360, "");
        host.waitFor(() -> host.printed("onBannerLoaded"));
        System.out.println("placement id: " + AdConfig.getPlacementId());
        // A link load in the page stands for a tap on the banner; onBannerClicked is expected
        // afterwards.
        shadowOf(page360).getWebViewClient().shouldOverrideUrlLoading(page360, "https://example.com/360");
        host.waitFor(() -> host.printed("onBannerClicked"));
        System.out.println("banner left after the click: " + (host.activity.findViewById(70700) != null));
        banner.onInvalidate();
        // close destroys the started activities, runs the loop 50 ms, stops the server and
        // restores System.out.
        host.close();
    }
}
