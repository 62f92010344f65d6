package com.valvotro.fvzygjg128243;

/**
 * 
 * Runnable posted after the mraid download, which will inform the view to
 * load the rich media ad.
 */
final class AdView$6$1 implements Runnable {
	final AdView$6 owner;
	
	AdView$6$1(AdView$6 owner){
		this.owner = owner;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Runs on the handler's thread; both the success and failure paths post this.
		owner.view.loadRichMediaAd();
	}
}
