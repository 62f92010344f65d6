/*
 * A round text button that counts down and then finishes its host Activity; tapping it finishes
 * the Activity at once. The class is its own Runnable: start posts the first tick to the handler,
 * and each run reschedules the next one. With the value of 3 set in create, it shows "3s", "2s",
 * "1s" and "0s" about a second apart, then finishes. stop, or a click, clears every pending post.
 * The Context must be an Activity, because both the click and the final tick cast it.
 */
package lanvario.cc.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanvario.cc.image.EmbeddedImages;

public class CountdownCloseButton extends TextView implements Runnable {

    private int remainingSeconds;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, normally the
     * UI thread, so ticks and setText run there.
     */
    private Handler handler = new Handler();
    private Paint circlePaint = new Paint();

    public CountdownCloseButton(Context context) {
        super(context);
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setTextColor(getResources().getColor(android.R.color.white));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel scheduled tasks to prevent delayed callbacks
                handler.removeCallbacksAndMessages(null);
                ((Activity) getContext()).finish();
            }
        });
    }

    public static final CountdownCloseButton create(Context context, ViewGroup container) {
        CountdownCloseButton instance = new CountdownCloseButton(context);
        // Must be set before start; a value of 0 would show "0s" and finish on the first tick.
        instance.remainingSeconds = 3;
        // A 35dp square with 25dp top and right margins, aligned to the right edge; these rules
        // take effect only when the container is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(EmbeddedImages.dpToPx(context, 35), EmbeddedImages.dpToPx(context, 35));
        params.rightMargin = EmbeddedImages.dpToPx(context, 25);
        params.topMargin = EmbeddedImages.dpToPx(context, 25);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(instance, params);
        return instance;
    }

    private void scheduleTick(long delay) {
        if (handler != null) {
            handler.postDelayed(this, delay);
        }
    }

    public void start() {
        // A zero delay queues the first tick to run soon on the handler's thread, not inline.
        scheduleTick(0);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw a gray circle behind the button's text
        canvas.save();
        // The radius is half the width, so the circle fills a square view such as the 35dp one
        // from create. Drawing it before super.onDraw keeps the text on top.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2, circlePaint);
        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    public void run() {
        // update countdown
        setText(remainingSeconds + "s");
        if (remainingSeconds > 0) {
            // await next iteration
            scheduleTick(1000);
            // The decrement comes after scheduling, so the next tick shows one less; for example,
            // 1 shows "1s" and becomes 0, and the following tick shows "0s" and finishes.
            remainingSeconds--;
        } else {
            // countdown expired -> dismiss
            ((Activity) getContext()).finish();
        }
    }
}
