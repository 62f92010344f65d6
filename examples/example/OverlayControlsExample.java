/*
 * Drives two overlay controls inside bare Robolectric activities and prints what each one shows. A
 * CountdownCloseButton is started, and the main looper is advanced one simulated second at a time,
 * printing its text and whether the host activity is finishing. A LogoOverlayView in a second
 * activity is drawn to a bitmap by label before and after InitActivity is created with a key. The
 * shadow's invalidation flag then shows whether refresh asked for a redraw after the key changed,
 * and again when the key stayed the same.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.time.Duration;

import lanvario.cc.activity.InitActivity;
import lanvario.cc.overlay.CountdownCloseButton;
import lanvario.cc.overlay.LogoOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The overlay controls in a host activity: the countdown run to its end, and the logo overlay
 * drawn without and with a user session, refreshed after the key changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayControlsExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        CountdownCloseButton button = CountdownCloseButton.create(activity, container);
        button.start();
        for (int second = 0; second <= 3; second++) {
            // The first pass idles 0 ms, so the text right after start is printed; the next three
            // passes advance 1000 ms each, 3000 ms in total.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(second == 0 ? 0 : 1000));
            System.out.println("countdown shows " + button.getText() + ", activity finishing: " + activity.isFinishing());
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout frame = new RelativeLayout(host);
        host.setContentView(frame);
        LogoOverlayView overlay = LogoOverlayView.create(host, frame);
        System.out.println("overlay without a session draws the label " + label(overlay));

        // Only create is run on InitActivity, with the key "user-1" in its intent, before the
        // overlay is refreshed.
        Robolectric.buildActivity(InitActivity.class, new Intent().putExtra(InitActivity.EXTRA_KEY, "user-1")).create();
        // Clearing the flag first means wasInvalidated reports only what the following refresh
        // did.
        shadowOf(overlay).clearWasInvalidated();
        overlay.refresh();
        System.out.println("after the key changed: redrawn " + shadowOf(overlay).wasInvalidated() + ", label " + label(overlay));
        shadowOf(overlay).clearWasInvalidated();
        overlay.refresh();
        System.out.println("same key again: redrawn " + shadowOf(overlay).wasInvalidated());
    }

    /** Draws the overlay and names the label colour found down its middle. */
    public static String label(LogoOverlayView overlay) {
        // Laying the view out at 480 by 800 gives it the same size as the bitmap it is drawn into.
        overlay.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        // Walks the middle column (x = 240) from the top, and the first pixel exactly equal to
        // either colour decides. An amber pixel above any grey one therefore yields the session
        // label, and blended edge pixels never match.
        for (int y = 0; y < 800; y++) {
            int pixel = bitmap.getPixel(240, y);
            if (pixel == 0xFFF0AA00) {
                return "session label (amber)";
            }
            if (pixel == 0xFF969696) {
                return "placeholder (grey)";
            }
        }
        return "none";
    }
}
