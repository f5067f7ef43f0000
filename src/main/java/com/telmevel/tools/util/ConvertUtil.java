/*
 * Converts density-independent pixels to device pixels.
 */
package com.telmevel.tools.util;

import android.content.Context;

public class ConvertUtil {

    /**
     * dp to px
     */
    public static int dp2px(Context context, int dp) {
        // Rounds half up: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
