package example;

import com.airpush.unity.MainActivity;
import com.valvotro.fvzygjg128243.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity host example: does Unity's part and no more. The player activity is hosted by
 * Robolectric, the ad server stand-in answers on this machine, and the game script calls the
 * bridge; the printed UnitySendMessage lines show what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        Host host = Host.start();
        MainActivity bridge = new MainActivity(host.activity);

        System.out.println("== configure, without an api key");
        bridge.setUnityGameObject("GameManager");
        bridge.setAppId("12345");
        bridge.setPlacementId("7");
        bridge.setSDKStatus("enable");
        bridge.airSmartWallAd();
        host.waitFor(() -> host.printed("onIntegrationError"));

        System.out.println("== configure the api key: validation passes");
        bridge.setApiKey("example-key");
        System.out.println("AdConfig: appId=" + AdConfig.getAppId() + " apiKey=" + AdConfig.getApiKey()
                + " placement=" + AdConfig.getPlacementId() + " caching=" + AdConfig.isCachingEnabled()
                + " testMode=" + AdConfig.isTestMode());
        bridge.airSmartWallAd();
        host.waitFor(() -> host.server.requests().size() > 0);
        host.run(300);
        host.server.stop();
    }
}
