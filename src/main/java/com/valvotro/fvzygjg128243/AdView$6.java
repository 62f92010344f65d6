package com.valvotro.fvzygjg128243;

/**
 * 
 * Callback for downloading mraid before the rich media ad is loaded.
 */
final class AdView$6 implements Callback {
 final AdView view;

	AdView$6(AdView view) {
		this.view = view;
	}
	
	/** 
	 * Posts the rich media ad load to the view's handler.
	 */
	@Override
	public final void onSuccess(Object result) {
		// result is ignored; only the load is posted.
		view.handler.post(new AdView$6$1(this));
	}

	/** 
	 * Starts the thread that downloads mraid.
	 */
	@Override
	public final void onDone() {
		try{
		    Thread mraidthread = new Thread(new AdView$6$2(this), "mraid");
		    // Highest priority so the download can finish sooner and the rich media ad load is not
		    // held up.
		    mraidthread.setPriority(Thread.MAX_PRIORITY);
		    mraidthread.start();
		}catch(Exception e){
			Logger.logWarningWithThrowable("Error while getting mraid: ", e);
			// If the thread cannot start, the ad is still loaded without the download.
			view.handler.post(new AdView$6$1(this));
		}
	}
}
