package com.mopub.mobileads;

import android.webkit.WebView;

import com.valvotro.fvzygjg128243.AdActivity;
import com.valvotro.fvzygjg128243.AdConfig;
import com.valvotro.fvzygjg128243.Answers;
import com.valvotro.fvzygjg128243.Engines;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import example.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Loads the interstitial custom event against a smart-wall answer whose five URLs all point back
 * at the test server. The tests then check the show-and-dismiss cycle and how the event's own
 * listener methods map to failure codes. setUp starts the load with empty local and server extras,
 * so each test first waits for onInterstitialLoaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AirpushInterstitialTest {
    private Host host;
    private CustomEventInterstitial event;
    private AirpushInterstitial interstitial;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        AdConfig.setAppId(1);
        AdConfig.setApiKey("key");
        String server = host.server.url();
        host.server.answer("smartwall", Answers.appWall(server + "wall", server + "imp", server + "click",
                server + "direct", server + "track").toString());
        event = (CustomEventInterstitial) Class.forName("com.mopub.mobileads.AirpushInterstitial")
                .getDeclaredConstructor().newInstance();
        interstitial = (AirpushInterstitial) event;
        event.loadInterstitial(host.activity, new MoPubHostExample.PrintingInterstitialListener(),
                new HashMap<String, Object>(), new HashMap<String, String>());
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void loadsShowsAndDismissesTheCachedSmartWall() {
        assertTrue(host.waitFor(() -> host.printed("MoPub hears onInterstitialLoaded")));
        event.showInterstitial();
        // The test launches AdActivity itself and takes its WebView through Engines.appWall. The
        // listener hears onInterstitialShown only after that page reports it has finished loading.
        ActivityController<AdActivity> wall = host.launch(AdActivity.class);
        WebView page = Engines.appWall(wall.get());
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        assertTrue(host.waitFor(() -> host.printed("MoPub hears onInterstitialShown")));
        // The back press finishes the wall, and the listener hears the dismissal once the finished
        // activity is destroyed.
        wall.get().onBackPressed();
        host.destroyFinished();
        assertTrue(host.waitFor(() -> host.printed("MoPub hears onInterstitialDismissed")));
        // The loaded wall was used by the first show, so a second show fails with
        // NETWORK_INVALID_STATE.
        event.showInterstitial();
        assertTrue(host.printed("MoPub hears onInterstitialFailed NETWORK_INVALID_STATE"));
    }

    @Test
    public void sdkErrorsMapToMoPubCodes() {
        assertTrue(host.waitFor(() -> host.printed("onInterstitialLoaded")));
        // The listener methods are called directly. noAdListener maps to no fill, while an
        // integration error and an ad error, with a message or with null, each map to a
        // configuration error, which gives three such lines.
        interstitial.noAdListener();
        assertTrue(host.printed("MoPub hears onInterstitialFailed NETWORK_NO_FILL"));
        interstitial.onIntegrationError("setup");
        interstitial.onAdError("network down");
        interstitial.onAdError(null);
        assertTrue(host.printed().stream().filter(l -> l.endsWith("ADAPTER_CONFIGURATION_ERROR")).count() == 3);
        // An ad error whose message says the smart wall is in the cache counts as a load instead,
        // which adds the second onInterstitialLoaded line.
        interstitial.onAdError("smartwall ad available in cache");
        assertTrue(host.printed().stream().filter(l -> l.endsWith("onInterstitialLoaded")).count() == 2);
    }
}
