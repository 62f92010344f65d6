/*
 * Loads one static native ad on the Unity activity's UI thread and exposes its title, icon URL and
 * extras through getters. loadnative must come first because it builds the request and
 * MoPubNative, and load repeats that request. The callbacks store the ad and send mnativeloaded or
 * mnativefailed to the static game object; click and impression act only once an ad is stored.
 */
package com.mopub.nativeads;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UMopub implements MoPubNative.MoPubNativeNetworkListener{
	public MoPubNative nat=null;
    RequestParameters requestParameters;
    String assets;
    int seqnum;
    String appid;
    StaticNativeAd nad;
    public UMopub() {
    }
    public void loadnative(String appId,final int seq,String assetst){
    appid=appId;
    seqnum=seq;
    assets=assetst;
    // An empty asset list falls back to title and icon image.
    if(assets.length()==0){
    	assets="title,iconimage";
    }
    final Activity cont=UnityPlayer.currentActivity;
    // Only the first call builds and sends a request; later calls update the fields but send
    // nothing, so load is the way to request again.
    if(nat==null){
	cont.runOnUiThread(new Runnable() { 
	    public void run() {
	    	nat=new MoPubNative(cont,appid,UMopub.this);
	    	myrenderer r=new myrenderer();
	    	nat.registerAdRenderer(r);
	    	requestParameters = new RequestParameters.Builder()
	        .desiredAssets(assets)
	        .build();
	    	nat.makeRequest(requestParameters, seq);
	    }
	});
    }
    }
    /**
     * Needs loadnative's UI-thread task to have run already, since nat and requestParameters are
     * set there; it sends the latest seqnum.
     */
    public void load(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
    	    public void run() {
    	    	nat.makeRequest(requestParameters, seqnum);
    	    }
    	});
        }
    @Override
	public void onNativeLoad(NativeAd nativeAd){
    	// A non-static ad is ignored, which keeps any earlier ad and sends no message.
    	if (!(nativeAd.getBaseNativeAd() instanceof StaticNativeAd)) {
    	    return;
    	  } 
    	    nad = (StaticNativeAd) nativeAd.getBaseNativeAd();
    	    sendMessage("mnativeloaded",appid+"-"+seqnum);
    }
    @Override
	public void onNativeFail(NativeErrorCode errorCode){
    	sendMessage("mnativefailed",""+errorCode.toString());
    }
    public String getTitle(){
    	return nad!=null?nad.getTitle():"";
    }
    public String getIcon(){
    	return nad!=null?nad.getIconImageUrl():"";
    }
    /**
     * Returns an empty string when no ad is stored or the extra is absent.
     */
    public String getExtra(String ext){
    	return nad!=null?((nad.getExtra(ext)!=null)?(String)nad.getExtra(ext):""):"";
    }
	public void click(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
    	    public void run() {
    	    	if(nad!=null)
    	    	nad.handleClick(null);
    	    }
    	});
    }
	public void impression(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() { 
    	    public void run() {
   	    	if(nad!=null)
    	    	nad.recordImpression(null);
    	    }
    	});
    }
    public static void setGameObject(String o){
    	gameobject=o;
    }
    public static String gameobject=null;
    public static void sendMessage(String s,String m) {
    	if(gameobject!=null){
    UnityPlayer.UnitySendMessage(gameobject, s, m);
    	}
    }
}
