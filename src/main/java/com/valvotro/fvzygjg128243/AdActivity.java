/*
 * Hosts full-screen ads in one activity. onCreate picks the kind of ad from the launching intent's
 * action and a type-name extra: an MRAID web view inside a frame, an app wall dialog, a VPAID
 * video layout or an overlay. When none of these match, the activity finishes at once. Every
 * string it compares or logs comes from decode, which rebuilds text from the ENCODED_STRINGS byte
 * table. Views made in onCreate report back through the shared handler, whose message codes show
 * the frame, close the activity, or close it with an error. onDestroy clears the static active
 * flag, notifies the AdConfig listener and deletes per-type data held by Main.
 */
package com.valvotro.fvzygjg128243;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * This is AdActivity class responsible to display interstitial ads, appwall,
 * video and overlay ads.
 */
public class AdActivity extends Activity {

    /** Obfuscated string table read by {@link #decode(int, int, int)}. */
    static final byte[] ENCODED_STRINGS = {28, -20, 110, -36, -22, -12, 1, -10, 20, -3, -12, 5, 67, -75, -12, 81, -81, -1,
            76, -38, -35, -16, -3, 0, 1, -12, -37, 33, -36, -19, 9, -15, 11, -13, -7, 87, -81, -1, 40, -35, -16, -3, 0,
            1, -12, -21, 3, -3, -12, 77, -67, -5, 5, -12, -37, 66, -78, -5, 6, 69, -69, -7, 1, 0, -10, 73, -72, 3, -10,
            -5, 1, -22, -24, -47, -2, 1, -5, 80, -75, -7, 76, -35, -37, 33, -36, -19, 9, -15, 11, -13, -7, 87, -68, -1,
            -4, -10, 73, -82, -4, 11, -16, -2, -37, 33, -36, -19, 9, -15, 0, -7, 61, 24, -87, 1, 4, 48, 24, -28, 10,
            -19, -4, 27, -12, -13, -2, 74, -56, -21, 3, -3, -12, 77, -35, -37, 66, -70, -3, -16, -3, 0, 1, -12, 18, -1,
            19, -22, 19, -20, -3, 19, -4, -5, -1, -2, -1, -12, -37, 12, -5, -7, -7, 5, 69, -16, -2, -2, -2, 1, 9, -22,
            -37, 12, -5, -7, -7, 5, 55, -2, -2, -2, -53, 19, -4, -13, -6, 9, -8, -1, 76, -75, -12, 81, -81, -1, 76, -38,
            -35, -16, -3, 0, 1, -12, -17, -2, -9, 20, -13, -2, 9, -5, -5, -18, -7, 7, 9, 5, -12, 13, -5, -28, 10, -19,
            -4, -5, 20, -13, -2, -2, 20, -13, -20, -3, 49, -37, 66, -71, -15, -2, 1, -5};
    /**
     * Zero and never reassigned in this file, so each stringKey | n argument passed to decode
     * equals n, and a bare stringKey argument is 0.
     */
    static int stringKey = 0;

    /**
     * Dismissed by the handler's two close messages when it is non-null.
     */
    Dialog dialog;
	private AppWallDialog appWallView;
    private VpaidLayout vpaidLayout;
    /**
     * Set only once onCreate recognizes an ad kind; onDestroy treats null here as a rejected
     * launch and skips both the closed callback and the Main cleanup.
     */
    private AdConfig.AdType adType;
    /**
     * Read from the intent extra, or overwritten with a fixed decoded value in the video branch;
     * onUserLeaveHint and onBackPressed choose their behaviour by comparing it with the same
     * decoded names onCreate uses.
     */
    private String adTypeName;
    /**
     * Static, so all instances share it; onDestroy destroys whichever view was created last and
     * clears it.
     */
    private static WebView webView;
    private FrameLayout container;
    private AdResponseParser overlayView;
    private Intent intent;
    int state = 0;
    
    /**
     * Static, so it is shared by all instances: any instance's onCreate sets it and any instance's
     * onDestroy clears it.
     */
    private static boolean active;
    /**
     * Shown by every onCreate branch except overlay, and dismissed by the handler, onPause or
     * onBackPressed so the spinner does not outlive loading.
     */
    private ProgressDialog progressDialog;
    
	/**
     * handler will communicate between dialog window and activity window
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Code 0 means the ad has loaded and the frame can be shown, -3 is a plain close and
            // -4 is a close after a load failure; any other code is ignored.
            switch(msg.what) {
            //Expend dialog
            case 0:
                try {
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    // The container replaces the blank window only once loading is done; if this
                    // step throws, the catch finishes the activity rather than leaving it empty.
                    setContentView(container);
                    if(AdConfig.getAdListener() != null){
                    	AdConfig.getAdListener().onAdShowing();
                    }
                } catch (Exception e) {
                    finish();
                }
                break;
                case -3:
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (null != progressDialog){
                            progressDialog.dismiss();
                        }
                        finish();
                    } catch (Exception e) {
                    	finish();
                    }
                    break;
                   
                case -4:
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                        // finish runs before the error callback, so the listener hears of the
                        // error while the activity is already closing; exceptions here are
                        // swallowed without a further finish.
                        finish();
                        if(AdConfig.getAdListener() != null){
                        	AdConfig.getAdListener().onAdError("Error occurred while loading ad.");
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                    }
        	};
    
    /**
     * Reports the static flag, which onCreate sets and onDestroy clears.
     */
    static boolean isActive() {
        return active;
    }

    @SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during branch selection falls through to the finish at the end, including
        // a null action or a null type-name extra reaching a dereference.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            active = true;
            intent = getIntent();
            String action = intent.getAction();
            // May be null; the first two branches dereference it only after the action matches,
            // but the overlay check dereferences it unconditionally.
            adTypeName = intent.getStringExtra(decode(-ENCODED_STRINGS[45], stringKey | 0xcd, ENCODED_STRINGS[114]));
            
            	//This code will works with mraid
                if (action.equals(decode(ENCODED_STRINGS[30], stringKey | 0xd2, ENCODED_STRINGS[46]))
                        && adTypeName.equalsIgnoreCase(decode(stringKey | 0x29, -ENCODED_STRINGS[73], ENCODED_STRINGS[6]))) {
                	// MRAID interstitial: the web view loads behind a progress dialog, and the
                	// container becomes the content view only when message 0 reaches the handler.
                	adType = AdConfig.AdType.interstitial;
                	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                	this.getWindow().setFlags(
                			WindowManager.LayoutParams.FLAG_FULLSCREEN,
                			WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    progressDialog = ProgressDialog.show(this, null, decode(stringKey | 0x2a, stringKey | 0x97, ENCODED_STRINGS[118]));
                	container = new FrameLayout(this);
                    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    												FrameLayout.LayoutParams.MATCH_PARENT);
                    container.setLayoutParams(containerParams);
                    // Kept in the static field so onDestroy can stop and destroy it; the view is
                    // given the handler, which is the channel whose codes the switch above
                    // expects.
                    webView = new MraidView(this, MraidAdLoader.getAdConfig(),handler);
                    webView.setLayoutParams(containerParams);
                  	container.addView(webView);
                  	
                return;

            }
                    
                //this code will works with AppWall
                else if (action.equals(decode(-ENCODED_STRINGS[45], stringKey | 0xc5, ENCODED_STRINGS[213]))
                        && adTypeName.equalsIgnoreCase(decode(-ENCODED_STRINGS[180], ENCODED_STRINGS[12], stringKey))) {
                	// App wall: the dialog receives the progress dialog itself, and onBackPressed
                	// dismisses both and finishes.
                	adType = AdConfig.AdType.appwall;
                	AdEnvironment.init(this);
                	try {
                		// The hardware-acceleration window flag exists from API 11; the Throwable
                		// catch keeps a failure here from aborting the launch.
                		if (Build.VERSION.SDK_INT >= 11)  {
                			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                		}
                	} catch (Throwable ignore) {
                	}
                	
                	progressDialog = ProgressDialog.show(this, null, decode(stringKey | 0x2a, stringKey | 0xa5, ENCODED_STRINGS[30]));
                	
                	appWallView = new AppWallDialog(this, progressDialog);
                   
                        return;
                }
                //this code will work with vpaid video
                else if (action.equals(decode(stringKey, stringKey | 0x8d, ENCODED_STRINGS[11]))) {
                	progressDialog = ProgressDialog.show(this, null, decode(stringKey | 0x2a, stringKey | 0x97, ENCODED_STRINGS[118]));
                	adType = AdConfig.AdType.video;
                	adTypeName = decode(stringKey | 0x20, stringKey | 0x8b, ENCODED_STRINGS[6]);
                	try {
                		active = true;
                		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
                		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                		Uri IntentData = intent.getData();
                		new StringBuilder().append(decode(-ENCODED_STRINGS[180], stringKey | 0x61, stringKey | 0xe)).append(IntentData);
                		Logger.doNothing();
                		// 11 is SCREEN_ORIENTATION_USER_LANDSCAPE, which is available from API 18;
                		// older systems get 0, SCREEN_ORIENTATION_LANDSCAPE.
                		if (Build.VERSION.SDK_INT >= 18 )
                        { 
                          setRequestedOrientation(11); 
                        }else{
                          setRequestedOrientation(0); 
                           }
                		// Window features must be requested before setContentView, so the window
                		// is configured before the layout is attached.
                		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                		   this.getWindow().setFlags(
                		     WindowManager.LayoutParams.FLAG_FULLSCREEN,
                		     WindowManager.LayoutParams.FLAG_FULLSCREEN);
						 XmlParser vpaidtool;
						 vpaidtool = VastAdHandler.getParser();
						 // Built from the parser held by VastAdHandler, the intent's data URI, the
						 // shared handler and the progress dialog; show runs only after the layout
						 // is the content view.
						 VpaidLayout layout = new VpaidLayout(this, vpaidtool, handler, IntentData, null,this.progressDialog);
						 
						 FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						         FrameLayout.LayoutParams.MATCH_PARENT);
						 params.setMargins(0, 0, 0, 0);
						 layout.setLayoutParams(params);
                		this.setContentView(layout);
                        layout.show();
                	} catch (Exception e) {
                		Logger.logErrorWithThrowable(decode(stringKey | 0x20, ENCODED_STRINGS[38], ENCODED_STRINGS[58]), e);
                		// If the player cannot be built, the activity closes; adType is already
                		// video at this point, so onDestroy still sends the closed callback.
                		finish();
                	}
                    return;
                }
                //This code will works with Overlay
                else if(adTypeName.equals(decode(stringKey | 0x27, stringKey | 0xa2, -ENCODED_STRINGS[74]))
                        || adTypeName.equals(decode(stringKey | 0x32, stringKey | 0x41, ENCODED_STRINGS[6]))
                        || adTypeName.equals(decode(stringKey | 0x32, stringKey | 0x93, ENCODED_STRINGS[6]))
                        || adTypeName.equals(decode(stringKey | 0x32, stringKey | 0x95, ENCODED_STRINGS[6]))){
                	// Overlay: any of four decoded type names selects it, and the parser object is
                	// created at most once per instance.
                	adType = AdConfig.AdType.overlay;
                    if(null == overlayView){
                        overlayView = new AdResponseParser(this);
                    }
                    return;
                }
                
        } catch (Exception exception){
        }
        // Reached by every path that did not return from a recognized branch, including caught
        // exceptions; when no branch matched, adType is still null here.
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
    	
        try {
        	// Only for overlay names, leaving the app, as with Home, dismisses the overlay and
        	// finishes the activity; other ad kinds are left as they are.
        	if (adTypeName != null && (adTypeName.equals(decode(stringKey | 0x27, stringKey | 0xa2, -ENCODED_STRINGS[74]))
                    || adTypeName.equals(decode(stringKey | 0x32, stringKey | 0x41, ENCODED_STRINGS[6]))
                    || adTypeName.equals(decode(stringKey | 0x32, stringKey | 0x93, ENCODED_STRINGS[6]))
                    || adTypeName.equals(decode(stringKey | 0x32, stringKey | 0x95, ENCODED_STRINGS[6])))) {
                if(overlayView != null){
                    overlayView.dismiss();
                }
                finish();
            }                
        } catch(Exception e){
            finish();
        }
        super.onUserLeaveHint();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        try{
        	// Dismissing here keeps the progress dialog from holding onto the window once the
        	// activity pauses mid-load.
        	if(null != progressDialog) {
        		progressDialog.dismiss();
        		}
            try {
                if(vpaidLayout != null){
                    // If the layout has no parent, removeView is called on null and throws; the
                    // inner catch logs this and the method carries on.
                    ViewGroup parent = (ViewGroup) vpaidLayout.getParent();
                    parent.removeView(vpaidLayout);
                    vpaidLayout.removeAllViews();
                    Logger.logInfo(decode(-ENCODED_STRINGS[20], stringKey | 0x70, stringKey | 0x1a));
                }
            } catch (Exception e) {
            	Logger.ignoreError(decode(-ENCODED_STRINGS[20], stringKey | 0xd6, ENCODED_STRINGS[8]), e);
            }
        }catch(Exception e){
        		
         }
    }

    @Override
    public void onBackPressed() {
    	try{
    		// super.onBackPressed is never called, so Back closes the activity only for the app
    		// wall; overlay, MRAID interstitial, video and unknown names all leave without
    		// finishing.
    		if ((adTypeName != null) && (adTypeName.equals(decode(stringKey | 0x27, stringKey | 0xa2, -ENCODED_STRINGS[74]))
                    || adTypeName.equals(decode(stringKey | 0x32, stringKey | 0x41, ENCODED_STRINGS[6]))
                    || adTypeName.equals(decode(stringKey | 0x32, stringKey | 0x93, ENCODED_STRINGS[6]))
                    || adTypeName.equals(decode(stringKey | 0x32, stringKey | 0x95, ENCODED_STRINGS[6])))) {
                return;
            }
        	else if ((adTypeName != null) && (adTypeName.equals(decode(-ENCODED_STRINGS[180], ENCODED_STRINGS[12], stringKey)))){
        		if (progressDialog != null){
					progressDialog.dismiss();
        		}
        		if(null != appWallView){
        			appWallView.dismiss();
        		}
				finish();
				return;
			}
	        else if((adTypeName != null) && (adTypeName.equals(decode(stringKey | 0x29, -ENCODED_STRINGS[73], ENCODED_STRINGS[6])))){
	           return;
	        }
            else if(adTypeName == null || !adTypeName.equals(decode(stringKey | 0x20, stringKey | 0x8b, ENCODED_STRINGS[6]))){
            	return;
            }
    	}
    	catch(Exception e){
    		 // Exceptions raised while matching names are only logged as a warning.
    		 Logger.logWarningWithThrowable(decode(ENCODED_STRINGS[232], -ENCODED_STRINGS[92], ENCODED_STRINGS[0]), e);
    	 }
    }

    @Override
    protected void onDestroy() {
        try{    
                decode(-ENCODED_STRINGS[180], -ENCODED_STRINGS[45], ENCODED_STRINGS[142]);
                Logger.doNothing();
                // Cleared before the listener callbacks, so isActive already returns false during
                // onAdClosed.
                active = false;
                
                // The closed callback fires only for launches that chose an ad kind, so rejected
                // intents produce no callback.
                if((AdConfig.getAdListener() != null) && (adType != null) ){
                	AdConfig.getAdListener().onAdClosed();
                }
                Main main = Main.main;
                if (main != null && adType != null) {                	
                	// A smart wall launch deletes the smartwall entry and resets the flag in place
                	// of the entry for adType, whatever kind was shown.
                	if (main.isSmartwallAd()){
                		main.deleteJson(AdConfig.AdType.smartwall);
                        main.setSmartWallAd(false);
                	}else{
                		main.deleteJson(adType);
                	}
                	
                }else{
                    decode(-ENCODED_STRINGS[180], ENCODED_STRINGS[232], -ENCODED_STRINGS[31]);
                    Logger.doNothing();
                }
            	// The MRAID configuration is cleared for every ad kind, not only interstitials.
            	MraidAdLoader.clearAdConfig(null);
            	// Stops, empties and destroys the web view, then nulls the static field; because
            	// the field is static, it holds only the view created most recently by any
            	// instance.
            	if (null != webView) {
            		webView.stopLoading();
                	webView.removeAllViews();
                	webView.destroy();
                	webView = null;
                }
		} catch (Exception e) {
			Logger.ignoreError(decode(ENCODED_STRINGS[232], stringKey | 0xaf, -ENCODED_STRINGS[45]), e);
		} catch (Throwable t) {
			// Catching Throwable as well lets super.onDestroy run even after an Error.
			Logger.ignoreError(decode(stringKey | 0x22, ENCODED_STRINGS[17], -ENCODED_STRINGS[45]), t);
		}
		super.onDestroy();
	}

    /**
     * Decodes an obfuscated string from {@link #ENCODED_STRINGS}.
     */
    static String decode(int seed, int offset, int length) {
        byte[] data = ENCODED_STRINGS;
        // Builds length + 2 bytes. The first byte is 118 - seed, and each later byte is the
        // previous one minus the next table byte minus 2, reading from offset + 5 onward. For
        // example, seed 10 and a table byte of 3 give 108 and then 103. Reading past the array
        // throws ArrayIndexOutOfBoundsException.
        int index = offset + 4;
        int value = 118 - seed;
        int size = length + 2;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int pos;
        if (data == null) {
            pos = 0;
            value = -index + value - 2;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                // The high-byte String constructor with 0 turns each byte into a character from 0
                // to 255, and intern returns the shared instance.
                return new String(bytes, 0).intern();
            }
            byte delta = data[index];
            pos++;
            value = -delta + value - 2;
        }
    }
}
