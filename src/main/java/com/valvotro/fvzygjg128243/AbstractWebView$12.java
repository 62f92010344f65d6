package com.valvotro.fvzygjg128243;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Runnable for AbstractWebView sub classes.
 * It stops loading, removes the loading placeholder and schedules the timeout.
 */
final class AbstractWebView$12 implements Runnable {
	/** Obfuscated data of the error tag. */
	private static final byte[] ENCODED_TAG = {20, -97, -110, 27, 11, 5, 6, -12};
	private static int tagSeed = 170;
	final AbstractWebView view;
	
	AbstractWebView$12(AbstractWebView view){
		this.view = view;
	}
	
	@Override
	public final void run() {
		try {
			view.stopLoading();
			// Any exception from here on, including a missing root view, lands in the catch. The
			// timeout is then never scheduled.
			FrameLayout root = (FrameLayout) ((AbstractWebView) view).getRootView().findViewById(android.R.id.content);
			ImageView preLoadingView = (ImageView) root.findViewById(439759797);
			root.removeView(preLoadingView);
			((AbstractWebView) view).timeoutScheduler.schedule(view, view.settings.getReadTimeout());
			return;
		} catch (Exception e) {
			// decode the error tag
			byte[] data = ENCODED_TAG;
			byte[] bytes = new byte[5];
			int pos;
			int index;
			int value;
			if (data == null) {
				pos = 0;
				index = 4;
				index++;
				value = 4 + 4 - 2;
			} else {
				index = 4;
				value = 99;
				pos = 0;
			}
			// Builds a five-byte tag from ENCODED_TAG and logs the exception under it; the loop
			// stops once position 4 is written.
			while (true) {
				bytes[pos] = (byte) value;
				int next = pos + 1;
				if (pos == 4) {
					Logger.ignoreError(new String(bytes, 0).intern(), e);
					return;
				}
				byte delta = data[index];
				pos = next;
				index++;
				value = delta + value - 2;
			}
		}
	}
}
