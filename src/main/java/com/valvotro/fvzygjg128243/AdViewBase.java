/*
 * Provides the shared base for banner ad views. It holds the size and type constants, the current
 * animation, placement and banner type, and the test-mode and listener values read from AdConfig
 * when the view is built. The three setters check their input against fixed strings rebuilt by
 * decrypt; anything else is logged and replaced by a default. createAnimation turns the chosen
 * animation into an Android Animation for showing or hiding a banner. Subclasses supply the
 * fetching, parsing, sizing and timing steps through the abstract methods.
 */
package com.valvotro.fvzygjg128243;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import org.json.JSONObject;

abstract class AdViewBase extends FrameLayout {
    static final String AD_TYPE_BACC = "BACC";
    static final String AD_TYPE_BACM = "BACM";
    static final String AD_TYPE_BAU = "BAU";
    public static final String ANIMATION_TYPE_FADE = "fade";
    public static final String ANIMATION_TYPE_LEFT_TO_RIGHT = "left_to_right";
    public static final String ANIMATION_TYPE_TOP_DOWN = "top_down";
    /**
     * Colors are plain ints; 0 is the default background and -1 is the default text color.
     */
    static final int BACKGROUND_COLOR_DEFAULT = 0;
    /**
     * Banner sizes are given as width/height pairs: 320x50 on mobile, 728x90 on tablet and 300x250
     * for the medium rectangle.
     */
    static final int BANNER_HEIGHT_MOBILE = 50;
    static final int BANNER_HEIGHT_TABLET = 90;
    static final int BANNER_MEDIUM_RECTANGLE_HEIGHT = 250;
    static final int BANNER_MEDIUM_RECTANGLE_WIDTH = 300;
    protected static final String BANNER_TYPE_IMAGE = "image";
    public static final String BANNER_TYPE_IN_APP_AD = "inappad";
    public static final String BANNER_TYPE_MEDIUM_RECTANGLE = "medium_rectangle";
    public static final String BANNER_TYPE_RICH_MEDIA = "rich_media";
    protected static final String BANNER_TYPE_TEXT = "text";
    static final int BANNER_WIDTH_MOBILE = 320;
    static final int BANNER_WIDTH_TABLET = 728;
    /**
     * Event codes for click, error and impression, kept as the fixed numbers shown.
     */
    protected static final int EVENT_BANNER_CLICK = 13;
    protected static final int EVENT_BANNER_ERROR = 89;
    protected static final int EVENT_BANNER_IMPRESSION = 14;
    public static final String PLACEMENT_TYPE_INLINE = "inline";
    public static final String PLACEMENT_TYPE_INTERSTITIAL = "interstitial";
    static final int REFRESH_AD = 30;
    static final int TEXT_COLOR_DEFAULT = -1;
    /**
     * Signed deltas read by decrypt; each decoded string is a starting value plus a run of
     * consecutive entries, so editing or reordering any entry changes every string that spans it.
     */
    private static final byte[] stringTable = {12, -98, -45, 80, -1, 2, 0, -15, 19, -4, -9, -6, 5, -9, 14, -8, -1, 5, -8, 4, -12, 6, -2, -1, 2, 10, 37, 8, -21, 11, -3, -5, -68, 65, 13, -5, 4, -12, 19, -11, 6, -1, -78, 84, 5, -9, -11, -43, -26, 5, 6, -15, 13, 1, 1, -11, 11, -11, -8, 11, -5, 1, -17, 5, 11, 8, -9, 5, -2, -3, 5, -9, -8, -1, 5, 12, -8, -14, 19, -13, -2, 17, -19, 13, -7, 5, -7, -5, 3, 1, 18, 15, 0, -11, 5, -7, -71, 66, -1, 13, 0, -9, 13, -82, 84, 5, -9, -11, -43, -26, -7, 1, 14, -21, 21, -5, -16, 19, -9, -2, 1, 12, 5, -13, 15, 0, -15, 3, 37, 8, -21, 11, -3, -5, -68, 80, -4, -11, 2, 2, 8, -8, 9, 6, -84, 84, 5, -9, -11, -69, 70, 9, 3, -82, 82, -9, -6, 5, -72, 77, -8, -1, 5, -8, -39, -26, -1, 20, 37, 8, -21, 11, -3, -5, -68, 66, -1, 13, 0, -9, 13, -82, 84, 5, -9, -11, -43, -26};
    private static int stringKey = 199;
    protected String bannerAnimation;
    /**
     * Field initializers run decrypt during construction. This default is the same string that
     * setPlacementType accepts first and falls back to.
     */
    protected String placementType = decrypt(101, stringTable[88], stringTable[29]);
    /**
     * Read once per instance, so a listener or test flag set in AdConfig later does not reach
     * views that already exist.
     */
    protected AdListener adListener = AdConfig.getAdListener();
    /**
     * Same string as the first value accepted by setBannerType and its fallback.
     */
    protected String bannerType = decrypt(46, stringTable[19], stringTable[29]);
    protected boolean canShowMR = false;
    protected boolean isTestMode = AdConfig.isTestMode();

    protected abstract void getAd();

    protected abstract int getAdHeight();

    protected abstract int getAdWidth();

    protected abstract void init() throws Exception;

    public abstract void loadAd();

    protected abstract void loadBannerAd();

    protected abstract void loadRichMediaAd();

    protected abstract void parseAd(JSONObject json, String adType);

    protected abstract void resizeBanner(String type, int width, int height);

    public abstract void stopAd();

    protected abstract void updateTimer();

    // Rebuilds a string from the running sums of the byte table.
    private static String decrypt(int indexSeed, int lengthSeed, int valueSeed) {
        // Builds result[0] = 116 - valueSeed and result[k] = result[k-1] + table[167 - indexSeed +
        // k], wrapping each sum to a byte.
        int value = 116 - valueSeed;
        int index = 167 - indexSeed;
        // lengthSeed + 3 must be at least 1. At 0, writing result[0] throws
        // ArrayIndexOutOfBoundsException; below 0, the array allocation throws
        // NegativeArraySizeException. The last index read, 167 - indexSeed + length - 1, must also
        // fall inside the table.
        int length = lengthSeed + 3;
        byte[] table = stringTable;
        byte[] result = new byte[length];
        int pos;
        if (table == null) {
            value = length + index;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            int next = pos + 1;
            result[pos] = (byte) value;
            // The length check runs after the write and before the next add, so exactly length
            // bytes are written and no table entry is read past the last one.
            if (next == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
                // the char of its unsigned value (0 to 255). intern() returns the pooled copy.
                return new String(result, 0).intern();
            }
            value += table[index];
            pos = next;
        }
    }

    protected AdViewBase(Context context) {
        super(context);
    }

    public AdViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdViewBase(Activity activity) {
        super(activity);
    }

    public void setBannerAnimation(String bannerAnimation) {
        // Exactly three strings are accepted. A null or any other value is logged with the
        // rejected input appended and replaced by the first candidate, which createAnimation maps
        // to the alpha fade.
        if (bannerAnimation == null || (!bannerAnimation.equals(decrypt(stringTable[154] - 1, stringTable[53], stringTable[14])) && !bannerAnimation.equals(decrypt(58, stringTable[25], stringTable[27])) && !bannerAnimation.equals(decrypt(108, stringTable[12], stringTable[6])))) {
            Logger.logError(decrypt(142, stringTable[114], -stringTable[47]) + bannerAnimation);
            this.bannerAnimation = decrypt(stringTable[154] - 1, stringTable[53], stringTable[14]);
            return;
        }
        this.bannerAnimation = bannerAnimation;
    }

    public void setPlacementType(String placementType) {
        // Accepts one of two strings; null or anything else reverts to the field's default.
        if (placementType == null || (!placementType.equals(decrypt(101, stringTable[88], stringTable[29])) && !placementType.equals(decrypt(119, stringTable[142], stringTable[29])))) {
            Logger.logError(decrypt(40, 36, -stringTable[47]) + placementType);
            this.placementType = decrypt(101, stringTable[88], stringTable[29]);
            return;
        }
        this.placementType = placementType;
    }

    public void setBannerType(String bannerType) {
        // Accepts one of three strings; null or anything else reverts to the field's default. Only
        // an accepted value is logged at info level.
        if (bannerType == null || (!bannerType.equals(decrypt(46, stringTable[19], stringTable[29])) && !bannerType.equals(decrypt(96, stringTable[34], -stringTable[84])) && !bannerType.equals(decrypt(158, -stringTable[84], stringTable[5])))) {
            Logger.logError(decrypt(stringTable[6], stringTable[90], -stringTable[47]) + bannerType);
            this.bannerType = decrypt(46, stringTable[19], stringTable[29]);
            return;
        }
        Logger.logInfo(decrypt(-stringTable[42], stringTable[90], 33) + bannerType);
        this.bannerType = bannerType;
    }

    public void showMRinInApp(boolean canShowMR) {
        this.canShowMR = canShowMR;
    }

    /**
     * Type 2 passed to TranslateAnimation is Animation.RELATIVE_TO_PARENT, so 1.0f means a full
     * parent width or height. Returns null when bannerAnimation is still null (before any setter
     * call), so callers must handle a null animation.
     */
    protected Animation createAnimation(boolean isOutAnimation) {
        TranslateAnimation translateAnimation = null;
        if (isOutAnimation) {
            if (this.bannerAnimation != null && this.bannerAnimation.equals(decrypt(stringTable[154] - 1, stringTable[53], stringTable[14]))) {
                // Hiding with the fade takes 700 ms, while showing takes 1200 ms.
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(700);
                return fadeOut;
            } else if (this.bannerAnimation != null && this.bannerAnimation.equals(decrypt(58, stringTable[25], stringTable[27]))) {
                // Moves X from 0 to one parent width, sliding the banner out to the right over 900
                // ms and speeding up as it goes.
                TranslateAnimation slideOut = new TranslateAnimation(2, 0.0f, 2, 1.0f, 2, 0.0f, 2, 0.0f);
                slideOut.setDuration(900);
                slideOut.setInterpolator(new AccelerateInterpolator());
                return slideOut;
            } else if (this.bannerAnimation != null && this.bannerAnimation.equals(decrypt(108, stringTable[12], stringTable[6]))) {
                // Moves Y from 0 to one parent height, pushing the banner down out of view. This
                // branch falls through to the final return instead of returning early.
                translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 1.0f);
                translateAnimation.setDuration(900);
                translateAnimation.setInterpolator(new AccelerateInterpolator());
            }
        } else if (this.bannerAnimation != null && this.bannerAnimation.equals(decrypt(stringTable[154] - 1, stringTable[53], stringTable[14]))) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(1200);
            return fadeIn;
        } else if (this.bannerAnimation != null && this.bannerAnimation.equals(decrypt(58, stringTable[25], stringTable[27]))) {
            // Starts one parent width to the left (-1.0f) and slides in to its resting position.
            TranslateAnimation slideIn = new TranslateAnimation(2, -1.0f, 2, 0.0f, 2, 0.0f, 2, 0.0f);
            slideIn.setDuration(900);
            slideIn.setInterpolator(new AccelerateInterpolator());
            return slideIn;
        } else if (this.bannerAnimation != null && this.bannerAnimation.equals(decrypt(108, stringTable[12], stringTable[6]))) {
            // Starts one parent height above (-1.0f) and drops into place.
            translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, -1.0f, 2, 0.0f);
            translateAnimation.setDuration(900);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return translateAnimation;
    }

    interface Callback {
        void invoke();
    }

    /** Told when a banner's animation has ended. */
    interface AnimationListener {
        void onAnimationFinished();
    }
}
