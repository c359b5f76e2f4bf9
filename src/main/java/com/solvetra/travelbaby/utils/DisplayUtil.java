/*
 * Reads the system Resources' display metrics, so callers need no Context, both for dp-to-pixel
 * scaling and for the screen width.
 */
package com.solvetra.travelbaby.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸工具，不需要Context：用系统的Resources
 */
public class DisplayUtil {

    /**
     * Unlike DensityUtil.dip2px, the result is an unrounded float.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
