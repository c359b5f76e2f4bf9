/*
 * Small text helpers: a check for null or empty strings, and placing plain text on the system
 * clipboard.
 */
package com.solvetra.travelbaby.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 文字工具
 */
public class TextUtil {

    /** 非null且非空串 */
    public static boolean notNull(String text) {
        return text != null && text.length() > 0;
    }

    /** 复制到剪贴板 */
    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; the new clip replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
