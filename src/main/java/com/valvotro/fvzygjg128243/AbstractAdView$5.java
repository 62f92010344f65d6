package com.valvotro.fvzygjg128243;

/**
 * Runnable that forwards to a deferred task of AbstractAdView.
 */
final class AbstractAdView$5 implements Runnable {
	final AbstractAdView view;
	
	AbstractAdView$5(AbstractAdView view){
		this.view = view;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Holds only the view; all behaviour lives in the forwarded call.
		AbstractAdView.access$7400(view);
	}
}
