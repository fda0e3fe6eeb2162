/*
 * Converts dp values to pixels using the display density from the context's resources.
 */
package com.iflytek.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp与px的换算
 */
public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5 is 5.0, so 5.
        return (int) (dpValue * getDisplayMetrics(context).density + 0.5f);
    }
}
