/*
 * A full-size ImageView that paints four embedded bitmaps itself: a corner image at the top right,
 * then a logo, a label and a footer, each centred horizontally and stacked vertically. The label
 * bitmap depends on whether the current UserSession has a key. refresh compares the stored key
 * with the session's current one, and reloads the label and redraws only when they differ. onDraw
 * spreads the height left after the logo and label over fixed ratios, with a different logo and
 * different ratios in landscape and portrait.
 */
package lanvario.cc.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lanvario.cc.activity.InitActivity;
import lanvario.cc.image.EmbeddedImages;

public class LogoOverlayView extends ImageView {

    private BitmapDrawable cornerDrawable;

    private BitmapDrawable smallDrawable;

    private BitmapDrawable largeDrawable;

    private BitmapDrawable labelDrawable;
    private BitmapDrawable footerDrawable;
    private String currentKey;


    public LogoOverlayView(Context context) {
        super(context);
        // All the bitmaps are wrapped once here; only the label is replaced later, by refresh.
        cornerDrawable = new BitmapDrawable(context.getResources(), EmbeddedImages.getEmbeddedBitmap());
        smallDrawable = new BitmapDrawable(context.getResources(), EmbeddedImages.getEmbeddedBitmap2());
        largeDrawable = new BitmapDrawable(context.getResources(), EmbeddedImages.loadEmbeddedPng());
        loadLabel();
        footerDrawable = new BitmapDrawable(context.getResources(), EmbeddedImages.getEmbeddedBitmap4());
    }

    public static final LogoOverlayView create(Context context, ViewGroup container) {
        LogoOverlayView instance = new LogoOverlayView(context);
        // Weight 1 lets the view take the remaining space when the container is a LinearLayout.
        container.addView(instance, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return instance;
    }

    private void drawInBounds(Drawable drawable, Canvas canvas, int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    private void loadLabel() {
        // A null or empty key selects the placeholder bitmap, and any other key selects the third
        // embedded bitmap. The key is stored so refresh can detect a change.
        currentKey = InitActivity.UserSession.current().getKey();
        Bitmap bitmap = TextUtils.isEmpty(currentKey)
                ? EmbeddedImages.getPlaceholderBitmap()
                : EmbeddedImages.getEmbeddedBitmap3();
        labelDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
    }

    public void refresh() {
        String newKey = InitActivity.UserSession.current().getKey();

        // Null is mapped to empty on both sides, so null and "" count as the same key, matching
        // the TextUtils.isEmpty choice in loadLabel, and equals cannot throw.
        if (currentKey == null) {
            currentKey = "";
        }
        if (newKey == null) {
            newKey = "";
        }

        if (currentKey.equals(newKey)) {
            return;
        }

        loadLabel();
        // invalidate schedules onDraw, so the new label is painted.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception while drawing is swallowed, which leaves the remaining images unpainted
        // with nothing logged.
        try {
            // The corner image keeps its intrinsic size and sits flush with the top right corner.
            int left = this.getWidth() - cornerDrawable.getIntrinsicWidth();
            int top = 0;
            int right = left + cornerDrawable.getIntrinsicWidth();
            int bottom = top + cornerDrawable.getIntrinsicHeight();
            drawInBounds(cornerDrawable, canvas, left, top, right, bottom);

            final Drawable logoDrawable;
            final int emptyHeightRatio1,emptyHeightRatio2,totalHeightRatio;
            if (EmbeddedImages.isLandscape(getContext())) {
                logoDrawable = largeDrawable;
                emptyHeightRatio1 = 35;
                emptyHeightRatio2 = 59;
                totalHeightRatio = 150;
            } else {
                logoDrawable = smallDrawable;
                emptyHeightRatio1 = 68;
                emptyHeightRatio2 = 116;
                totalHeightRatio = 279;
            }
            // The height not taken by the logo and label is split into totalHeightRatio units. For
            // example, in portrait with a height of 1000, a logo of 300 and a label of 100,
            // 600/279 gives about 2.15 px per unit, so the logo top lands at 68 × 2.15 ≈ 146.
            float heightResolutionRatio = (float) (getHeight() - logoDrawable.getIntrinsicHeight() - labelDrawable.getIntrinsicHeight()) / (float) (totalHeightRatio);
            left = (this.getWidth() - logoDrawable.getIntrinsicWidth()) / 2;
            top = (int) (heightResolutionRatio * emptyHeightRatio1);
            right = left + logoDrawable.getIntrinsicWidth();
            bottom = top + logoDrawable.getIntrinsicHeight();
            drawInBounds(logoDrawable, canvas, left, top, right, bottom);

            left = (this.getWidth() - labelDrawable.getIntrinsicWidth()) / 2;
            // The label sits emptyHeightRatio2 units below the logo bottom; continuing the
            // example, 446 + 116 × 2.15 gives a top of 695.
            top = (int) (bottom + emptyHeightRatio2 * heightResolutionRatio);
            right = left + labelDrawable.getIntrinsicWidth();
            bottom = top + labelDrawable.getIntrinsicHeight();
            drawInBounds(labelDrawable, canvas, left, top, right, bottom);


            left = (this.getWidth() - footerDrawable.getIntrinsicWidth()) / 2;
            // The footer follows the label after a fixed gap of 17 units in both orientations; its
            // own height is not part of the ratio calculation.
            top = (int) (bottom + 17 * heightResolutionRatio);
            right = left + footerDrawable.getIntrinsicWidth();
            bottom = top + footerDrawable.getIntrinsicHeight();
            drawInBounds(footerDrawable, canvas, left, top, right, bottom);

        } catch (Exception ignored) {
        }
    }
}
