/*
 * Converts dp to pixels with the context's display density, rounded for non-negative input: 3 dp
 * at density 1.5 gives 5.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;

/**
 * dp与px转换
 */
public class DensityUtil {

    /** dp转成px，四舍五入 */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
