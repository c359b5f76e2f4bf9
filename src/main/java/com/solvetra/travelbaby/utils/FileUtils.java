/*
 * Builds a path for a new .mp4 file in the app's private files directory, named by the current
 * time in milliseconds.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件路径工具
 */
public class FileUtils {

    /** 录制视频的输出路径，在应用的files目录下，按时间命名 */
    public static String newOutgoingFilePath(Context context) {
        return new File(context.getFilesDir(), System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
