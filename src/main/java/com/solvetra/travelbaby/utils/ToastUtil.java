/*
 * Shows a toast at once; duration is passed through, normally Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示Toast
 */
public class ToastUtil {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
