package lanvario.cc.image;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * The images that the overlay controls draw, shipped beside this class, and the screen helpers
 * they use.
 */
public final class EmbeddedImages {
    private EmbeddedImages() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest whole pixel; for example, 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Square or undefined orientation counts as not landscape.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Names resolve relative to this class's package. A missing resource or undecodable data gives
     * null rather than an exception, so every getter below may return null.
     */
    private static Bitmap load(String name) {
        try (InputStream in = EmbeddedImages.class.getResourceAsStream(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The corner image. */
    public static Bitmap getEmbeddedBitmap() {
        return load("corner.png");
    }

    /** The logo in portrait. */
    public static Bitmap getEmbeddedBitmap2() {
        return load("logo_small.png");
    }

    /** The logo in landscape. */
    public static Bitmap loadEmbeddedPng() {
        return load("logo_large.png");
    }

    /** The label of a user session. */
    public static Bitmap getEmbeddedBitmap3() {
        return load("label.png");
    }

    /** The footer. */
    public static Bitmap getEmbeddedBitmap4() {
        return load("footer.png");
    }

    /** The label when there is no user session. */
    public static Bitmap getPlaceholderBitmap() {
        return load("placeholder.png");
    }
}
