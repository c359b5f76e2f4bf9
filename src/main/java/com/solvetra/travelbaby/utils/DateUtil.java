/*
 * Parses server timestamps in one fixed pattern and turns them into relative or calendar text.
 * Each call builds fresh SimpleDateFormat objects, so the methods share no formatter state.
 */
package com.solvetra.travelbaby.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把服务器时间("yyyy-MM-dd HH:mm:ss")转成列表里显示的文字
 */
public class DateUtil {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 刚刚 / x分钟前 / x小时前 / x天前；30天以上按format显示日期(null时为"yyyy-MM-dd")。
     * 解析不了的时间原样返回。
     */
    public static String showTime(String time, String format) {
        Date date;
        try {
            date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // Integer division rounds down: 119 s gives 1分钟前, 3599 s gives 59分钟前 and 86399 s gives
        // 23小时前. A time in the future gives a negative count and falls into 刚刚.
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 60 * 60) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 24 * 60 * 60) {
            return seconds / (60 * 60) + "小时前";
        } else if (seconds < 30 * 24 * 60 * 60) {
            // Day 29 still shows as 29天前; from 2592000 s (30 days) on, the date itself is printed.
            return seconds / (24 * 60 * 60) + "天前";
        }
        return new SimpleDateFormat(format == null ? "yyyy-MM-dd" : format, Locale.CHINA).format(date);
    }

    /**
     * 聊天列表的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"。
     * 解析不了的时间原样返回。
     */
    public static String getChatTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String day = dayFormat.format(date);
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        long now = System.currentTimeMillis();
        // Days are compared as formatted yyyy-MM-dd strings, so 23:59 yesterday and 00:01 today
        // count as different days even though they are two minutes apart.
        if (day.equals(dayFormat.format(new Date(now)))) {
            return hourMinute;
        } else if (day.equals(dayFormat.format(new Date(now - 24 * 60 * 60 * 1000L)))) {
            return "昨天 " + hourMinute;
        } else if (day.substring(0, 4).equals(dayFormat.format(new Date(now)).substring(0, 4))) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
