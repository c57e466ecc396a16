/*
 * Static helpers that read the current clock through Calendar and format dates and times as
 * strings, parse clock-style strings into seconds or zero-padded fields, shift a date by days, and
 * test parity. The methods share no state and do not call one another. Each clock method takes its
 * own Calendar snapshot, so two calls made across a minute boundary can disagree.
 */
package com.lorvevio.moblie.yitu.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataUtils {
    /**
     * 获得当前日期，格式为yyyyMMdd
     */
    public static  String getData () {
        // Calendar.MONTH is zero-based, hence the +1. Month and day are padded to two digits, so
        // month 3 and day 5 give a string ending in "0305".
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        return year + (month < 10 ? "0" + month : "" + month) + (day < 10 ? "0" + day : "" + day);
    }

    public static String getTime () {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        // Neither part is padded, so 9:05 comes out as "9:5"; uniteTime can pad such a string.
        return hour + ":" + min;
    }

    public static String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        // Fields are unpadded, and seconds are always written as ":00" rather than read from the
        // clock.
        return (year + "-" + month  + "-" + day  + " " + hour  + ":" + min  + ":00" );
    }

    //把HH:mm:ss格式的时间转为秒数

    public static String getSeconds(String timeStr) {
        // Parsing works by fixed positions, so hour and minute must be exactly two digits. For
        // example, "01:02:03" gives 3600 + 120 + 3 = "3723". A shorter string throws
        // StringIndexOutOfBoundsException, and a non-digit field throws NumberFormatException.
        String hour = timeStr.substring(0,2);
        String min = timeStr.substring(3,5);
        String sec = timeStr.substring(6);

        int nHour = (Integer.valueOf(hour)) * 3600;
        int nMin = (Integer.valueOf(min)) * 60;
        int nSec = (Integer.valueOf(sec));
        return (nHour  + nMin + nSec)  + "";
    }

    /**
     * 判斷奇数偶数
     */
    public static boolean isOdd(int num) {
        // For negative odd numbers the remainder is -1, so any remainder other than 0 is odd.
        if ((num%2) != 0) {
            return true;
        }
        return false;
    }

    /**
     * 统一小时格式
     */
    public static String uniteHour(String hour) {
        // The hour is the text before "时", so "7时" gives "07". If the marker is absent, indexOf
        // returns -1 and substring throws.
        int index = hour.indexOf("时");
        String hor = hour.substring(0, index);
        int hour1 = Integer.valueOf(hor);
        return (hour1 < 10 ? "0" + hour1 : "" + hour1);
    }

    /**
     * 统一分钟格式
     */
    public static String uniteMin(String min) {
        int index = min.indexOf("分");
        String minute = min.substring(0, index);
        int minute1 = Integer.valueOf(minute);
        return (minute1 < 10 ? "0" + minute1 : "" + minute1);
    }

    /**
     * 对时间HH:MM时间进行统一
     */
    public static String uniteTime(String timeStamp) {
        // Input "9:5" gives "09:05". Values of 10 or more keep their original text. Input without
        // a colon throws ArrayIndexOutOfBoundsException at strs[1].
        String[] strs = timeStamp.split(":");
        String hour = strs[0];
        String min = strs[1];
        int nHour = Integer.valueOf(hour);
        int nMin = Integer.valueOf(min);

        return (nHour < 10 ? "0"+nHour : hour) + ":" + (nMin < 10 ? "0"+nMin : min);
    }

    /**
     * 将时间戳转为时间
     */
    public static String timeStamp2Date(String s) {
        // The literal text "null" is treated like an empty value and yields "".
        if (s == null || s.isEmpty() || s.equals("null")) {
            return "";
        }
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // s must be epoch milliseconds in decimal; other text throws NumberFormatException.
        // Formatting uses the default time zone.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 某一日期前后偏移若干天后的日期。
     * @param date 输入日期
     * @param offset 偏移天数，正数往后，负数往前
     */
    public static String beforeOrAfterNumberDay(Date date, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_YEAR carries over month and year ends, so offset -1 from the first of a
        // month gives the previous month's last day.
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 规范显示时间，把2:2补成02:02
     * @param second 秒
     */
    public static String uniqueSecond(int second) {
        StringBuffer stringBuffer = new StringBuffer();
        // 125 seconds gives "02:05". Minutes are not wrapped into hours, so 3700 gives "61:40".
        stringBuffer.append(second / 60 < 10 ? "0" + second / 60 + ":" : second / 60 + ":");
        stringBuffer.append(second % 60 < 10 ? "0" + second % 60 : second % 60);
        return stringBuffer.toString();
    }

}
