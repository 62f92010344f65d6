/*
 * Robolectric tests for two overlay widgets, a countdown close button and a logo overlay, each
 * added to a fresh activity. The tests never let time pass on their own: they step the main looper
 * with idle and idleFor, so every timed tick and the moment the activity starts finishing can be
 * checked to the millisecond.
 */
package lanvario.cc.overlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.time.Duration;

import lanvario.cc.activity.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static example.OverlayControlsExample.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayControlsTest {

    /**
     * The widgets take a RelativeLayout parent, which is why the test can cast the button's layout
     * params to RelativeLayout.LayoutParams.
     */
    private static RelativeLayout container(Activity activity) {
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void countdownShowsEachSecondThenFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownCloseButton button = CountdownCloseButton.create(activity, container(activity));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        assertEquals(35, params.width);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // idle() runs whatever start() posted with no delay, so the first label, "3s", is already
        // showing before any time passes.
        button.start();
        shadowOf(Looper.getMainLooper()).idle();
        for (String text : new String[]{"3s", "2s", "1s"}) {
            assertEquals(text, button.getText().toString());
            // Each second is split into 999 ms and then 1 ms, so the label must hold until exactly
            // 1000 ms. After three such steps (3000 ms) it reads "0s" and the activity is
            // finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
            assertEquals(text, button.getText().toString());
            assertFalse(activity.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertEquals("0s", button.getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapFinishesAtOnceAndStopHaltsTheCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownCloseButton button = CountdownCloseButton.create(activity, container(activity));
        button.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The test stops the count after the first tick, then idles for 5 s, longer than the whole
        // countdown, to show that no tick or finish is still queued.
        button.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("3s", button.getText().toString());
        assertFalse(activity.isFinishing());
        // The click finishes the activity at once, without idling the looper.
        button.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void labelFollowsTheSessionKeyAndRedrawsOnlyWhenItChanges() {
        // An InitActivity created with no EXTRA_KEY sets the state in which the overlay shows its
        // placeholder label.
        Robolectric.buildActivity(InitActivity.class, new Intent()).create();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LogoOverlayView overlay = LogoOverlayView.create(activity, container(activity));
        assertEquals("placeholder (grey)", label(overlay));

        // The invalidated flag is cleared first, so this check measures only refresh(): with the
        // key unchanged, refresh() must not redraw.
        shadowOf(overlay).clearWasInvalidated();
        overlay.refresh();
        assertFalse(shadowOf(overlay).wasInvalidated());

        // A second InitActivity that carries the key "k1" changes the session key, so the next
        // refresh() must invalidate the view and switch the label.
        Robolectric.buildActivity(InitActivity.class, new Intent().putExtra(InitActivity.EXTRA_KEY, "k1")).create();
        overlay.refresh();
        assertTrue(shadowOf(overlay).wasInvalidated());
        assertEquals("session label (amber)", label(overlay));
    }
}
