/*
 * Gathers the video recording constants and a mutable home-screen flag, plus a lookup of the
 * installed version name.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用配置：版本名、主页顶部栏开关、趣拍录制参数
 */
public class ConfigUtil {

    /** 选完性别进入主页时显示顶部栏 */
    public static boolean TOP_LAYOUT_VISIBLE = false;

    /** 趣拍录制页的requestCode */
    public static final int QUPAI_RECORD_REQUEST = 1001;

    /** 视频码率 */
    public static final int DEFAULT_BITRATE = 800 * 1000;
    /** 视频质量 */
    public static final String DEFAULT_VIDEO_Preset = "faster";
    /** 码率控制因子 */
    public static final int DEFAULT_VIDEO_RATE_CRF = 6;
    /** 视频等级 */
    public static final int DEFAULT_VIDEO_LEVEL = 30;
    /** 视频调整 */
    public static final String DEFAULT_VIDEO_TUNE = "zerolatency";
    /** 封装器：moov放到文件头，边下边播 */
    public static final String DEFAULT_VIDEO_MOV_FLAGS_KEY = "movflags";
    /**
     * Passed under the movflags key; the leading + adds faststart to the muxer's flags rather than
     * replacing them.
     */
    public static final String DEFAULT_VIDEO_MOV_FLAGS_VALUE = "+faststart";
    /** 拍摄的最长、最短时长(秒) */
    public static final int DEFAULT_DURATION_MAX_LIMIT = 15;
    public static final int DEFAULT_DURATION_LIMIT_MIN = 3;

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string, not null, when the package lookup fails, so the result can
            // be shown or concatenated without a null check.
            return "";
        }
    }
}
