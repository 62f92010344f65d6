package com.valvotro.fvzygjg128243;

/*
 * Runnable that plays a cached video ad and notifies the listener.
 */
final class AbstractAdView$4 implements Runnable {
	final AbstractAdView view;
	final String filePath;
	
	AbstractAdView$4(AbstractAdView view, String filePath){
		this.view = view;
		this.filePath = filePath;
	}
			
	/*
	 * Clears the download failure flag, hands the local video path to the view
	 * and reports the ad as loaded.
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Reset before the path is handed over, so an earlier failed download no longer marks the
		// view as failed.
		view.videoDownloadFailed = false;
		AbstractAdView.access$6800(view, filePath);
		if(view.adListener != null){
			view.adListener.onAdLoadedListener();
		}
	}
}
