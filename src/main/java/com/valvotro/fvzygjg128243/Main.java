/*
 * Coordinates ad requests for an Android host activity. The constructor wires a handler-backed
 * listener and starts an asynchronous setup check. Until that check reports, full-page and 360
 * banner requests are only recorded in a map, and after a successful check they are replayed
 * through enableAd. A full-page request passes a chain of gating checks, then runs a background
 * request whose JSON or VAST reply is either cached for showCachedAd or shown at once through
 * parseAdJson. The banner is a layout laid over the activity content and later removed by its
 * fixed id, and every message and JSON key is rebuilt at run time from two byte tables.
 */
package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static (handler, flags, listener, main), so a second construction replaces what
 * the first one set up; only ADTYPE_MAP and validationListener belong to each instance.
 */
public final class Main extends AdCache {

	/**
	 * Created in the constructor, so it is bound to the looper of the thread that constructs Main.
	 */
	private static Handler handler;
	/**
	 * Set only by a failed setup check and cleared only by a successful one; while true, both
	 * request methods return without any callback to the host.
	 */
	private static boolean isIntegrationIssue;

	/**
	 * Holds requests made while the setup check runs: AdType names mapped to true, plus two
	 * decoded keys for the banner, one a flag and one holding the Activity to use. Repeated
	 * requests for the same type overwrite one entry, so each type is replayed at most once per
	 * enableAd call.
	 */
	private final HashMap<String, Object> ADTYPE_MAP = new HashMap<String, Object>();

	/**
	 * Keeps a reference to the AdSetupTask most recently started by validationListener.start().
	 */
	private static AdSetupTask validationTask;

	/**
	 * True from validationListener.start() until onResult runs; while true, requests are queued
	 * instead of sent.
	 */
	private static boolean isValidationInProgress;

	/**
	 * start() launches the setup task, and the task reports back through onResult with whether the
	 * integration passed.
	 */
	private BackgroundRequest<Boolean> validationListener = new BackgroundRequest<Boolean>() {

		@Override
		public void onResult(Boolean isIntegrated) {
			new StringBuilder().append("Validation: ").append(isIntegrated);
			Logger.doNothing();
			// This flag must be cleared before startMain, or the replayed requests in enableAd
			// would be queued again instead of sent.
			isValidationInProgress = false;
			if (isIntegrated) {
				isIntegrationIssue = false;
				// Enabling the SDK before startMain matters because startInterstitialAd rejects
				// requests while isSDKEnabled is false.
				enableSDK(context);
				ValidationUtils.refreshHashedToken();
				startMain();
			} else {
				// On failure the queued entries stay in the map and are not replayed.
				isIntegrationIssue = true;
			}
		}

		@Override
		public void start() {
			isValidationInProgress = true;
			// A new task is built on every start, and it shares messageHandler so its errors reach
			// the same host listener.
			validationTask = new AdSetupTask(context, validationListener, messageHandler);
			validationTask.execute(new String[0]);
		}
	};

	/**
	 * Wraps the static handler; every success, error and close callback in this class goes through
	 * it.
	 */
	private static HandlerAdListener messageHandler;

	/**
	 * Points to the most recently constructed instance; showCachedAd uses it to show video ads.
	 */
	static Main main;

	public Main(Activity activityInstance) {
		super(activityInstance);
		try {
			Logger.logInfo(decodeString(636, -encryptedStrings[920], encryptedStrings[9]) + ValidationUtils.getSecretKey());
			// The static fields are assigned before any check so that even the null-activity error
			// below has a listener to report through.
			main = this;
			handler = new Handler();
			messageHandler = new HandlerAdListener(handler);
			// With a null activity the setup check never starts, so isValidationInProgress stays
			// false and later requests go straight to the gating checks.
			if (activityInstance == null) {
				messageHandler.onIntegrationError(decodeString(674, encryptedStrings[4], encryptedStrings[118]));
			} else {
				Url.init(activityInstance);
				validationListener.start();
			}
		} catch (Exception ignored) {
			Logger.ignoreError(ignored.getMessage(), ignored);
		}
	}

	/**
	 * Replays queued requests; a failure is logged rather than passed back into onResult.
	 */
	final void startMain() {
		try {
			enableAd();
		} catch (Exception ex) {
			Logger.logError(ex.getMessage());
		}
	}

	@Override
	public final synchronized void startInterstitialAd(final AdConfig.AdType adType) {
		try {
			// The ad type is remembered by name for enableAd; nothing is sent and no callback
			// fires.
			if (isValidationInProgress) {
				ADTYPE_MAP.put(adType.toString(), true);
				return;
			}

			if (isIntegrationIssue) {
				return;
			}

			Logger.logInfo(decodeString(533, -encryptedStrings[920], encryptedStrings[13]) + adType);

			if (context == null || !isSDKEnabled(context)) {
				messageHandler.onIntegrationError(decodeString(835, -encryptedStrings[676], encryptedStrings[1104]));
				return;
			}

			// Video has its own timer and the other types share one. For example, if the stored
			// next call time is 10 seconds past now, the request is rejected with an integration
			// error and no network call is made.
			if (adType == AdConfig.AdType.video) {
				if (getNextVideoAdCallTime(context) > System.currentTimeMillis()) {
					messageHandler.onIntegrationError(decodeString(486, -encryptedStrings[94], encryptedStrings[52]));
					return;
				}
			} else {
				if (getNextAdCallTime(context) > System.currentTimeMillis()) {
					messageHandler.onIntegrationError(adType + decodeString(215, encryptedStrings[51], encryptedStrings[81]));
					return;
				}
			}

			if (AdActivity.isActive()) {
				// xorSeed is 0xE1, so the low six bits give 33 and the length argument becomes 30.
				int seedBits = xorSeed & 0x3f;
				messageHandler.onAdError(decodeString(804, seedBits, seedBits - 3));
				return;
			}

			if (isAdAvilable(adType)) {
				messageHandler.onAdError(adType + decodeString(735, encryptedStrings[51], encryptedStrings[81]));
				return;
			}
			// start() sends the request for adType on a new thread, and onResult handles the reply
			// body; adType is captured from the enclosing call.
			BackgroundRequest<String> searchitCallback = new BackgroundRequest<String>() {

				@Override
				public void onResult(String responseString) {
					Logger.logInfo(adType + " json: " + responseString);
					try {
						// A null reply is reported to the host as no ad available.
						if (responseString == null) {
							messageHandler.noAdListener();
						} else if (responseString.contains("<VAST")) {
							if (AdConfig.isCachingEnabled()) {
								new VastAdHandler(context, Main.this, messageHandler).handleVast(responseString, true);
							} else {
								parseAdJson(responseString);
							}
						} else {
							// Missing or null keys fall back to 0 and an empty string, which then
							// fail the success test below.
							JSONObject responseJSON = new JSONObject(responseString);
							int errorCode = responseJSON.isNull(decryptText(137, -encodedStrings[50], encodedStrings[13] - 1)) ? 0 :
									responseJSON.getInt(decryptText(137, -encodedStrings[50], encodedStrings[13] - 1));
							String error = responseJSON.isNull(decryptText(encodedStrings[281], -encodedStrings[47], decodeSeed & 0x167)) ? "" :
									responseJSON.getString(decryptText(encodedStrings[281], -encodedStrings[47], decodeSeed & 0x167));
							String type = responseJSON.isNull(decryptText(encodedStrings[20], -encodedStrings[115], encodedStrings[13] - 1)) ? "" :
									responseJSON.getString(decryptText(encodedStrings[20], -encodedStrings[115], encodedStrings[13] - 1));
							// Success needs code 200, a message equal to Success ignoring case,
							// and a non-empty type; any other reply passes its code and message to
							// dispatchError.
							if (errorCode == 200 && error.equalsIgnoreCase("Success") && !type.equals("")) {
								// With caching on, the raw reply is stored under adType and
								// onAdCached is sent, and showCachedAd displays it later; with
								// caching off it is parsed and shown at once.
								if (AdConfig.isCachingEnabled()) {
									byte landingStart = encodedStrings[248];
									byte landingBase = encodedStrings[281];
									// One decoded type is rejected with an ad error and is not
									// cached.
									if (type.equalsIgnoreCase(decryptText(landingStart, landingBase, landingBase | 0x46))) {
										Logger.logWarning("Landing page ad not supported in this version");
										messageHandler.onAdError("Landing page ad not supported in this version");
									} else {
										saveJson(adType, responseString);
										messageHandler.onAdCached(adType);
										if (adType == AdConfig.AdType.smartwall) {
											setSmartWallAd(true);
										}
									}
								} else {
									parseAdJson(responseString);
								}
							} else {
								messageHandler.dispatchError(errorCode, error);
							}
						}
					} catch (Exception ex) {
						Logger.logErrorWithThrowable("Error: ", ex);
					}
				}

				// Source bytes for decryptText, read from index 285 - xPos upward; editing any
				// byte also changes every string that passes over it.
				private static final byte[] encodedStrings = {21, 37, -68, 9, 28, -7, 37, -48, 30, -2, 26, -19, -42,
						67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11, 51,
						5, -67, 23, 29, 10, -50, 31, 43, -33, 41, -46, 13, 37, 8, -39, 5, 17, -45, 25, 32,
						-34, 63, -46, 13, 20, -42, 29, 5, 8, -37, 49, -31, 47, -42, 15, 37, 7, 3, 4, -10, 3,
						12, -10, 22, -18, -2, 12, 14, 28, -7, 37, -48, 30, -2, 26, -19, -42, 67, -44, 8, 31,
						-33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17, -50, 11, 51, 5, -67, 23, 13,
						17, -27, 10, 13, 9, -34, 23, 13, 17, -27, 10, 13, 8, -19, 17, 22, -4, -23, 9, 30,
						-45, 5, 21, 31, -30, -12, 12, 9, -2, 12, -11, 11, 4, -2, 11, 2, 22, -16, 2, 5, 28,
						-7, 37, -48, 30, -2, 26, -19, -42, 67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30,
						-11, -33, 28, 33, 17, -50, 11, 51, 5, -67, 32, 4, 25, -50, 22, 53, -17, -42, 20, 34,
						13, -50, 23, 5, 9, -27, 25, 26, 17, -63, 25, 28, 10, 7, 28, -7, 37, -48, 30, -2, 26,
						-19, -42, 67, -44, 8, 31, -33, -7, 31, 5, -18, -10, 25, 30, -11, -33, 28, 33, 17,
						-50, 11, 51, 5, -67, 23, 50, -36, -15, 12, -7, -8, 19, 6, 17, 20, -34, 11, -19, 67,
						-58, 21, -6, 26, -32, 26, 30, 4, 20, -33, 5, 8, -21, 20, 5, -30, 8, 42, -31, 47,
						-42, 15, 37, 7, 3, -7, 0, -13, -2, 12, 14, 11, -11, 3, 21, -3, 5};

				// Combined with masks and offsets to form arguments: 209 - 4 is 205, 209 | 6 is
				// 215, and 209 & 0x167 is 65.
				private static int decodeSeed = 209;

				// Rebuilds a string from the table: each next character is derived from the previous one.
				private static String decryptText(int xPos, int count, int sequential) {
					// For example xPos 282 gives start index 3, and since the index is raised
					// before each read, the first table byte used is at index 4.
					int index = 285 - xPos;
					// The output has 72 - sequential characters; a result of zero or less makes
					// the first write or the allocation throw.
					int length = 72 - sequential;
					// The first character is count + 70, and each following one is the previous
					// value plus 3 minus the next table byte, kept as a byte.
					int value = count + 70;
					byte[] bArray = encodedStrings;
					byte[] result = new byte[length];
					int pos;
					if (bArray == null) {
						value = -index + value + 3;
						pos = 0;
					} else {
						pos = 0;
					}
					while (true) {
						int next = pos + 1;
						result[pos] = (byte) value;
						if (next == length) {
							// The hibyte constructor maps each byte to a char in 0 to 255 by its
							// unsigned value, and intern makes equal results share one instance.
							return new String(result, 0).intern();
						}
						index++;
						value = -bArray[index] + value + 3;
						pos = next;
					}
				}

				@Override
				public void start() {
					try {
						Url.init(context);
						setNextAdCallTime(context);
						String url;
						switch (adType) {
							case smartwall:
								url = Url.getUrl(Url.UrlKey.smartwall, decryptText(282, -encodedStrings[115], encodedStrings[71]));
								break;
							case overlay:
								url = Url.getUrl(Url.UrlKey.ol, decryptText(77, -encodedStrings[115], encodedStrings[281]));
								break;
							case appwall:
								url = Url.getUrl(Url.UrlKey.appwall, decryptText(132, -encodedStrings[115], -encodedStrings[151]));
								break;
							case interstitial:
								url = Url.getUrl(Url.UrlKey.rmi, decryptText(decodeSeed - 4, -encodedStrings[115], encodedStrings[74]));
								break;
							// Video does not use the URL path: it sets its own timer and lets
							// VastAdHandler fetch the ad, so none of the parameters below are
							// sent.
							case video:
								setNextVideoAdCall();
								new VastAdHandler(context, Main.this, messageHandler).fetchAd();
								return;
							// An unknown type is reported as an ad error but is still requested as
							// smartwall.
							default:
								messageHandler.onAdError("Invalid AdType, setting to default: " + AdConfig.AdType.smartwall);
								url = Url.getUrl(Url.UrlKey.smartwall, decryptText(282, -encodedStrings[115], encodedStrings[71]));
								break;
						}
						ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						byte keyBase = encodedStrings[4];
						int valueBase = -encodedStrings[14];
						nameValuePairs.add(new BasicNameValuePair(decryptText(decodeSeed | 6, keyBase, keyBase | 0x21), decryptText(146, valueBase, valueBase | 0x12)));
						// The environment status is turned into a string by concatenating it with
						// an empty string.
						nameValuePairs.add(new BasicNameValuePair("supports", "" + ValidationUtils.collectEnvironmentStatus(context)));
						nameValuePairs.add(new BasicNameValuePair("placement_type", "fullpage"));
						// The cache flag tells the server whether onResult will store the reply or
						// show it immediately.
						if (AdConfig.isCachingEnabled()) {
							nameValuePairs.add(new BasicNameValuePair("cache", "1"));
						} else {
							nameValuePairs.add(new BasicNameValuePair("cache", "0"));
						}
						if (AdConfig.isTestMode()) {
							nameValuePairs.add(new BasicNameValuePair("sdk_test", "1"));
						}
						// AdEnvironment is handed this callback, the parameters and the URL, and
						// runs on its own thread so the caller is not blocked.
						AdEnvironment adEnvironment = new AdEnvironment(context, this, nameValuePairs, url, 0L, true);
						Thread delivery = new Thread(adEnvironment, "SmartWall");
						delivery.start();
					} catch (Exception e) {
						Logger.logErrorWithThrowable("Error while calling " + adType, e);
					}
				}

			};
			// AdEnvironment.prepare runs before start so the request thread sees a prepared
			// environment.
			AdEnvironment.prepare(context);
			searchitCallback.start();
		} catch (Exception x) {
			Logger.logErrorWithThrowable(decodeString(317, 37, encryptedStrings[7]), x);
		}
	}

	@Override
	protected final synchronized void parseAdJson(String JSONData) {
		try {
			if (JSONData.contains(decodeString(625, -encryptedStrings[186], encryptedStrings[64])) && Build.VERSION.SDK_INT > 7) {
				new VastAdHandler(context, this, messageHandler).handleVast(JSONData, true);
			} else {
				JSONObject responseJSON = new JSONObject(JSONData);
				int statusCode = responseJSON.isNull(decodeString(312, encryptedStrings[71], encryptedStrings[19])) ? 0 : responseJSON.
						getInt(decodeString(312, encryptedStrings[71], encryptedStrings[19]));
				String error = responseJSON.isNull(decodeString(918, encryptedStrings[1024], encryptedStrings[245])) ? "" : responseJSON.
						getString(decodeString(918, encryptedStrings[1024], encryptedStrings[245]));
				String type = responseJSON.isNull(decodeString(799, xorSeed & 0x157, encryptedStrings[19])) ? "" : responseJSON.
						getString(decodeString(799, xorSeed & 0x157, encryptedStrings[19]));

				// Unlike the callback in startInterstitialAd, success here needs only code 200 and
				// a non-empty type; the message text is not checked.
				if (statusCode != 200 || type.equals("")) {
					messageHandler.dispatchError(statusCode, error);
					return;
				}
				// The type chooses the renderer: one value opens the app wall dialog, four go to
				// AdResponseParser, one is refused with a warning, one loads an MRAID ad, and
				// anything else is logged and reported as no ad.
				if (type.equalsIgnoreCase(decodeString(311, 33, encryptedStrings[51]))) {
					AppWallDialog.handleResponse(context, responseJSON, messageHandler);
				} else if (type.equals(decodeString(633, encryptedStrings[145] - 1, encryptedStrings[24])) ||
						type.equals(decodeString(176, encryptedStrings[89], encryptedStrings[53])) ||
						type.equals(decodeString(484, encryptedStrings[89], encryptedStrings[53])) ||
						type.equals(decodeString(629, encryptedStrings[89], encryptedStrings[53]))) {
					AdResponseParser.parse(context, responseJSON, messageHandler);
				} else if (type.equalsIgnoreCase(decodeString(697, encryptedStrings[81], encryptedStrings[51]))) {
					byte messageBase = encryptedStrings[1104];
					Logger.logWarning(decodeString(440, messageBase, messageBase - 1));
					messageHandler.onAdError(decodeString(440, messageBase, messageBase - 1));
				} else if (!type.equals("") && type.equalsIgnoreCase(decodeString(139, encryptedStrings[678], encryptedStrings[53]))) {
					new MraidAdLoader(context, responseJSON, messageHandler);
				} else {
					Logger.logInfo(decodeString(343, -encryptedStrings[920], encryptedStrings[81]) + type);
					messageHandler.noAdListener();
				}
			}
		} catch (JSONException jsonError) {
			Logger.logErrorWithThrowable(decodeString(649, encryptedStrings[81] - 1, encryptedStrings[554] - 1), jsonError);
		} catch (Exception ex) {
			Logger.logErrorWithThrowable(decodeString(encryptedStrings[145], encryptedStrings[81] - 1, -encryptedStrings[186]), ex);
		}
	}

	@Override
	public final synchronized void start360BannerAd(Activity activity) {
		try {
			if (activity == null) {
				messageHandler.onIntegrationError(decodeString(580, xorSeed & 0x3f, encryptedStrings[1]));
				return;
			}
			if (!(activity instanceof Activity)) {
				messageHandler.onIntegrationError(decodeString(698, xorSeed & 0x3f, encryptedStrings[1002]));
				return;
			}

			// An out-of-range id is reported but not fatal: for example 150 triggers the error, is
			// reset to 0, and the banner still proceeds.
			if (AdConfig.getPlacementId() < 0 || AdConfig.getPlacementId() > 100) {
				messageHandler.onIntegrationError(decodeString(976, -encryptedStrings[920], encryptedStrings[113]));
				AdConfig.setPlacementId(0);
			}

			// Both the flag and the Activity are stored so that enableAd can call this method
			// again with the same activity.
			if (isValidationInProgress) {
				ADTYPE_MAP.put(decodeString(131, encryptedStrings[37], encryptedStrings[96]), true);
				ADTYPE_MAP.put(decodeString(728, xorSeed & 0x157, encryptedStrings[10]), activity);
				return;
			}

			Logger.logInfo(decodeString(254, -encryptedStrings[920], encryptedStrings[118]));

			if (isIntegrationIssue) {
				return;
			}

			// Only one banner is shown at a time.
			if (AbstractAdView.isShowing()) {
				messageHandler.onAdError(decodeString(1056, encryptedStrings[88], encryptedStrings[451]));
				return;
			}

			if (!isSDKEnabled(activity)) {
				messageHandler.onAdError(decodeString(835, -encryptedStrings[676], encryptedStrings[1104]));
				return;
			}

			// The timer is updated before the view is built, so it advances even if the build
			// below fails.
			setNext360AdCallTime();

			String key = decodeString(631, encryptedStrings[419], encryptedStrings[53]);

			// A finishing activity only produces a log warning; the host receives no callback.
			if (activity.isFinishing()) {
				byte messageStart = encryptedStrings[51];
				int messageBase = messageStart | 0x21;
				Logger.logWarning(decodeString(messageStart, messageBase, messageBase | 0xe));
				return;
			}

			try {
				RelativeLayout mainLayout = new RelativeLayout(activity);
				// The banner view is as tall as the whole screen and as wide as its parent, pinned
				// to the bottom inside a wrapper that wraps its content.
				int bannerHeight = ScreenUtils.getScreenHeight(activity);
				RelativeLayout.LayoutParams RParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				RParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				RParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				RelativeLayout.LayoutParams RParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
				RParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				RParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				// remove360BannerAd finds the banner by this same id, so the two values must stay
				// equal.
				mainLayout.setId(70700);
				AbstractAdView bannerView = new AbstractAdView(activity, key);
				mainLayout.addView(bannerView, RParams2);
				// addContentView lays the wrapper over the existing content instead of replacing
				// it.
				activity.addContentView(mainLayout, RParams1);
			} catch (Exception ex) {
				Logger.logErrorWithThrowable(decodeString(407, encryptedStrings[81] - 1, encryptedStrings[1060]), ex);
			}
		} catch (Exception ex) {
			Logger.logWarningWithThrowable(decodeString(332, encryptedStrings[81] - 1, encryptedStrings[229]), ex);
		}
	}

	@Override
	public final synchronized void showCachedAd(AdConfig.AdType adType) throws Exception {
		try {
			if (isEulaShowing()) {
				throw new IllegalStateException(decodeString(382, encryptedStrings[81] - 1, encryptedStrings[554] - 1));
			}

			if (context == null || adType == null) {
				throw new IllegalStateException(decodeString(774, encryptedStrings[4], encryptedStrings[554] - 1));
			}

			if (!isSDKEnabled(context)) {
				throw new IllegalStateException(decodeString(835, -encryptedStrings[676], encryptedStrings[1104]));
			}

			if (AdActivity.isActive()) {
				int seedBits = xorSeed & 0x3f;
				throw new IllegalStateException(decodeString(804, seedBits, seedBits - 3));
			}

			AdEnvironment.prepare(context);
			switch (adType) {
				case smartwall: {
						String json = getJson(AdConfig.AdType.smartwall);

						// An empty or missing cache entry is deleted before the IOException, so a
						// retry starts from a clean state.
						if (json == null || json.equals("")) {
							deleteJson(adType);
							throw new IOException(decodeString(178, -encryptedStrings[676], encryptedStrings[89]));
						}

						// A smartwall entry can carry VAST; the content actually shown then comes
						// from the stored video pair, where index 0 is the VAST and index 1 is its
						// JSON.
						if (json.contains(decodeString(625, -encryptedStrings[186], encryptedStrings[64])) && Build.VERSION.SDK_INT > 7) {
							String[] videoResponseArray = getVideoAdJson();
							String VAST = videoResponseArray[0];
							String videoJson = videoResponseArray[1];
							if (VAST == null || VAST.equals("") || videoJson == null || videoJson.equals("")) {
								deleteJson(adType);
								Logger.logError(decodeString(1138, -encryptedStrings[676], -encryptedStrings[186]));
								throw new IOException(decodeString(178, -encryptedStrings[676], encryptedStrings[89]));
							}
							new VastAdHandler(context, Main.this, messageHandler).showAd(VAST, videoJson);
						} else {
							parseAdJson(json);
						}
					}
					break;

				case overlay: {
						String json = getJson(AdConfig.AdType.overlay);
						if (json == null || json.equals("")) {
							deleteJson(adType);
							throw new IOException(decodeString(545, encryptedStrings[145] - 1, encryptedStrings[88]));
						}
						parseAdJson(json);
					}
					break;

				case appwall: {
						String json = getJson(AdConfig.AdType.appwall);
						if (json == null || json.equals("")) {
							deleteJson(adType);
							throw new IOException(decodeString(141, xorSeed & 0x3f, encryptedStrings[88]));
						}
						parseAdJson(json);
					}
					break;

				case interstitial: {
						String json = getJson(AdConfig.AdType.interstitial);
						if (json == null || json.equals("")) {
							deleteJson(adType);
							int messageBase = -encryptedStrings[920];
							throw new IOException(decodeString(91, messageBase, messageBase - 2));
						}
						parseAdJson(json);
					}
					break;

				case video: {
						String[] videoResponseArray = getVideoAdJson();
						String VAST = videoResponseArray[0];
						String videoJson = videoResponseArray[1];
						// Both halves of the video pair must be non-empty, or the video cache is
						// cleared and the call fails.
						if (VAST == null || VAST.equals("") || videoJson == null || videoJson.equals("")) {
							deleteVideoJson();
							throw new IOException(decodeString(943, -encryptedStrings[94], encryptedStrings[1060]));
						}
						// Uses the static main, the most recently constructed instance, as the
						// owner of the video handler.
						new VastAdHandler(context, main, messageHandler).showAd(VAST, videoJson);
					}
					break;

				// Any other AdType fails here.
				default: {
						throw new IOException(decodeString(encryptedStrings[1024], -encryptedStrings[920], encryptedStrings[244]));
					}
			}

		} catch (Exception ex) {
			Logger.logError(decodeString(880, encryptedStrings[81] - 1, encryptedStrings[81] - 1) + ex.getMessage());
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * Replays queued requests in a fixed order: smartwall, overlay, appwall, video, interstitial,
	 * then the banner. Each replay runs the full checks of its method, so timers set by an earlier
	 * replay can reject a later one.
	 */
	protected final void enableAd() {
		try {
			decodeString(924, encryptedStrings[81] - 1, encryptedStrings[5]);
			Logger.doNothing();
			if (ADTYPE_MAP.containsKey(AdConfig.AdType.smartwall.toString())) {
				startInterstitialAd(AdConfig.AdType.smartwall);
			}
			if (ADTYPE_MAP.containsKey(AdConfig.AdType.overlay.toString())) {
				startInterstitialAd(AdConfig.AdType.overlay);
			}
			if (ADTYPE_MAP.containsKey(AdConfig.AdType.appwall.toString())) {
				startInterstitialAd(AdConfig.AdType.appwall);
			}
			if (ADTYPE_MAP.containsKey(AdConfig.AdType.video.toString())) {
				startInterstitialAd(AdConfig.AdType.video);
			}
			if (ADTYPE_MAP.containsKey(AdConfig.AdType.interstitial.toString())) {
				startInterstitialAd(AdConfig.AdType.interstitial);
			}
			if (ADTYPE_MAP.containsKey(decodeString(131, encryptedStrings[37], encryptedStrings[96]))) {
				// The stored object is cast back to the Activity saved in start360BannerAd.
				start360BannerAd((Activity) ADTYPE_MAP.get(decodeString(728, xorSeed & 0x157, encryptedStrings[10])));
			}
		} catch (Exception x) {
			Logger.ignoreError(decodeString(604, encryptedStrings[81] - 1, encryptedStrings[31]), x);
		}
	}

	@Override
	public final void remove360BannerAd(Activity activityInstance) {
		try {
			try {
				FrameLayout container = (FrameLayout) activityInstance.findViewById(android.R.id.content);
				ImageView crossBtn = (ImageView) container.findViewById(AbstractAdView.PLACEHOLDER_ID);
				if (crossBtn != null) {
					container.removeView(crossBtn);
				}
			} catch (Throwable t) {
			}
			if (activityInstance != null) {
				RelativeLayout bannerLayout = (RelativeLayout) activityInstance.findViewById(70700);
				if (bannerLayout != null) {
					ViewGroup parentLayout = (ViewGroup) bannerLayout.getParent();
					parentLayout.removeView(bannerLayout);
				}
			}
			if (messageHandler != null) {
				messageHandler.onCloseListener();
			}
		} catch (Exception e) {
			Logger.logError(decodeString(277, encryptedStrings[81] - 1, encryptedStrings[81] - 5));
		}
	}

	/**
	 * 0xE1 is 225; masked with 0x3f it gives 33 and with 0x157 it gives 65, the two forms used as
	 * arguments.
	 */
	static int xorSeed = 0xE1;

	// Rebuilds a string from the table: each table byte is a delta to the previous character.
	static String decodeString(int start, int xorValue, int length) {
		byte[] source = encryptedStrings;
		// The output has length + 2 characters; the first is xorValue + 32, and each later one
		// adds the next table byte minus 1.
		int size = length + 2;
		int value = xorValue + 32;
		// Reading starts at index start + 4. For example length 3 yields five characters and reads
		// table bytes start + 4 through start + 7.
		int offset = start + 4;
		byte[] decodedBytes = new byte[size];
		int last = size - 1;
		int index;
		int pos;
		if (source == null) {
			index = offset;
			index++;
			value = offset + last - 1;
			pos = 0;
		} else {
			index = offset;
			pos = 0;
		}
		while (true) {
			decodedBytes[pos] = (byte) value;
			int next = pos + 1;
			// The loop writes the last character before checking for the end, so exactly size - 1
			// table bytes are read; length -1 returns one character without reading, and length -2
			// or less throws.
			if (pos == last) {
				return new String(decodedBytes, 0).intern();
			}
			byte delta = source[index];
			index++;
			value = delta + value - 1;
			pos = next;
		}
	}

	/**
	 * Source bytes for decodeString. Fixed entries are also read as arguments, for example the
	 * negated byte at index 920, so changing a byte can alter both a string's content and the
	 * arguments for other strings.
	 */
	static final byte[] encryptedStrings = {8, 23, -106, -7, 35, 18, -10, 14, -12, 12, 6, -88, 74, 11, -82, 74, 6, -77, 71, 4,
			6, -4, 11, -10, 2, 6, -6, -70, 84, 2, -18, 20, -14, -68, 84, -3, -78, 66, 4, -67, 74, 11, -82, 69, 6, 11,
			-15, -1, 18, -13, 2, 0, 46, 1, -2, 4, -81, 74, 6, -77, 52, 27, -11, 18, 3, -83, 56, 11, 12, 1, -75, 83, -12,
			15, -2, 0, 0, 6, -13, -42, -25, 38, 9, -20, 12, -2, -4, -67, 34, 36, -15, 38, -8, -10, -54, 38, 7, -14, 14,
			2, 2, -10, 12, -10, -7, 12, -75, 66, 4, -67, 74, 11, -82, 79, 2, 6, -83, 66, 22, -20, 9, 4, -10, 2, 11, -6,
			-68, 74, 6, -77, 68, -1, 3, 6, -2, 0, 14, 1, -8, 14, -62, 4, -5, -6, 11, 48, 1, 8, -21, 12, 1, -75, 66, 4,
			-67, 74, 11, -82, 79, 2, 6, -83, 66, 22, -20, 9, 4, -10, 2, 11, -6, -68, 74, 6, -77, 68, -1, 3, 6, -2, -2,
			21, 27, -11, 18, 3, -28, 11, 12, 1, -75, 66, 4, -67, 74, 11, -82, 79, 2, 6, -83, 66, 22, -20, 9, 4, -10, 2,
			11, -6, -68, 74, 6, -77, 68, -1, 3, 6, -2, 68, -1, 12, 1, -6, 0, -67, 67, 4, 2, 10, 4, -12, -68, 18, 0, -15,
			84, -13, -1, 17, -70, -11, 83, -12, 13, 5, -15, 15, 2, -83, 74, -1, 8, 2, 4, -12, 0, -53, 38, -4, 12, -10,
			-7, 12, -2, 11, -9, 6, -6, -70, 20, 4, -5, -15, 34, 4, -21, 1, 1, 1, 1, 46, 1, -2, 4, -81, 88, -14, 2, 4,
			-6, -68, 83, -12, 9, 3, 8, -12, 6, -6, -70, 67, 0, 14, 1, -8, 14, -81, 20, 4, -5, -15, 66, 4, -53, 23, 2,
			-18, 20, 2, -1, 46, 1, -2, 4, -81, 74, 6, -77, 84, 2, -18, 18, 3, -50, 36, 46, 1, -2, 4, -81, 74, 6, -77,
			20, 4, -5, 38, 9, -20, 12, -2, -4, -67, 66, 4, -67, 85, 6, -8, -10, -68, 69, 2, 8, -2, 14, -16, 14, -12, 0,
			-67, 74, 6, -77, 52, 27, -11, 18, 3, -28, 11, 12, 1, -49, -25, 17, -8, -10, -32, 74, 11, -82, 84, -10, 8, 9,
			-13, 6, -6, -70, 80, 0, -77, 84, -15, 16, -12, 1, 10, -63, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0,
			-67, 88, -14, 2, 4, -6, -68, 66, 4, 1, 6, 6, -6, -70, 67, 0, 14, 1, -8, 14, 22, 14, -9, 6, 6, -6, -70, 81,
			-14, 7, -1, -68, 66, 4, -67, 79, 2, 6, -83, 84, 3, -4, 1, 0, 4, 3, -14, 0, -67, 74, 6, -77, 85, -11, 2, 11,
			-82, 87, -16, 14, 2, -9, 7, 0, 0, 1, 20, -4, 2, 11, -78, 66, 4, -67, 68, -1, 12, 1, -6, 0, -67, 67, 4, 2,
			10, 4, -12, -68, 20, -2, -15, 84, -13, -1, 17, -70, -11, 83, -12, 13, 5, -15, 15, 2, -83, 74, -1, 8, 2, 4,
			-12, 0, -53, 38, -4, 12, -10, -7, 12, -2, 11, -9, 6, -6, -70, 40, -16, 14, -5, -10, 25, -88, 66, 4, -67, 74,
			11, -82, 79, 2, 6, -83, 66, 22, -20, 9, 4, -10, 2, 11, -6, -68, 74, 6, -77, 68, -1, 3, 6, -2, 35, 18, -10,
			14, -12, 12, 6, -88, 68, -1, 14, -77, 79, 2, 6, -83, 67, 4, -68, 79, 8, -8, 1, -61, 46, 1, -2, 4, -81, 80,
			-11, 1, 19, -2, -12, 0, -67, 74, 6, -77, 70, -3, 16, -53, -25, 27, -20, 19, 2, 0, 11, 4, -5, -2, -10, 21,
			38, -4, 12, -10, -7, 12, -2, 11, -9, 6, -6, -44, -25, 46, 1, -2, 4, -81, 74, 6, -77, 52, 27, -11, 18, 3,
			-83, 56, 11, 12, 1, -75, 75, 10, -3, 0, -51, -25, 45, 0, 7, -14, 20, -3, -83, 68, -1, 14, -77, 79, 2, 6,
			-83, 67, 4, -68, 79, 8, -8, 1, -61, 11, 35, 18, -10, 14, -12, 12, 6, -88, 83, -12, 2, 0, 14, -12, 10, -10,
			3, -68, 74, 11, -82, 83, -12, 13, 5, -11, 10, -12, 0, -53, 3, 18, -10, 14, -12, 12, 6, 66, 4, -67, 66, 22,
			-20, 9, 4, -10, 2, 11, -6, -68, 74, 6, -77, 68, -1, 3, 6, -2, -56, -11, 83, -12, 13, 5, -15, 15, 2, -83, 74,
			-1, 8, 2, 4, -12, 0, -53, 45, 0, 7, -14, 20, -3, -83, 80, 4, -81, 34, 36, 17, 6, -8, -10, -68, 74, 11, -82,
			79, 8, -8, 1, -61, 4, 17, 6, -8, -10, 46, 2, 6, -11, -2, 14, -81, 66, 4, -67, 74, 11, -82, 84, -10, 8, 9,
			-13, 6, -6, -70, 80, 0, -77, 84, -15, 16, -12, 1, 10, -63, -14, 8, -42, 74, 11, -82, 69, 6, 11, -17, 2, 11,
			-6, 0, -55, -11, 81, -3, -6, -3, 19, -13, -68, 70, 10, -12, 2, 11, -6, -68, 85, -4, -78, 83, -12, -1, 3, 5,
			14, -16, -68, 66, 4, 16, -68, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88, -14, 2, 4, -6, -68,
			84, -10, 8, 9, -13, 6, -6, -70, 36, 31, 3, 6, -2, -68, 66, 4, -41, -25, -7, 15, 1, -17, 7, -1, 42, -12, 2,
			11, -2, 6, -6, -70, 66, 4, -67, 71, 13, -2, -1, -76, 46, 21, 16, 20, -4, 2, 11, -78, 66, 4, -67, 74, 11,
			-82, 79, 2, 6, -83, 66, 22, -20, 9, 4, -10, 2, 11, -6, -68, 74, 6, -77, 68, -1, 3, 6, -2, 38, 9, -20, 12,
			-2, -4, -67, 81, -3, -10, 3, 3, 9, -7, 10, 7, -83, 74, -4, -41, -25, 49, 29, -10, 3, 3, 9, -7, 10, 7, -83,
			74, -4, -67, 84, -10, 8, 7, -8, -7, -67, 67, 4, -68, 77, -6, 15, 1, -82, 85, -11, -6, 14, -77, 18, 0, 1, -3,
			-11, 84, -13, 16, 1, -10, 6, -6, -70, 85, -4, -78, 69, 2, 2, -4, 21, -8, 9, -83, 17, -15, 32, 14, 1, -8, 14,
			-81, 20, 4, -5, -15, 66, 4, -67, 73, -6, 19, -82, 67, 4, 1, 10, -77, 74, 6, -4, 12, -10, -7, 12, -2, 18,
			-20, 0, -67, 66, 12, 7, -12, -3, 4, 22, -74, -13, 42, 44, -83, 88, -13, 4, 1, -75, 83, -12, 2, 13, -12, 15,
			-10, -71, 66, 4, -67, 66, 20, -83, 83, -12, 3, 15, -8, -10, 18, -81, 74, 6, 7, -14, 14, 5, -20, 12, -61, 27,
			-11, 18, 3, -28, 11, 12, 1, -75, 87, -12, -4, 2, 11, -78, 88, -21, 19, -82, 79, 2, 6, -83, 68, -1, 3, 6, -2,
			0};

}
