/*
 * Reads the UMENG_CHANNEL meta-data string from the app's own manifest entry.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 渠道号：manifest里的UMENG_CHANNEL
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers must handle null, which is what comes back when the package lookup fails.
            return null;
        }
    }
}
