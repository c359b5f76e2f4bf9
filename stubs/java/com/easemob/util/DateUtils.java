/**
 * Stand-in for the Easemob chat SDK (util.DateUtils), which no registry here serves: the time
 * shown on a conversation row.
 */
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 今天的消息只显示时间，昨天的加"昨天"，今年的显示月日，更早的显示年月日
     */
    public static String getTimestampString(Date date) {
        Calendar sent = Calendar.getInstance();
        sent.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (sent.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日 HH:mm";
        } else if (sent.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (sent.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
