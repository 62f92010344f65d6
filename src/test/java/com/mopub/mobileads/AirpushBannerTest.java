/*
 * Drives the banner custom event, built by reflection through its no-argument constructor, through
 * a load, a tap and its failure paths. Callbacks are printed by a listener from MoPubHostExample.
 * setUp clears the static ad view controller, so each test decides whether one exists, and puts
 * placement id "12" into the server extras that every load passes.
 */
package com.mopub.mobileads;

import android.webkit.WebView;

import com.valvotro.fvzygjg128243.AdConfig;

import java.util.HashMap;
import java.util.Map;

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
public class AirpushBannerTest {
    private Host host;
    private CustomEventBanner banner;
    private final Map<String, String> serverExtras = new HashMap<String, String>();

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        AdConfig.setAppId(1);
        AdConfig.setApiKey("key");
        AirpushBanner.setAdViewController(null);
        banner = (CustomEventBanner) Class.forName("com.mopub.mobileads.AirpushBanner").getDeclaredConstructor().newInstance();
        serverExtras.put("placement_id", "12");
    }

    @After
    public void tearDown() {
        banner.onInvalidate();
        host.close();
    }

    private void load() {
        banner.loadBanner(host.activity, new MoPubHostExample.PrintingBannerListener(), new HashMap<String, Object>(), serverExtras);
    }

    @Test
    public void bannerLoadsTakesATapAndIsRemoved() throws Exception {
        host.server.answer("banner360", new JSONObject().put("status", 200).put("markup", "<p>360</p>").toString());
        AirpushBanner.setAdViewController(new AdViewController());
        load();
        // The banner is the WebView with id 70700. Finishing its page load is what makes the
        // listener hear onBannerLoaded.
        WebView page = host.waitForView(70700, WebView.class);
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        assertTrue(host.waitFor(() -> host.printed("MoPub hears onBannerLoaded with View")));
        // Loading parsed the "12" from the server extras into AdConfig's placement id.
        assertEquals(12, AdConfig.getPlacementId());
        // A link tap reports a click and removes the banner view from the activity, so its id is
        // no longer found.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com");
        assertTrue(host.printed("MoPub hears onBannerClicked"));
        assertNull(host.activity.findViewById(70700));
    }

    @Test
    public void missingControllerAndNoAdFail() {
        // With no controller, the load fails with a configuration error before returning, which is
        // why the assertion does not wait. Once a controller is set, the load reaches the server,
        // and this test registers no "banner360" answer, so it ends in no fill.
        load();
        assertTrue(host.printed("MoPub hears onBannerFailed ADAPTER_CONFIGURATION_ERROR"));
        AirpushBanner.setAdViewController(new AdViewController());
        load();
        assertTrue(host.waitFor(() -> host.printed("MoPub hears onBannerFailed NETWORK_NO_FILL")));
    }
}
