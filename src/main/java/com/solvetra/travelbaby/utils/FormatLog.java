/*
 * Passes a tag and message straight to android.util.Log at debug or error level; one error form
 * also takes a throwable, whose stack trace is logged with the message.
 */
package com.solvetra.travelbaby.utils;

import android.util.Log;

/**
 * 带tag的调试与错误日志
 */
public class FormatLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
