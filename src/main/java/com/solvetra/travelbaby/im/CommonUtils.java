/*
 * Reports whether external storage is mounted by comparing Environment's state string with
 * MEDIA_MOUNTED.
 */
package com.solvetra.travelbaby.im;

import android.os.Environment;

/**
 * 聊天用到的通用方法
 */
public class CommonUtils {

    /**
     * 检测Sdcard是否存在
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
