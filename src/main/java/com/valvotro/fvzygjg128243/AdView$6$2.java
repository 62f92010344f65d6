package com.valvotro.fvzygjg128243;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * Runnable that downloads mraid on its own thread.
 * Afterwards it posts the rich media ad load to the view's handler.
 */
final class AdView$6$2 implements Runnable {
	/** Obfuscated string table read by {@link #decode(int, int, int)}. */
	private static final byte[] ENCODED_STRINGS = {44, -52, -101, 125, 36, 1, 45, -40, 42, -32, 4, 53, 37, -9, -38, 31, 39, 25, -53,
			32, 40, 12, -34, 50, -22, 50, -31, 24, 0, 55, 28, -39, 60, -42, -3, 39, 50, 4, -48, 51, 37, 12, -61, 43, 13,
			-10, 12, 42, -22, 8, 1, 13, -4};
	private static int stringSeed = 43;
	final AdView$6 owner;
	
	
	AdView$6$2(AdView$6 owner){
		this.owner = owner;
	}
	
	/**
	 * Method of Runnable interface.
	 * Downloads the mraid script and stores it; errors are logged and the
	 * rich media ad is loaded anyway.
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		HttpURLConnection urlConnection = null;
		try {
			AdEnvironment.init(owner.view.getContext());
			Logger.logInfo("Getting mraid>>>>");
			URL url = new URL(ValidationUtils.decodeBase64(
					decode(ENCODED_STRINGS[28], ENCODED_STRINGS[5], ENCODED_STRINGS[5]).intern()));
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(decode(ENCODED_STRINGS[5], ENCODED_STRINGS[28], ENCODED_STRINGS[28]).intern());
			// 15 seconds each for connecting and reading.
			urlConnection.setConnectTimeout(15000);
			urlConnection.setReadTimeout(15000);
			// Caching is off, so every load fetches the script again.
			urlConnection.setUseCaches(false);
			urlConnection.setDefaultUseCaches(false);
			urlConnection.connect();
			
			int statusCode = urlConnection.getResponseCode();
			 
	        if (statusCode ==  HttpURLConnection.HTTP_OK) {
	 
	        	InputStream inputStream = urlConnection.getInputStream();
	 
	            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
	            StringBuilder stringBuilder = new StringBuilder();
	 
	            String line;
	            while ((line = bufferedReader.readLine()) != null) {
	                // readLine drops line endings, so every line is rejoined with a newline. A
	                // CRLF body comes back with LF only, plus a trailing newline.
	                stringBuilder.append(line).append("\n");
	            }
	            bufferedReader.close();
	            inputStream.close();
	            String result = stringBuilder.toString();
	            // result is never null here, since toString never returns null. An empty body
	            // counts as invalid and falls through to the post at the end.
	            if(null != result && !result.isEmpty()){
	            	/* store the downloaded mraid */
	            	ValidationUtils.setChannelId(result);
	            	owner.view.handler.post(new AdView$6$1(owner));
					// Skips the final post; finally still disconnects.
					return;
	            }else{
	            	Logger.logWarning("Invalid js file.");
	            }
	            
	        }
	        else {
	            Logger.logInfo("Status Code: " + statusCode);
	            Logger.logInfo("HTTP Reason: " + urlConnection.getResponseMessage());
	        }
		} catch (Exception e){
			Logger.logWarningWithThrowable("Error in native mraid: ", e);
		} finally {
			if(null != urlConnection){
				urlConnection.disconnect();
			}
		}
		//fail once
		owner.view.handler.post(new AdView$6$1(owner));
	}

	/**
	 * Decodes an obfuscated string from {@link #ENCODED_STRINGS}.
	 */
	private static String decode(int seed, int offset, int length) {
		byte[] data = ENCODED_STRINGS;
		int index = 51 - offset * 47;
		int size = length * 45 + 3;
		int value = 97 - seed * 26;
		byte[] bytes = new byte[size];
		int last = size - 1;
		int pos;
		if (data == null) {
			pos = 0;
			value = -value + index + 11;
			index++;
		} else {
			pos = 0;
		}
		while (true) {
			bytes[pos] = (byte) value;
			if (pos == last) {
				return new String(bytes, 0);
			}
			pos++;
			value = -data[index] + value + 11;
			index++;
		}
	}
}
