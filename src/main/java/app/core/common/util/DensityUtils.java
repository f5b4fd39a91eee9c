package app.core.common.util;

import android.content.res.Resources;

public class DensityUtils {
    /**
     * Converts dp to whole pixels with the screen's density, rounding to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
