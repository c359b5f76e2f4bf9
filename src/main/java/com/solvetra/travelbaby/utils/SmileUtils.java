/*
 * Wraps text in a new Spannable with no spans added, so callers that need a Spannable get the text
 * unchanged.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 消息摘要的Spannable；应用没有表情图片，所以文字原样显示
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
