/*
 * Returns the display's current height in pixels from the activity's resources.
 */
package com.valvotro.fvzygjg128243;

import android.app.Activity;

final class ScreenUtils {
    private ScreenUtils() {
    }

    static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
