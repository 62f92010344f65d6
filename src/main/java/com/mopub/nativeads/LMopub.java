/*
 * Places native ads into a list of a given item count through a stream ad placer with a repeat
 * interval of 1, and reports each loaded position to Unity. Reports go to the static game object,
 * so setGameObject must run first or they are dropped.
 */
package com.mopub.nativeads;

import com.unity3d.player.UnityPlayer;

public class LMopub {
	MoPubStreamAdPlacer mStreamAdPlacer;
	String appid;
    public LMopub(String appid,int itemcount) {
			this.appid=appid;
    		MoPubNativeAdPositioning.MoPubClientPositioning cl=MoPubNativeAdPositioning.clientPositioning();
    		cl.enableRepeatingPositions(1);
    		mStreamAdPlacer=new MoPubStreamAdPlacer(null,cl);
    		mStreamAdPlacer.setItemCount(itemcount);
    		mStreamAdPlacer.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
    			public void onAdLoaded(int position){
    				handleAdLoaded(position);
    			}
    			public void onAdRemoved(int position){
    			}
    		});
    		mStreamAdPlacer.loadAds(appid);
    }
	void handleAdLoaded(int pos){
		// Message body example: appid "abc" and position 3 give "abc-3".
		sendMessage("ladload", appid+"-"+pos);
	}
   	public static String gameobject=null;
   	public static void setGameObject(String o){
   		gameobject=o;
   	}
    public  static void sendMessage(String s,String m) {
   	if(gameobject!=null){
   	UnityPlayer.UnitySendMessage(gameobject, s, m);
   	}
    }
}
