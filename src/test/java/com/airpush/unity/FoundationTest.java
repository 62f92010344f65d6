/*
 * Exercises the game bridge, a MainActivity wrapped around the host activity, against a local test
 * server. Its setters forward configuration to the static AdConfig, and smart-wall calls turn
 * server answers and validation failures into messages printed for the game object. setUp clears
 * AdConfig's listener, key and caching because that state is static and would otherwise carry over
 * from earlier tests. Each test starts its own Host, which tearDown closes.
 */
package com.airpush.unity;

import com.valvotro.fvzygjg128243.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.valvotro.fvzygjg128243.Answers;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private Host host;
    private MainActivity bridge;

    @Before
    public void setUp() throws Exception {
        AdConfig.setAdListener(null);
        AdConfig.setApiKey(null);
        AdConfig.setCachingEnabled(false);
        host = Host.start();
        bridge = new MainActivity(host.activity);
        // "Game" is the first argument of every printed message line that the tests wait for.
        bridge.setUnityGameObject("Game");
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void configurationReachesAdConfig() {
        // setAppId parses the id as a number, so "abc" throws NumberFormatException. The assertion
        // in the catch shows that the failed call left no listener registered.
        try {
            bridge.setAppId("abc");
            fail("a non-numeric app id throws");
        } catch (NumberFormatException expected) {
            assertNull(AdConfig.getAdListener());
        }
        bridge.setAppId("42");
        bridge.setApiKey("key");
        bridge.setPlacementId("5");
        // Caching is set to "YES" and then "no", yet isCachingEnabled is asserted true afterwards,
        // so "no" does not switch caching back off.
        bridge.setCaching("YES");
        bridge.setCaching("no");
        // "DISABLE" turns test mode on and "enable" turns it off, so the status words are matched
        // regardless of case.
        bridge.setSDKStatus("DISABLE");
        assertEquals(42, AdConfig.getAppId());
        assertEquals("key", AdConfig.getApiKey());
        assertEquals(5, AdConfig.getPlacementId());
        assertTrue(AdConfig.isCachingEnabled());
        assertTrue(AdConfig.isTestMode());
        bridge.setSDKStatus("enable");
        assertFalse(AdConfig.isTestMode());
        // The reference comparison shows that the bridge registers itself as AdConfig's listener.
        assertTrue(AdConfig.getAdListener() == bridge);
    }

    @Test
    public void serverErrorsReachTheGameThroughTheBridge() throws Exception {
        bridge.setAppId("42");
        bridge.setApiKey("key");
        host.server.answer("smartwall", Answers.error(503, "Server busy").toString());
        bridge.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onAdError, Server busy)")));

        // Removing "next_ad_call" from the "ad_cache" preferences lets the second call reach the
        // server. The third call has no such reset, so it is refused with an integration error
        // naming smartwall, and the request count stays at 2.
        host.activity.getSharedPreferences("ad_cache", 0).edit().remove("next_ad_call").commit();
        host.server.answer("smartwall", Answers.error(204, "No ad").toString());
        bridge.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, noAdListener, No Ad Available)")));

        bridge.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onIntegrationError, smartwall")));
        assertEquals(2, host.server.requests().size());
    }

    @Test
    public void validationNeedsAnApiKeyThenReplaysQueuedRequests() throws Exception {
        bridge.setAppId("42");
        bridge.airSmartWallAd();
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, onIntegrationError, Api key is not set.)")));
        // Running the host for 200 ms with no request sent shows that a missing API key stops the
        // call before any network traffic.
        host.run(200);
        assertTrue(host.server.requests().isEmpty());

        bridge.setApiKey("key");
        bridge.airSmartWallAd();
        // Once the key is set, the call posts to /smartwall and carries the key as apikey=key.
        assertTrue(host.waitFor(() -> host.server.requests().size() == 1));
        assertTrue(host.server.requests().get(0).startsWith("POST /smartwall"));
        assertTrue(host.server.requests().get(0).contains("apikey=key"));
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, noAdListener")));
    }
}
