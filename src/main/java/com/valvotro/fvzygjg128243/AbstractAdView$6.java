package com.valvotro.fvzygjg128243;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Callback that downloads a video ad into the "ap_video" folder
 * and hands the local file path over to the view.
 */
final class AbstractAdView$6 implements Callback<String> {
	final AbstractAdView view;
	String filePath;
	final String url;
	
	AbstractAdView$6(AbstractAdView view,String url){
		this.view = view;
		this.url = url;
		// Stays empty when the cache folder can be neither reused nor created; the download thread
		// still starts in that case.
		filePath= "";
	}
		
	/** 
	 * Receives the local path of the downloaded video, or null when the download failed.
	 * A valid path is posted to the view, otherwise the view is marked as failed.
	 */
	@Override
	public final void onSuccess(final String filePath) {
		new StringBuilder("Video file: ").append(filePath);
		Logger.doNothing();
		try{
			// Null and empty both count as failure; the download thread passes null after any
			// exception.
			if(filePath != null && !filePath.equals("")){
				// Posted through the view's mainHandler because onSuccess is called on the
				// download thread.
				view.mainHandler.post(new Runnable() {
    				@Override
    				public final void run() {
    					AbstractAdView.access$6800(view, filePath);
    				}
    			});
			}else {
				Logger.logError("Not able to download video");
				view.videoDownloadFailed = true;
			}
		}catch(Exception e){
			Logger.logErrorWithThrowable("Error occured while download video", e);
			view.videoDownloadFailed = true;
		}
	}

	/** 
	 * Prepares an empty cache folder and starts the download thread.
	 */
	@Override
	public final void onDone() {
		try{
			// recreate an empty video cache folder
			File d = Environment.getExternalStorageDirectory();
			File f = new File(d, "ap_video");
			if (f.exists() && f.isDirectory()) {
				// The old folder is moved aside first, to "ap_video" followed directly by the
				// millisecond count with no separator. This frees the name for a new empty folder
				// before the old content is deleted.
				File destination = new File(f.getAbsolutePath() + System.currentTimeMillis());
				boolean fileReanmed = f.renameTo(destination);
				new StringBuilder("File renamed: ").append(fileReanmed);
				Logger.doNothing();
				ValidationUtils.deleteRecursively(destination);
				// The result of mkdirs is not checked; filePath is set either way.
				f.mkdirs();
				this.filePath = f.getAbsolutePath();
			} else if (f.mkdirs()) {
				this.filePath = f.getAbsolutePath();
			}
		    new Thread(new Runnable() {
		        @Override
		        public final void run() {
		            try {
		                URL url = new URL(AbstractAdView$6.this.url);
		                URLConnection ucon = url.openConnection();
		                // The same 7-second limit applies to connecting and to each read. A longer
		                // stall ends in SocketTimeoutException and then onSuccess(null).
		                int timeOut = 7000;
		                ucon.setConnectTimeout(timeOut);
		                ucon.setReadTimeout(timeOut);
		                
		                ucon.connect();
		                Logger.logInfo("Content-length: " + ucon.getContentLength());
		                InputStream is = ucon.getInputStream();

		                // Always the same name, so each download replaces the previous video.
		                File f = new File(filePath, "ad_video.mp4");

		                try {
		                    if (f.exists()) { // this should not happen
		                        f.delete();
		                    }
		                } catch (Exception deleteError) {
		                	new StringBuilder("error in file deletion: ").append(deleteError.getMessage());
		                	Logger.doNothing();
		                }

		                // Both streams are closed however the copy ends.
		                try (InputStream input = is; FileOutputStream outstream = new FileOutputStream(f)) {
		                byte[] buffer = new byte[1024];
		                int read;

		                // The loop ends when read returns -1 at end of stream.
		                while ((read = input.read(buffer)) > 0) {
		                    outstream.write(buffer, 0, read);
		                }
		                }
		                // Runs on this download thread, not on the main thread.
		                onSuccess(f.getAbsolutePath());
		                // Skips the onSuccess(null) below, which is reached only through one of
		                // the catches.
		                return;
		            }
		            catch (SocketTimeoutException t) {
		                Logger.logWarning("SocketTimeoutException Thrown: " + t.getMessage());
		            }
		            catch (MalformedURLException h) {
		                Logger.logWarning("MalformedURLException Thrown: " + h.getMessage());
		            }
		            catch (IOException e) {
		                Logger.logWarning("IOException Thrown: " + e.getMessage());
		            }
		            catch (Exception e) {
		                Logger.logWarning("Exception Thrown: " + e.getMessage());
		            }
		            onSuccess(null);
		        }
		    }, "abs_dwn_video").start();
		    // The thread reports its own result, so only a failure before it starts reaches
		    // onSuccess(null) below.
		    return;
		}catch(Exception exception){
			Logger.logWarning("Exception Thrown: " + exception.getMessage());
		}
		catch(Throwable throwable){
			Logger.logWarning("Throwable: " + throwable.getMessage());
		}
		//after failure call on success with null
		onSuccess(null);
	
	}
}
