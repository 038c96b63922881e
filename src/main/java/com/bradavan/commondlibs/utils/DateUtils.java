/*
 * Date and time helpers. One set of methods reads parts of the current time from a single shared
 * Calendar. Others parse compact date strings, compare hour and minute pairs, and format
 * timestamps in either seconds or milliseconds. Each current-time getter resets the shared
 * Calendar to now before reading it, so no value carries over between calls.
 */
package com.bradavan.commondlibs.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间相关工具类
 */
public class DateUtils {
    /**
     * Shared by every current-time getter, and each one sets it to the current time before use.
     */
    static Calendar calendar = Calendar.getInstance();
    private static TimeZone desTz;

    public static int getYear() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.YEAR);
    }

    public static String getMonth() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH counts from zero, so 1 is added and single digits are zero-padded; for
        // example, March gives 2, then "3", then "03".
        String month = (calendar.get(Calendar.MONTH) + 1 + "");
        if (month.length() < 2) {
            month = "0" + month;
        }
        return month;

    }

    public static String getDay() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        String day = (calendar.get(Calendar.DATE) + "");
        if (day.length() < 2) {
            day = "0" + day;
        }
        return day;
    }

    public static String getH() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY is the 24-hour clock, so 3 pm gives "15" and 9 am gives "09".
        String h = (calendar.get(Calendar.HOUR_OF_DAY) + "");
        if (h.length() < 2) {
            h = "0" + h;
        }
        return h;
    }

    public static String getM() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        String m = (calendar.get(Calendar.MINUTE) + "");
        if (m.length() < 2) {
            m = "0" + m;
        }
        return m;
    }

    public static int getS() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Unlike the minute and hour getters, the seconds value is returned as an unpadded int.
        return calendar.get(Calendar.SECOND);
    }

    public static int getWeek() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this returns 0 for Sunday
        // through 6 for Saturday.
        return w - 1;
    }

    public static String getWeekByDateStr(String strDate) {
        // The input must begin with an eight-digit yyyyMMdd date, for example "20130910". Shorter
        // input throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        int year = Integer.parseInt(strDate.substring(0, 4));
        int month = Integer.parseInt(strDate.substring(4, 6));
        int day = Integer.parseInt(strDate.substring(6, 8));
        // Only the date fields are set, so the time of day stays at the moment of the call. That
        // does not affect the weekday.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        String week = "";
        int weekIndex = c.get(Calendar.DAY_OF_WEEK);
        switch (weekIndex) {
            case 1:
                week = "Sun.";
                break;
            case 2:
                week = "Mon.";
                break;
            case 3:
                week = "Tues.";
                break;
            case 4:
                week = "Wed.";
                break;
            case 5:
                week = "Thurs.";
                break;
            case 6:
                week = "Friday";
                break;
            case 7:
                week = "Sat.";
                break;
        }
        return week;
    }

    //比较时间
    public static boolean checkedTime(String sH, String sM, String eH, String eM) {
        int shour = Integer.parseInt(sH);
        int smin = Integer.parseInt(sM);
        int ehour = Integer.parseInt(eH);
        int emin = Integer.parseInt(eM);
        // Minutes from start to end: 09:30 to 10:15 gives 60 + 15 - 30 = 45, which is true. Equal
        // times give 0, which is false, and so does an end before the start.
        int sumMin = (ehour - shour) * 60 + emin - smin;
        if (sumMin > 0) return true;
        return false;
    }

    /**
     * 输入一个包含日期或时间格式的字符串,并对字符串格式化
     *
     * @return 2013-09-10
     */
    public static String long2String(long time, String dataFormat) {

        String longTime = String.valueOf(time);
        SimpleDateFormat s = new SimpleDateFormat(dataFormat);
        String str = null;
        // A 13-digit value is taken as milliseconds; any other length is taken as seconds and
        // multiplied by 1000. For example, 1378800000 has 10 digits and becomes 1378800000000 ms.
        if (longTime.length() == 13) {
            Date d = new Date(DateUtils.toLong(longTime));
            str = s.format(d);
        } else {
            str = s.format(new Date((toInt(longTime)) * 1000L));
        }
        return str;
    }

    /**
     * 输入一个包含日期或时间格式的字符串,并对字符串格式化
     *
     * @param longTime：日期或时间字符串
     * @return 2013-09-10
     */
    public static String long2String(String longTime, String dataFormat) {
        SimpleDateFormat s = new SimpleDateFormat(dataFormat);
        String str = null;
        // Same rule as the long overload. An unparseable string becomes 0 through toLong or toInt
        // and formats as the epoch.
        if (longTime.length() == 13) {
            Date d = new Date(DateUtils.toLong(longTime));
            str = s.format(d);
        } else {
            str = s.format(new Date((toInt(longTime)) * 1000L));
        }
        return str;
    }

    /**
     * 输入一个包含日期或时间格式的字符串,并对字符串格式化
     *
     * @param str_num：日期或时间字符串
     * @return 2013-09-10 15:20:20
     */
    public static String timestamp2Date(String str_num) {
        // Fixed pattern; the same 13-digit milliseconds versus seconds rule as long2String
        // applies.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = null;
        if (str_num.length() == 13) {
            date = sdf.format(new Date(DateUtils.toLong(str_num)));
        } else {
            date = sdf.format(new Date((toInt(str_num)) * 1000L));
        }
        return date;
    }

    /**
     * 输入一个字符串转换成Long类型
     *
     * @return long
     */
    public static long toLong(String obj) {
        // Returns 0 for null or unparseable input instead of throwing.
        long l = 0;
        try {
            l = Long.parseLong(obj);
        } catch (Exception e) {
        }
        return l;
    }

    /**
     * 输入一个字符串转换成int类型
     *
     * @return int 整形
     */
    public static int toInt(String obj) {
        // Returns 0 for null, unparseable or out-of-range input instead of throwing.
        int i = 0;
        try {
            i = Integer.parseInt(obj);
        } catch (Exception e) {
        }
        return i;
    }
}
