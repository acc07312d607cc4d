/*
 * Static date helpers built on SimpleDateFormat and Calendar: formatting the current or a given
 * instant with a pattern, parsing strings, shifting by a Calendar field, measuring gaps and
 * building lists of date or range labels. Most methods create a new SimpleDateFormat on each call,
 * usually with Locale.CHINA, and many return null after printing the stack trace when parsing or
 * formatting fails. The list and range builders compose getDate, getMonth, getNowWeekMonday and
 * getDateMinusHours. All calendar work uses the default time zone.
 */
package com.wallet.core.util;

import com.wallet.core.util.logger.LatteLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
    public static final String DATETIMEMI = "yyyy-MM-dd HH:mm";

    public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_TIME = "MM-dd HH:mm";

    public static final String DATE = "yyyy-MM-dd";

    public static final String MONTH = "yyyy-MM";

    public static final String MONTH_DAY = "MM/dd";

    /**
     * The underscore is not a pattern letter, so SimpleDateFormat writes it out literally around
     * the digits.
     */
    public final static String FILE_TIME_FORMAT = "_yyyyMMdd_HHmmss";

    public static final String TIME = "HH:mm:ss";

    public static final String TIME_N0_SECOND = "HH:mm";

    public static final String YEAR_MONTH = "yyyyMM";
    /**
     * 年, 月 and 日 are not ASCII letters, so SimpleDateFormat copies them as literal text between
     * the numbers.
     */
    public static final String YEAR_MONTH_DAY_HOUR_MIN = "yyyy年MM月dd日 HH:mm";

    /**
     * One shared instance in the default locale; SimpleDateFormat is not thread-safe, which is why
     * parserDateTime synchronizes around it.
     */
    public static final SimpleDateFormat DateTimeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Uses the default locale, unlike the Locale.CHINA formatters below; an invalid pattern throws
     * IllegalArgumentException straight to the caller.
     */
    public static DateFormat createDateFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    public static DateFormat createDefaultFormat() {
        return new SimpleDateFormat(DATETIMEMI);
    }

    public static String getCurrentDateTime() {
        return getCurrentDateTime(DATETIME);
    }

    public static String getCurrentTime() {
        return getCurrentDateTime(TIME);
    }

    public static String getCurrentDate() {
        return getCurrentDateTime(DATE);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentDateTime(String pattern) {
        // An invalid pattern makes the constructor throw IllegalArgumentException, which is caught
        // here and turned into null; the no-argument getCurrentDateTime, getCurrentTime and
        // getCurrentDate all route through this with fixed patterns.
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            return format.format(new Date());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 按照指定format格式解析日期
     *
     * @param dateStr 日期字符串
     * @param format  格式
     * @return
     */
    public static Date getDate(String dateStr, String format) {
        // Parsing is lenient and reads only as much of the text as the pattern needs, so month 13
        // rolls into the next year and trailing text is ignored; a null or unparsable string gives
        // null.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
            return simpleDateFormat.parse(dateStr);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String getDateTime(long ms) {
        try {
            String pattern = DATETIME;
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            return format.format(new Date(ms));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String getDate(long ms, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            return format.format(new Date(ms));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same as getDate(long, String) but with the default locale instead of Locale.CHINA, which
     * matters for locale-sensitive letters such as E or a.
     */
    public static String getFormatDate(long ms, String Pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(Pattern);
            return format.format(new Date(ms));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Parses and re-formats with the same pattern, which normalises lenient input: under DATE, day
     * 32 rolls into the next month. Failure gives null.
     */
    public static String getDateTime(String dateStr, String pattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            return simpleDateFormat.format(simpleDateFormat.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据要求获取日期
     *
     * @return
     */
    public static String getDateTime(Date date, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            return format.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Shifts the current instant by amount units of a Calendar field, where a negative amount goes
     * back, then formats with DATETIME; for example (Calendar.HOUR, -2) gives the time two hours
     * ago.
     */
    public static String getDateTime(int field, int amount) {
        try {
            String pattern = DATETIME;
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            calendar.add(field, amount);
            return format.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String getDateTime(String dateStr, int field, int amount) {
        try {
            String pattern = DATETIME;
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            // For unparsable input getDate returns null, and setTime(null) then throws inside the
            // try, so the method returns null.
            calendar.setTime(getDate(dateStr, pattern));
            calendar.add(field, amount);
            return format.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String getDateTime(Date date, int field, int amount) {
        try {
            String pattern = DATETIME;
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(field, amount);
            return format.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Calendar.add carries overflow, so adding 1 day to the last day of a month gives the first of
     * the next; the DATE pattern drops the time of day.
     */
    public static String getDate(Date date, int field, int amount) {
        try {
            String pattern = DATE;
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(field, amount);
            return format.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The output has only year and month, so with field MONTH this steps whole months;
     * getRecently3Month builds its labels from it.
     */
    public static String getMonth(Date date, int field, int amount) {
        try {
            String pattern = MONTH;
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(field, amount);
            return format.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Divides the raw millisecond gap by fixed unit lengths and truncates toward zero: 90 minutes
     * with HOUR gives 1, and an end before the start gives a negative count. DAY_OF_MONTH counts
     * 24-hour blocks and YEAR counts 365-day blocks, regardless of month lengths or clock changes.
     * Any other field throws IllegalArgumentException.
     */
    public static int getDiff(Date endDate, Date startDate, int field) {
        if (field == Calendar.SECOND) {
            return (int) ((endDate.getTime() - startDate.getTime()) / 1000);
        }
        if (field == Calendar.MINUTE) {
            return (int) ((endDate.getTime() - startDate.getTime()) / (1000L * 60));
        }
        if (field == Calendar.HOUR || field == Calendar.HOUR_OF_DAY) {
            return (int) ((endDate.getTime() - startDate.getTime()) / (1000L * 60 * 60));
        }
        if (field == Calendar.DAY_OF_MONTH) {
            return (int) ((endDate.getTime() - startDate.getTime()) / (1000L * 60 * 60 * 24));
        }
        if (field == Calendar.YEAR) {
            return (int) ((endDate.getTime() - startDate.getTime()) / (1000L * 60 * 60 * 24 * 365));
        }
        throw new IllegalArgumentException("not support field" + field);
    }

    /**
     * 时间间隔
     *
     * @return 时间差（天/小时/分钟/秒）
     */
    public static String getTimeInfo(int time) {

        // Splits a second count into days, hours, minutes and seconds by peeling off 60, 60 and 24
        // in turn; 3725 gives second 5, minute 2, hour 1 and day 0. Zero or negative input returns
        // "--:--".
        if (time > 0) {
            int second = time % 60;
            time = (time - second) / 60;

            int minute = (time) % 60;
            time = (time - minute) / 60;

            int hour = time % 24;
            time = (time - hour) / 24;

            int day = time;

            // Each flag records that a larger unit was appended, which forces every smaller unit
            // to print even when it is zero: 3725 gives "1时2分5秒", 3600 gives "1时0分0秒", 86400 gives
            // "1天0时0分0秒", and 59 gives just "59秒".
            boolean blnZeroDay = false;
            boolean blnZeroHour = false;
            boolean blnZeroMinute = false;
            StringBuffer strBuff = new StringBuffer();
            if (day > 0) {
                strBuff.append(day + "天");
                blnZeroDay = true;
            }

            if (hour > 0 || blnZeroDay) {
                strBuff.append(hour + "时");
                blnZeroHour = true;
            }

            if (minute > 0 || blnZeroHour) {
                strBuff.append(minute + "分");
                blnZeroMinute = true;
            }

            if (second > 0 || blnZeroMinute) {
                strBuff.append(second + "秒");
            }

            return strBuff.toString();
        }
        return "--:--";
    }

    /**
     * 获取最近5周
     *
     * @return
     */
    public static List<String> getRecently5Week() {
        // Each label is "start至end" in yyyy-MM-dd, stepping back one week at a time from this
        // week's Monday. The first label spans the previous Monday to the current one, and the
        // last starts 35 days before it.
        List<String> list = new ArrayList<>();
        list.add(getDate(getNowWeekMonday(new Date()), Calendar.DATE, -7) + "至" + getDate(getNowWeekMonday(new Date()), Calendar.DATE, 0));
        list.add(getDate(getNowWeekMonday(new Date()), Calendar.DATE, -14) + "至" + getDate(getNowWeekMonday(new Date()), Calendar.DATE, -7));
        list.add(getDate(getNowWeekMonday(new Date()), Calendar.DATE, -21) + "至" + getDate(getNowWeekMonday(new Date()), Calendar.DATE, -14));
        list.add(getDate(getNowWeekMonday(new Date()), Calendar.DATE, -28) + "至" + getDate(getNowWeekMonday(new Date()), Calendar.DATE, -21));
        list.add(getDate(getNowWeekMonday(new Date()), Calendar.DATE, -35) + "至" + getDate(getNowWeekMonday(new Date()), Calendar.DATE, -28));
        return list;
    }

    public static List<String> getRecently3Month() {
        // Labels are "start至end" in yyyy-MM; the first runs from the current month to the next
        // one, and each later label steps one month earlier.
        List<String> list = new ArrayList<>();
        list.add(getMonth(new Date(), Calendar.MONTH, 0) + "至" + getMonth(new Date(), Calendar.MONTH, 1));
        list.add(getMonth(new Date(), Calendar.MONTH, -1) + "至" + getMonth(new Date(), Calendar.MONTH, 0));
        list.add(getMonth(new Date(), Calendar.MONTH, -2) + "至" + getMonth(new Date(), Calendar.MONTH, -1));
        return list;
    }

    /**
     * Steps back one day before snapping to Monday, so the result depends on the default locale's
     * first day of the week. With a Sunday-first calendar, a Sunday maps to the Monday six days
     * earlier rather than the next day, and a Monday stays put. The time of day is kept.
     */
    public static Date getNowWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return cal.getTime();
    }

    /**
     * Returns a new Date shifted by amount units of field, leaving the argument's own time
     * unchanged, unlike getDateMinusHours.
     */
    public static Date addToDate(Date date, int field, int amount) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * Calendar.add clamps the day when the target month is shorter, so the 31st, taken three
     * months back into a 30-day month, lands on the 30th.
     */
    public static Date get3MonthAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -3);
        return calendar.getTime();

    }

    /**
     * 获取当前日期是在月中第几天
     *
     * @param date
     * @return
     */
    public static int getDayOfMonth(long date) {
        // Reads the day of the month in the default time zone, so the same millisecond value can
        // give different days in different zones.
        Calendar baseCalendar = Calendar.getInstance();
        Date baseDate = new Date(date);
        baseCalendar.setTime(baseDate);
        int day = baseCalendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    public static Date get3MonthAgo(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -3);
        return calendar.getTime();

    }

    /**
     * 获取格式化日期时间Demo
     *
     * @param dateTime 呈现“2010-11-11 11:11:11” 格式的日期时间
     * @return 若一分钟之内 格式：“刚刚”
     * 若一小时之内 格式：“1分钟前”
     * 若当天 格式：“今天 11:11”
     * 若是更久 格式：“11-11 11:11”
     */
    public static String getFormatTimeDiff(String dateTime) {

        final String format = "yyyy-MM-dd HH:mm:ss";
        final String today = "今天 ";
        final String justNow = "刚刚";
        final String minuteBefore = "分钟前";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String strCurrentTime = null;
        Date inputDate = null;
        Date curDate = null;
        try {
            inputDate = simpleDateFormat.parse(dateTime);
            curDate = new Date();
            // diff is in whole seconds, truncated; a future time gives a negative diff and skips
            // both relative branches.
            long diff = (curDate.getTime() - inputDate.getTime()) / 1000;
            if (0 <= diff && diff < 60) {
                strCurrentTime = justNow;
            } else if (60 <= diff && diff < 60 * 60) {
                strCurrentTime = diff / 60 + minuteBefore;
            } else if (inputDate.getTime() > getDayStart()) {
                strCurrentTime = today + dateTime.substring(11, 16);
            } else {
                // Before today: characters 5 to 16 give MM-dd HH:mm, so the documented example
                // gives "11-11 11:11".
                strCurrentTime = dateTime.substring(5, 16);
            }

        } catch (Exception e) {
            // Unparsable input falls back to the same slice, which requires the string to be at
            // least 16 characters long.
            strCurrentTime = dateTime.substring(5, 16);
        }

        return strCurrentTime;
    }

    /**
     * Local midnight of the current day in epoch milliseconds, with milliseconds cleared as well.
     */
    public static long getDayStart() {
        Calendar baseCalendar1 = Calendar.getInstance();
        baseCalendar1.set(Calendar.HOUR_OF_DAY, 0);
        baseCalendar1.set(Calendar.SECOND, 0);
        baseCalendar1.set(Calendar.MINUTE, 0);
        baseCalendar1.set(Calendar.MILLISECOND, 0);
        return baseCalendar1.getTimeInMillis();
    }

    /**
     * @param date 参数日期
     * @return 参数日期当天DayStart
     * @description 根据参数给出日期的年月日 设定时分秒（起始时间）
     */
    public static long getSpecifyDayStart(Date date) {
        // Clears hour, minute and second but keeps the input's millisecond field, so the result
        // can be up to 999 ms past local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * @param date 参数日期
     * @return 参数日期当天DayEnd
     * @description 根据参数给出日期的年月日 设定时分秒（结束时间）
     */
    public static long getSpecifyDayEnd(Date date) {
        // Moves to 23:59:59 on the same local day and keeps the input's millisecond field.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

    //按照指定格式把String型转换到Date型，从而在内部保存时为long类型
    public static long getLongDate(String strDate, String pattern) {
        // Starts from the current time, so an unparsable string or a bad pattern returns now
        // instead of failing; the error is only logged.
        Date date = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            date = sdf.parse(strDate);
        } catch (Exception e) {
            LatteLogger.i("DateUtils", e.toString());
        }

        return date.getTime();
    }

    /**
     * Synchronized because DateTimeFormater is one shared SimpleDateFormat; parse errors are
     * printed and give null.
     */
    public static synchronized Date parserDateTime(String dateStr) {
        Date ret = null;
        try {
            ret = DateTimeFormater.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * @param @return 参数
     * @description 得到昨天的日期
     */
    public static String getYesterday() {
        // Formatted as a yyyy-MM-dd string by getDate; Calendar rolls correctly across the end of
        // a month or year.
        return getDate(new Date(), Calendar.DAY_OF_MONTH, -1);
    }

    /**
     * @param @return 参数
     * @description 得到明天的日期
     */
    public static String getTomorrow() {
        return getDate(new Date(), Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * @param date 参数日期
     * @return
     * @description 判断参数日期是否为今天
     */
    public static boolean isToday(String date) {
        // Today as yyyy-MM-dd: date must use exactly that format to match, and null gives false.
        String todayDate = getDate(new Date(), Calendar.DATE, 0);
        return todayDate.equals(date);
    }


    /**
     * @description 得到未来7日日期列表
     */
    public static ArrayList<String> getComingWeekDateList() {
        // Each entry gets a fresh Date because getDateMinusHours shifts its argument back 10 hours
        // in place; the entries are the dates 1 to 7 days after that shifted instant.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, 1));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, 2));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, 3));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, 4));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, 5));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, 6));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, 7));
        return arrayList;
    }


    /**
     * @description 得到向前滚7日日期列表
     */
    public static List<String> getLastWeekDateList() {
        // Dates 7 down to 1 days before now minus 10 hours, oldest first, each from a fresh Date.
        List<String> arrayList = new ArrayList<>();
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, -7));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, -6));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, -5));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, -4));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, -3));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, -2));
        arrayList.add(DateUtils.getDateMinusHours(new Date(), Calendar.DATE, -1));
        return arrayList;
    }

    /**
     * 减去十小时（会修改传入的date）
     *
     * @param date   日期
     * @param field  域
     * @param amount 差值
     * @return
     */
    public static String getDateMinusHours(Date date, int field, int amount) {
        try {
            String pattern = DATE;
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            Calendar calendar = Calendar.getInstance();

            // Moves 10 hours back: 09:00 becomes 23:00 on the previous day, so before 10:00 every
            // result is one calendar day earlier than an unshifted date would give. The int
            // product 36,000,000 fits without overflow.
            long time = date.getTime() - 10 * 60 * 60 * 1000;

            // Writes the shifted time into the caller's Date, so reusing one Date across calls
            // moves it back another 10 hours each time.
            date.setTime(time);

            calendar.setTime(date);
            calendar.add(field, amount);
            return format.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * @return ArrayList<String>
     * @description 得到推荐的日期列表
     */
    public static ArrayList<String> getRecommendDateList() {
        ArrayList<String> arrayList = new ArrayList<>();
        // Eleven consecutive yyyy-MM-dd dates, from five days ago through today to five days
        // ahead.
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, -5));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, -4));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, -3));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, -2));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, -1));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, 0));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, 1));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, 2));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, 3));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, 4));
        arrayList.add(DateUtils.getDate(new Date(), Calendar.DATE, 5));
        return arrayList;
    }

    /**
     * 根据日期取得星期几
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysCode = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives indexes 0 to 6
        // with 星期日 first; the guard clamps anything below zero to Sunday.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysCode[intWeek];
    }


    /**
     * 根据日期取得星期几
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(String date) {
        String[] weekDaysCode = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        // Input must be in yyyy-MM-dd form; unparsable text gives a null date, and setTime then
        // throws a NullPointerException that is not caught here.
        calendar.setTime(getDate(date, DATE));
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysCode[intWeek];
    }


    /**
     * 获取格式化日期
     */
    public static String getSimpleDate(String startTime, String formatSrc, String formatDis) {
        // Parses with formatSrc and renders with formatDis, so a DATETIME string ending in
        // 08:30:15, re-rendered with TIME_N0_SECOND, becomes "08:30". A parse failure passes null
        // on, and getDateTime turns the resulting exception into null.
        return getDateTime(getDate(startTime, formatSrc), formatDis);
    }
}
