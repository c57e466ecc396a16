package com.lorvevio.moblie.yitu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    public static final String ADDRESS_PATH = "address_path";

    /** 判断是否是debug模式下 */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception while reading
            // them gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
    /**
     * SDcard是否可用
     */
    public static boolean isSDCardAvaiable() {
        // True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount
        // reports a different state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 获取String的value。
     * 与getString不同，该方法可以传入占位符参数
     */
    public static String getFormatString(Context context, int resId, Object... args) {
        // Looks up the resource text and fills its placeholders with String.format, so a resource
        // "%1$d items" with args 3 gives "3 items".
        return String.format(context.getResources().getString(resId), args);
    }

    public static String toString(int num) {
        return num + "";
    }

    public static String toString(short num) {
        return num + "";
    }

    public static String toString(long num) {
        return num + "";
    }

    public static String toString(float num) {
        return num + "";
    }

    public static String toString(double num) {
        return num + "";
    }

    /**
     * 判断字符串str是否为空字符串。若为空，则返回nullString 。
     */
    public static String toString(String str, String nullString) {
        // An empty string counts as missing just like null, so toString("", "-") returns "-".
        return notNull(str) ? str : nullString;
    }

    // ------------------------其他类型转int------------- //

    /**
     * 将str转换为int返回结果。
     * 异常情况下， 返回0
     */
    public static int toInt(String str) {
        // Null or empty input and any parse failure, such as "12a", "3.5" or an out-of-range
        // "3000000000", return 0, so a real 0 can't be told apart from bad input.
        if (notNull(str)) {
            try {
                return Integer.valueOf(str);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * 将str转换为long返回结果。
     * 异常情况下， 返回0
     */
    public static long toLong(String str) {
        // Same rules as toInt: null, empty or unparsable text gives 0L.
        if (notNull(str)) {
            try {
                return Long.valueOf(str);
            } catch (Exception e) {
                return 0L;
            }
        } else {
            return 0L;
        }

    }

    /**
     * 将str转换为float返回结果。
     * 异常情况下， 返回0
     */
    public static float toFloat(String str) {
        // Null, empty or unparsable text gives 0f, while Float.valueOf also accepts forms such as
        // "1e3" and "NaN".
        if (notNull(str)) {
            try {
                return Float.valueOf(str);
            } catch (Exception e) {
                return 0f;
            }
        } else {
            return 0f;
        }

    }

    /**
     * 将str转换为double返回结果。
     * 异常情况下， 返回0
     */
    public static double toDouble(String str) {
        if (notNull(str)) {
            try {
                return Double.valueOf(str);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }

    }

    /** 将int转为 boolean, 非0为true， 0 为 false */
    public static boolean toBoolean(int i) {
        // Any non-zero value, negatives included, is true, so toBoolean(-1) is true.
        return notNull(i);
    }

    /** 将String转为 boolean, 默认 "true"为true， 其他为false */
    public static boolean toBoolean(String str) {
        // Case-sensitive, so only the exact text "true" gives true, while "TRUE" or " true" give
        // false.
        return notNull(str) && Boolean.TRUE.toString().equals(str);
    }



    /**
     * CharSequence为null或空字符串， 返回false， 否则， 返回true
     */
    public static boolean notNull(CharSequence str) {
        return !isNull(str);
    }

    /**
     * 任意一个str为null或空字符串， 返回false， 否则， 返回true
     */
    public static boolean notNull(CharSequence...str) {
        // Delegates to isNull(CharSequence...), so a call with no arguments gives false and a
        // single empty element makes the whole result false.
        return !isNull(str);
    }

    /**
     * obj为空，返回false， 否则， 返回ture
     */
    public static boolean notNull(Object obj) {
        return !isNull(obj);
    }

    /**
     * obj为空，返回false， 否则， 返回ture
     */
    public static <T> boolean notNull(List<T> list) {
        return !isNull(list);
    }

    /**
     * obj为空，返回false， 否则， 返回ture
     */
    public static <T> boolean notNullWithListSize(List<T> list) {
        // Returns the same as notNull(list), because isNull(List) already treats an empty list as
        // null.
        return notNull(list) && list.size() > 0;
    }

    /**
     * num = 0 ， 返回false， 否则， 返回ture
     */
    public static boolean notNull(int num) {
        // Zero is the empty value for numbers, so notNull(0) is false and notNull(-3) is true.
        return !isNull(num);
    }

    /**
     * num = 0 ， 返回false， 否则， 返回ture
     */
    public static boolean notNull(float num) {
        // Exact comparison with zero: -0.0f also counts as zero, while NaN does not, so
        // notNull(Float.NaN) is true.
        return !isNull(num);
    }

    /**
     * num = 0 ， 返回false， 否则， 返回ture
     */
    public static boolean notNull(double num) {
        return !isNull(num);
    }

    /**
     * array为null或长度为0， 返回false， 否则， 返回true
     */
    public static boolean notNull(Object[] array) {
        // Chosen by asList for its varargs array; a zero-length array counts as null.
        return !isNull(array);
    }

    /**
     * CharSequence为null或空字符串， 返回true， 否则， 返回false
     */
    public static boolean isNull(CharSequence str) {
        // TextUtils.isEmpty checks only for null and zero length, so whitespace-only text such as
        // "  " is not null here, unlike isEmpty(String).
        return TextUtils.isEmpty(str);
    }

    /**
     * 任意一个str为null或空字符串， 返回true， 否则， 返回false
     */
    public static boolean isNull(CharSequence... str) {
        // A null or zero-length varargs array counts as null; otherwise it stops at the first null
        // or empty element, so isNull("a", "", "b") is true.
        if (str != null && str.length > 0) {
            for (CharSequence charSequence : str) {
                if (isNull(charSequence)) {
                    return true;
                }
            }
            return false;
        }
        return true;

    }

    /**
     * obj为空，返回true， 否则， 返回false
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static <T> boolean isNull(List<T> obj) {
        // An empty list counts as null, the same as a null reference.
        return obj == null || obj.isEmpty();
    }

    /**
     * num = 0 ， 返回true， 否则， 返回false
     */
    public static boolean isNull(int num) {
        return num == 0;
    }

    /**
     * num = 0 ， 返回true， 否则， 返回false
     */
    public static boolean isNull(float num) {
        return num == 0f;
    }

    /**
     * num = 0 ， 返回true， 否则， 返回false
     */
    public static boolean isNull(double num) {
        return num == 0;
    }

    /**
     * 数组为null或长度为0， 返回true， 否则， 返回false
     */
    public static boolean isNull(Object[] str) {
        // Only the length is checked, not the elements, so an array holding only nulls is not null
        // here.
        return str == null || str.length == 0;
    }

    /** 校验两个字符串是否相等 */
    public static boolean equals(String str1, String str2) {
        // Null and "" are treated as equal: equals(null, "") is true, equals("a", null) is false,
        // and letter case matters.
        if (notNull(str1)) {
            return str1.equals(str2);
        } else {
            return isNull(str2);
        }
    }

    /** 校验两个字符串是否不相等 */
    public static boolean notEquals(String str1, String str2) {
        return !equals(str1, str2);
    }

    public static byte[] openStream(InputStream inputStream) throws IOException {
        // A null stream gives null rather than an empty array, so callers must check the result.
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len = -1;
        byte[] data;
        try {
            // Reads up to 1024 bytes per call and appends exactly len of them; the loop ends when
            // read returns -1 at end of stream.
            while ((len = inputStream.read(b, 0, b.length)) > 0) {
                outputStream.write(b, 0, len);
            }
            data = outputStream.toByteArray();
        } finally {
            // The input stream is closed here, also when read throws, so the caller must not
            // reuse it.
            inputStream.close();
            outputStream.close();
        }
        return data;
    }

    /**
     * 根据手机的分辨率从 dp 单位 转成为 px(像素)
     */
    public static int dp2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 转成为 dp 单位
     *
     */
    public static int px2dp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, cast to 10 dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 通过手机振动
     * @param context
     * @param milliseconds
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void vibrate(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds; a repeat index of 1 loops
        // from pattern[1] onward until cancelled, while -1 plays it once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }

    public static int getIntArrayIndex(int value, int[] intArray) {

        if (intArray != null) {
            int length = intArray.length;
            if (length != 0) {
                // Linear scan returning the first matching index, or -1 when the array is null,
                // empty or lacks the value; duplicates report their first position.
                for (int i = 0; i < length; i++) {
                    if (value == intArray[i]) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public static int getStringArrayIndex(String value, String[] strArray) {

        if (strArray != null) {
            int length = strArray.length;
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    // value must not be null once the array is non-empty, because equals is called
                    // on it; null elements in the array just fail to match.
                    if (value.equals(strArray[i])) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 通过反射获取手机状态栏的高度，异常时返回0
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            // Loads the platform's internal dimen class by reflection, reads its status_bar_height
            // field as a resource id, then resolves it to pixels; a failure at any step leaves 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
        }

        return statusHeight;
    }

    public static <T> ArrayList<T> asList(T...array) {
        // Null or zero-length input returns null rather than an empty list; otherwise the elements
        // are copied in order, nulls included.
        if (notNull(array)) {
            int length=array.length;
            ArrayList<T> list = new ArrayList<T>(length);
            for (T item:array) {
                list.add(item);
            }
            return list;
        }
        return null;
    }

    /**
     * 判断是是否中文
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {
        // The trailing * lets the pattern match nothing, so "" and "   " after trim give true; str
        // must not be null because trim is called on it.
        String regEx = "[\u0391-\uFFE5]*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str.trim());
        return m.matches();
    }

    public static String getRom() {
        // Returns the http.agent system property, or an empty string when that property is not
        // set.
        return System.getProperty("http.agent", "");
    }

    public static  String longPriceString(long price) {
        // Treats price as hundredths of a unit: 1234 gives "12.34" and 5 gives "0.05".
        return String.format("%.2f",price/100.0);
    }

    public static boolean checkMobileNumber(String mobile)
    {
        boolean flag = false;
        try
        {
            // matches() needs the whole input to fit one alternative: an 11-digit mobile form
            // starting with 13, 15 or 18 and the listed third digits, such as "13912345678", or a
            // landline form such as "010-12345678" or "0755-1234567".
            String REGEX_MOBILE_EXP = "^(((13[0-9])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
            Pattern p = Pattern.compile(REGEX_MOBILE_EXP);
            Matcher m = p.matcher(mobile);
            flag = m.matches();
        }
        catch (Exception e)
        {
            // A null mobile makes matcher throw, which lands here and gives false.
            flag = false;
        }
        return flag;
    }


    public static boolean areNotEmpty(String... strings) {
        // A null array or a call with no arguments gives false.
        boolean notEmpty = strings != null && strings.length != 0;
        if (!notEmpty) {
            return false;
        } else {
            int length = strings.length;

            // Every string is checked without stopping early; one empty or whitespace-only entry
            // makes the result false, so areNotEmpty("a", " ") is false.
            for (int i = 0; i < length; ++i) {
                String string = strings[i];
                notEmpty &= !Utils.isEmpty(string);
            }

            return (notEmpty);
        }
    }

    public static boolean isEmpty(String string) {
        // Unlike isNull(CharSequence), whitespace-only text counts as empty here: isEmpty(" \t")
        // is true and isEmpty(" a ") is false.
        if (string != null && string.length() != 0) {
            int len = string.length();

            for (int i = 0; i < len; ++i) {
                if (!Character.isWhitespace(string.charAt(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 求解百分比
     *
     * @param x
     * @param total
     * @return
     */
    public static String getPercent(double x, double total) {
        String result = "";
        double tempresult = x / total;
        // The guard checks total after truncation to int, so any total strictly between -1 and 1,
        // not only 0, returns the empty string.
        int atotal = (int) total;
        if (atotal == 0) {
            return result;
        }
        // The 0% pattern multiplies by 100 and rounds to a whole percent with DecimalFormat's
        // default half-even rounding: 1 of 3 gives "33%" and 2 of 3 gives "67%".
        DecimalFormat df1 = new DecimalFormat("0%");
        result = df1.format(tempresult);
        return result;
    }

    public static String  getNewChatTime (long timesamp){
        // Compares the timestamp with the current time in the default time zone: another year uses
        // the pattern with the year, another month the month-day pattern, and within the same
        // month the day-of-month difference picks the time alone, a yesterday prefix, a weekday
        // name or the month-day pattern.
        Calendar cal = Calendar.getInstance();
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(timesamp);
        String timeStr = "";
        String timeHour = "";
        // The period label depends only on the hour: 0-5, 6-11, exactly 12, 13-17 and 18-23 each
        // get their own text, which goes before the 24-hour HH:mm in both patterns.
        int nHour = targetCal.get(Calendar.HOUR_OF_DAY);
        if (nHour >= 0 && nHour < 6) {
            timeHour = "\u51cc\u6668";
        } else if (nHour >= 6 && nHour < 12) {
            timeHour = "\u65e9\u4e0a";
        } else if (nHour == 12) {
            timeHour = "\u4e2d\u5348";
        } else if (nHour > 12 && nHour < 18) {
            timeHour = "\u4e0b\u5348";
        } else if (nHour >= 18) {
            timeHour = "\u665a\u4e0a";
        }
        String timeformat1 = "M\u6708d\u65e5 " + timeHour + "HH:mm";
        String timeformat2 = "yyyy\u5e74M\u6708d\u65e5 " + timeHour + "HH:mm";
        boolean isThesameYear = cal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR);
        if (!isThesameYear) {
            timeStr = getYearTime(timesamp, timeformat2);
        } else {
            boolean isThesamemonth = cal.get(Calendar.MONTH) == targetCal.get(Calendar.MONTH);
            if (!isThesamemonth) {
                timeStr = getTime(timesamp, timeformat1);
            } else {
                // The month is checked first, so yesterday across a month boundary (the 31st seen
                // on the 1st) has already gone to the month-day pattern; a later day of this month
                // gives a negative value and falls to default.
                int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH) - targetCal.get(Calendar.DAY_OF_MONTH);
                // Holds the week-of-month difference, not a day value; 0 means both dates fall in
                // the same calendar week, which the weekday-name case requires.
                int dayOfWeek = targetCal.get(Calendar.WEEK_OF_MONTH)
                        - cal.get(Calendar.WEEK_OF_MONTH);
                switch (dayOfMonth) {
                    case 0:
                        timeStr = getHourAndMin(timesamp);
                        break;
                    case 1:
                        timeStr = "\u6628\u5929 " + getHourAndMin(timesamp);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (dayOfWeek == 0) {
                            // A target on Sunday (DAY_OF_WEEK 1) gets the month-day pattern
                            // instead of a name; with today Saturday the 20th and a target on
                            // Wednesday the 17th in the same week, the label is dayNames[3] plus
                            // HH:mm.
                            if (targetCal.get(Calendar.DAY_OF_WEEK) == 1) {
                                timeStr = getTime(timesamp, timeformat1);
                            } else {
                                timeStr = dayNames[targetCal.get(Calendar.DAY_OF_WEEK) - 1]
                                        + getHourAndMin(timesamp);
                            }
                        } else {
                            timeStr = getTime(timesamp, timeformat1);
                        }
                        break;
                    default:
                        timeStr = getTime(timesamp, timeformat1);
                        break;
                }

            }

        }
        return timeStr;
    }
    /**
     * Ordered to match Calendar.DAY_OF_WEEK minus one: SUNDAY (1) maps to index 0 and SATURDAY (7)
     * to index 6.
     */
    static String[] dayNames = { "\u5468\u65e5", "\u5468\u4e00", "\u5468\u4e8c", "\u5468\u4e09", "\u5468\u56db", "\u5468\u4e94", "\u5468\u516d" };

    public static String getHourAndMin(long time)

    {
        // Formats in the default time zone on a 24-hour clock, e.g. 21:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }
    public static String getTime(long time, String format) {
        // getTime and getYearTime behave identically; whether the year appears depends only on the
        // pattern the caller passes.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }
    public static String getYearTime(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    public static boolean getCurrentSystemTime(){
        int startTime = 0;
        int endTime = 6;
        int startTime1 = 18;
        int endTime1 = 24;
        java.util.Date date = new java.util.Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String str = sdf.format(date);
        int hour = Integer.parseInt(str);
        // True for the local hours 0-5 and 18-23: 5:59 and 18:00 are true, 6:00 and 17:59 are
        // false; HH never yields 24.
        if ((hour >= startTime && hour < endTime) || (hour >= startTime1 && hour < endTime1)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 全角转半角
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        // Null or empty input returns "" instead of null.
        if (input == null || input.isEmpty()) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            // Code 12288 becomes 32, a plain space; codes 65281 to 65374 are shifted down by
            // 65248, so 65281 becomes 33; every other char is left as is.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if(c[i]>65280&& c[i]<65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 判断是否是数字or字母
     * @param input
     * @return
     */

    public static boolean isLetterDigit(String input) {
        if (input == null || input.length() == 0) {
            return false;
        }
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (int i = 0; i < input.length(); i++) {
            // Character.isDigit and isLetter accept non-ASCII characters, so the regex below is
            // what restricts the result to ASCII: "abc123" is true, "abc", "123" and "é1" are
            // false.
            if (Character.isDigit(input.charAt(i))) {
                hasDigit = true;
            }
            if (Character.isLetter(input.charAt(i))) {
                hasLetter = true;
            }
        }
        if (hasDigit && hasLetter) {
            String regex = "^[a-zA-Z0-9]+$";
            return input.matches(regex);
        }
        return false;
    }


}
