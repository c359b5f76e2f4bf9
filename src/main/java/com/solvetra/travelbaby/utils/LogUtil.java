/*
 * Writes verbose-level log lines, either under the fixed tag or under a tag the caller gives.
 */
package com.solvetra.travelbaby.utils;

import android.util.Log;

/**
 * 日志工具，不带tag的日志用"travelbaby"
 */
public class LogUtil {

    private static final String TAG = "travelbaby";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
