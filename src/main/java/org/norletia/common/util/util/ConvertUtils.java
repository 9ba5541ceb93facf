/*
 * Converts dp to pixels using the system display density.
 */
package org.norletia.common.util.util;

import android.content.res.Resources;

/** Unit conversions by the screen's density. */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values, so 10 dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
