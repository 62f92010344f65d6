/*
 * Checks the game-side native bridges: UMopub for a single ad and LMopub for a stream, both
 * reporting to the game object "Game" through printed messages. setUp serves one static native ad
 * under "native/unit" only, so any other unit id gets no ad.
 */
package com.mopub.nativeads;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgesTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        UMopub.setGameObject("Game");
        LMopub.setGameObject("Game");
        host.server.answer("native/unit", new JSONObject().put("type", "static").put("title", "T").put("iconimage", "I")
                .put("cta", "C").put("clicktracker", host.server.url() + "click").put("imptracker", host.server.url() + "imp").toString());
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void nativeAdLoadsAndPassesClickAndImpressionOn() {
        UMopub bridge = new UMopub();
        // loadnative takes a unit, an index and a comma-separated asset list. The loaded message
        // carries unit and index joined by a dash ("unit-4"). Only title and cta were asked for,
        // so getIcon is null even though the answer has an icon image.
        bridge.loadnative("unit", 4, "title,cta");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, mnativeloaded, unit-4)")));
        assertEquals("T", bridge.getTitle());
        assertEquals(null, bridge.getIcon());
        assertEquals("C", bridge.getExtra("cta"));
        // Click and impression fetch the tracker URLs given in the answer.
        bridge.click();
        bridge.impression();
        assertTrue(host.waitFor(() -> host.server.requests().contains("GET /click ")
                && host.server.requests().contains("GET /imp ")));
    }

    @Test
    public void emptyAssetsMeanTitleAndIconAndNoAdFails() {
        UMopub bridge = new UMopub();
        // An empty asset list falls back to title and iconimage, and the request sends them as the
        // assets query. A cta that was not asked for reads back as "".
        bridge.loadnative("unit", 1, "");
        assertTrue(host.waitFor(() -> host.printed("mnativeloaded")));
        assertEquals("I", bridge.getIcon());
        assertEquals("", bridge.getExtra("cta"));
        assertTrue(host.server.requests().get(0).endsWith("assets=title,iconimage"));

        // No answer exists for "other", so the load fails with NETWORK_NO_FILL.
        new UMopub().loadnative("other", 2, "");
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, mnativefailed, NETWORK_NO_FILL)")));
    }

    @Test
    public void nonStaticAdSendsNothing() {
        UMopub bridge = new UMopub();
        // A NativeAd around a plain BaseNativeAd is not a static ad, so onNativeLoad sends nothing
        // and the title stays "".
        bridge.onNativeLoad(new NativeAd(new BaseNativeAd()));
        assertFalse(host.printed("mnativeloaded"));
        assertEquals("", bridge.getTitle());
    }

    @Test
    public void streamPlacesAnAdAtEveryPosition() {
        // A stream of 3 loads positions 0 to 2. The test waits for the last one, then confirms the
        // earlier two and, after running 100 ms more, that no fourth position was loaded.
        new LMopub("unit", 3);
        assertTrue(host.waitFor(() -> host.printed("UnitySendMessage(Game, ladload, unit-2)")));
        assertTrue(host.printed("UnitySendMessage(Game, ladload, unit-0)"));
        assertTrue(host.printed("UnitySendMessage(Game, ladload, unit-1)"));
        host.run(100);
        assertFalse(host.printed("unit-3"));
    }
}
