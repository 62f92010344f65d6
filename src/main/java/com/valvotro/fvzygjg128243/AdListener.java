package com.valvotro.fvzygjg128243;

/**
 * AdListener receives the ad lifecycle callbacks.
 */
public interface AdListener {

    public void onAdLoadingListener(); //Triggers when an ad starts to load
    public void onAdLoadedListener(); // Triggers when an ad has been loaded
    public void noAdListener(); // Triggers when no ad found
    public void onCloseListener(); // Triggers when ad is closed
    public void onAdExpandedListner(); // Triggers when ad is expanded
    public void onAdClickedListener(); // Triggers when ad is clicked
    /**
     * Called by AdActivity once the interstitial container is on screen.
     */
    public void onAdShowing();
    /**
     * Called from AdActivity.onDestroy, only when an ad type was set.
     */
    public void onAdClosed();
    public void onAdError(String message);
	public void onAdCached(AdConfig.AdType type);
	public void onIntegrationError(String string);

}
