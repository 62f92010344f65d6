/*
 * Bridges a Unity game to an ad SDK. Unity-side code first calls the public setters, which push
 * configuration into the static AdConfig. It then calls the banner, smartwall and 360 methods,
 * each of which posts its work to the UI thread of the Activity given to the constructor. Banner
 * views live in static fields, so a second start call for the same slot does nothing until the
 * matching stop call clears it. SDK callbacks arrive through the AdListener methods, which log
 * each event and forward it by UnitySendMessage to the object named in unityGameObject. setAppId
 * is the call that registers this instance as that listener.
 */
package com.airpush.unity;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;
import com.valvotro.fvzygjg128243.AdConfig;
import com.valvotro.fvzygjg128243.AdListener;
import com.valvotro.fvzygjg128243.AdView;
import com.valvotro.fvzygjg128243.Main;

public class MainActivity implements AdListener {

    /**
     * Static, so every instance shares the Activity from the most recent constructor call, and all
     * UI work below is posted to it.
     */
    private static Activity mActivity;
    RelativeLayout relativeLayoutTop, relativeLayoutBottom;
    /**
     * Non-null while a banner is on screen; the null checks in the start and stop methods rely on
     * these to avoid adding or removing a banner twice, and the values are shared across
     * instances.
     */
    static AdView adView_top,adView_bottom;
    /**
     * Target of every UnitySendMessage call; this default is used until setUnityGameObject is
     * called.
     */
    static String unityGameObject="Main Camera";

    public MainActivity(Activity unityPlayerActivity) {
        mActivity = unityPlayerActivity;
    }

    // Message sent to this GameObject
    public void setUnityGameObject(String objectName){
        unityGameObject=objectName;
        Log.i("Unity", "Game Object set to:"+objectName);
    }


    // App Id to be set
    public void setAppId(String appId){
        // Integer.parseInt throws NumberFormatException for input such as "abc", and then neither
        // the app id nor the listener is set. Because the listener is registered here, events
        // reach Unity only after this method has succeeded.
        AdConfig.setAppId(Integer.parseInt(appId));
        AdConfig.setAdListener(this);
        Log.i("Unity", "App id set to:"+appId);
    }

    // api key to be set
    public void setApiKey(String apiKey){
        AdConfig.setApiKey(apiKey);
        Log.i("Unity", "apiKey set");
    }

    public void setPlacementId(String pid){
        // The same parsing rule applies: a non-numeric pid throws before anything is stored.
        AdConfig.setPlacementId(Integer.parseInt(pid));
        Log.i("Unity", "setPlacementId set to:"+pid);
    }

    // enable ad caching when set to "yes"
    public void setCaching(String caching){
        // The comparison ignores case, so "YES" also enables caching; any other value makes no
        // AdConfig call at all.
        if(caching.equalsIgnoreCase("yes"))
            AdConfig.setCachingEnabled(true);
        Log.i("Unity", "Caching:"+caching);
    }

    // test mode is enabled when the status is "Disable"
    public void setSDKStatus(String sdkMode){
        // Case-insensitive, so "disable" matches; every other string, including an empty one,
        // passes false, and a null argument throws NullPointerException.
        if(sdkMode.equalsIgnoreCase("Disable")){
            AdConfig.setTestMode(true);
        }else{
            AdConfig.setTestMode(false);
        }
        Log.i("Unity", "sdkMode set to:"+sdkMode);
    }

    // start the top banner ad
    public void airBannerAdTop() {
        // View creation and addContentView must run on the UI thread, so the work is posted there
        // and this method returns before the banner exists.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(adView_top==null) {
                    relativeLayoutTop = new RelativeLayout(mActivity);
                    adView_top = new AdView(mActivity);
                    // The wrapper fills the whole window so the rules below can pin the banner to
                    // its top edge, centred horizontally, above the Unity view.
                    RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    relativeLayoutTop.addView(adView_top, bannerParams);
                    // stopBannerTopAd finds the banner again through this fixed id, so it must
                    // stay distinct from the bottom banner's 199.
                    adView_top.setId(99);
                    // addContentView layers the wrapper over the existing content rather than
                    // replacing the Unity view, and loading starts only once the banner is
                    // attached.
                    mActivity.addContentView(relativeLayoutTop, fullParams);
                    adView_top.loadAd();
                }
            }
        });
    }

    // start the bottom banner ad
    public void airBannerAdBottom() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i("Unity", "starting Bottom ad:");
                // Mirrors the top banner path, using ALIGN_PARENT_BOTTOM and id 199, with
                // adView_bottom as the guard.
                if(adView_bottom==null) {
                    Log.i("Unity", "starting Bottom ad1:");
                    relativeLayoutBottom = new RelativeLayout(mActivity);
                    adView_bottom = new AdView(mActivity);
                    RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    relativeLayoutBottom.addView(adView_bottom, bannerParams);
                    adView_bottom.setId(199);
                    mActivity.addContentView(relativeLayoutBottom, fullParams);

                    adView_bottom.loadAd();
                }
            }
        });
    }

    // SmartWall Ad
    public void airSmartWallAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // A new Main is built on every call, and nothing from it is kept afterwards.
                Main main = new Main(mActivity);
                main.startInterstitialAd(AdConfig.AdType.smartwall);
            }
        });
    }

    // Show a cached SmartWall ad
    public void airShowCachedAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Main main = new Main(mActivity);
                try {
                    // Any exception from showing the cached ad is printed and dropped, so this
                    // method itself sends nothing to Unity on failure.
                    main.showCachedAd(AdConfig.AdType.smartwall);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Remove the top ad banner
    public void stopBannerTopAd(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (adView_top != null) {
                        AdView banner_temp;
                        // The banner is looked up by the id 99 set in airBannerAdTop. Clearing
                        // adView_top afterwards lets a later airBannerAdTop build a new banner. If
                        // any step throws, for example because the view is not found, the
                        // exception is swallowed and adView_top stays non-null.
                        banner_temp = (AdView) mActivity.findViewById(99);
                        ViewGroup viewGroup = (ViewGroup) banner_temp.getParent();
                        viewGroup.removeView(banner_temp);
                        adView_top = null;
                    }
                }catch (Exception e){}
            }
        });
    }

    // Remove the bottom ad banner
    public void stopBannerBottomAd(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (adView_bottom != null) {
                        AdView banner_temp;
                        // Same as the top case, keyed by id 199 and adView_bottom.
                        banner_temp = (AdView) mActivity.findViewById(199);
                        ViewGroup viewGroup = (ViewGroup) banner_temp.getParent();
                        viewGroup.removeView(banner_temp);
                        adView_bottom = null;
                    }
                }catch (Exception e){}
            }
        });
    }

    // Start Airpush 360 Ad.
    public void start360Ad(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Main main = new Main(mActivity);
                    // A fresh Main is given the Activity here, and any exception is dropped
                    // without logging.
                    main.start360BannerAd(mActivity);
                }catch (Exception e){}
            }
        });
    }

    // Stop Airpush 360 Ad.
    public void stop360Ad(){
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Main main = new Main(mActivity);
                    // Removal also goes through a new Main instance, so nothing links it to the
                    // instance that started the ad.
                    main.remove360BannerAd(mActivity);
                }catch (Exception e){}
            }
        });
    }

    // Event listeners
    @Override
    public void noAdListener() {
        Log.d("Unity","noAdListener triggered by Airpush SDK");
        // Each callback sends a fixed text or the SDK's message to a method on the target object
        // that has the same name as the callback.
        UnityPlayer.UnitySendMessage(unityGameObject, "noAdListener","No Ad Available");
    }

    @Override
    public void onAdCached(AdConfig.AdType adType) {
        Log.d("Unity", "onAdCached triggered by Airpush SDK");
        // String concatenation turns the ad type into its toString text, so Unity receives a
        // string rather than the enum.
        UnityPlayer.UnitySendMessage(unityGameObject, "onAdCached",adType+"");
    }

    @Override
    public void onAdClickedListener() {
        Log.d("Unity","onAdClickedListener triggered by Airpush SDK");
        UnityPlayer.UnitySendMessage(unityGameObject,"onAdClickedListener","Ad Click");
    }

    @Override
    public void onAdClosed() {
        Log.d("Unity","onAdClosed triggered by Airpush SDK");
        UnityPlayer.UnitySendMessage(unityGameObject,"onAdClosed","Ad closed");
    }

    @Override
    public void onAdError(String message) {
        Log.d("Unity","onAdError triggered by Airpush SDK");
        // The SDK's error text is passed through unchanged.
        UnityPlayer.UnitySendMessage(unityGameObject, "onAdError",message);
    }

    @Override
    public void onAdExpandedListner() {
        Log.d("Unity","onAdExpandedListner triggered by Airpush SDK");
        UnityPlayer.UnitySendMessage(unityGameObject,"onAdExpandedListner","Ad Expanded");
    }

    @Override
    public void onAdLoadedListener() {
        Log.d("Unity","onAdLoadedListener triggered by Airpush SDK");
        UnityPlayer.UnitySendMessage(unityGameObject,"onAdLoadedListener","Ad Loaded");
    }

    @Override
    public void onAdLoadingListener() {
        Log.d("Unity","onAdLoadingListener triggered by Airpush SDK");
        UnityPlayer.UnitySendMessage(unityGameObject,"onAdLoadingListener","Ad loading");
    }

    @Override
    public void onAdShowing() {
        Log.d("Unity","onAdShowing triggered by Airpush SDK");
        UnityPlayer.UnitySendMessage(unityGameObject,"onAdShowing","Ad Showing");
    }

    @Override
    public void onCloseListener() {
        Log.d("Unity","onCloseListener triggered by Airpush SDK");
        // This sends "Ad Closed", while onAdClosed sends "Ad closed", so Unity tells the two apart
        // only by the method name.
        UnityPlayer.UnitySendMessage(unityGameObject,"onCloseListener","Ad Closed");
    }

    @Override
    public void onIntegrationError(String message) {
        Log.d("Unity","onIntegrationError triggered by Airpush SDK");
        // The integration error message is forwarded as given, just like onAdError.
        UnityPlayer.UnitySendMessage(unityGameObject,"onIntegrationError",message);
    }
}
