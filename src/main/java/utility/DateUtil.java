/*
 * Static calendar helpers built on Monday-first weeks, plus year bounds, range checks and
 * current-time formatting. The week helpers work as one scheme. getFirstDayOfWeek(int) finds the
 * year's first Monday, and the year/week overloads shift from it by whole weeks and snap to that
 * week's Monday or Sunday. getWeekOfYear uses Monday starts with seven minimal days, so its week 1
 * likewise begins on the year's first Monday.
 */
package utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期工具,主要用于处理日期
 */
public class DateUtil {

    // format 2008-10-12
    public final static String DATE_FORMAT = "yyyy-MM-dd";

    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");

    private static SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy/MM/dd");

    // 获取当天凌晨
    public static long getCurrentDate(Context context) {
        // Formats today as yyyy-MM-dd and parses it back, which gives local midnight in epoch
        // milliseconds. If parsing fails, the current time is returned instead.
        String today = getCurrentTime(DATE_FORMAT);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        long current = new Date().getTime();
        try {
            current = sdf.parse(today).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return current;
    }

    public static long getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        try {
            // elapsedRealtime counts milliseconds since boot, not since the epoch. The wall-clock
            // value is kept only if this call throws.
            currentTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * 根据年和周数获取本周中周一的日期
     *
     * @param year
     *            年
     * @param weeks
     *            周数
     */
    public static Date getFirstDayOfWeek(int year, int weeks) {
        // 获取这一年的第一周
        GregorianCalendar calendar = (GregorianCalendar) getFirstDayOfWeek(year).clone();
        // Counts weeks from zero: weeks 0 returns the first Monday itself. For 2024, whose January
        // 1 is a Monday, weeks 2 gives Monday January 15.
        calendar.add(GregorianCalendar.DATE, weeks * 7);
        return getFirstDayOfWeek(calendar.getTime());
    }

    /**
     * 根据年和周数获取本周中周日的日期
     *
     * @param year
     *            年
     * @param weeks
     *            周数
     */
    public static Date getLastDayOfWeek(int year, int weeks) {
        // 获取这一年的第一周
        GregorianCalendar calendar = (GregorianCalendar) getFirstDayOfWeek(year).clone();
        // Same week shift as the Monday overload, then the Sunday six days after that Monday.
        calendar.add(GregorianCalendar.DATE, weeks * 7);
        return getLastDayOfWeek(calendar.getTime());
    }

    /**
     * 获取年最后一天
     */
    public static Date getLastDayOfYear(int year) {
        Calendar c = new GregorianCalendar();
        // Sets midnight, but the milliseconds field keeps whatever the current time had.
        c.set(year, Calendar.DECEMBER, 31, 0, 0, 0);
        return c.getTime();
    }

    /**
     * 获取某年中的最大周数
     */
    public static int getMaxWeekNumOfYear(int year) {
        Calendar c = new GregorianCalendar();
        // 一年中的最有一秒
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        // With seven minimal days, December 31 never falls in week 1 of the next year. For
        // example, 2024 gives 53, because Monday December 30 is 52 weeks after Monday January 1.
        return getWeekOfYear(c.getTime());
    }

    /**
     * 获取所在年的第几周
     */
    public static int getWeekOfYear(Date date) {
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // Days before the year's first Monday count as the previous year's last week.
        c.setMinimalDaysInFirstWeek(7);
        c.setTime(date);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 获取周一和周日的与日期
     */
    public static String[] getWeekStartAndEndDay(Date date) {
        String[] result = new String[2];
        Date firstDayOfWeek = DateUtil.getFirstDayOfWeek(date);
        Date lastDayOfWeek = DateUtil.getLastDayOfWeek(date);
        // Gives the Monday and the Sunday as yyyy/MM/dd strings, in that order.
        result[0] = yearMonthDayFormat.format(firstDayOfWeek.getTime());
        result[1] = yearMonthDayFormat.format(lastDayOfWeek.getTime());
        return result;
    }

    // 获得某年第一天
    public static Date getYearFirst(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so setting only the year gives January 1 at
        // 00:00:00.000.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        return calendar.getTime();
    }

    // 获得某年最后一天
    public static Date getYearLast(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // roll wraps within the year without carrying into YEAR, so day 1 minus one becomes the
        // last day of the same year.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTime();
    }

    /**
     * 是否在区间日期内
     */
    public static boolean isEffectiveDate(Date compareDate, Date beginDate, Date endDate) {
        // A date within one second of either bound counts as inside. Otherwise it must lie
        // strictly between the two bounds.
        if ((Math.abs(compareDate.getTime() - beginDate.getTime()) < 1000)
                || (Math.abs(compareDate.getTime() - endDate.getTime()) < 1000))
            return true;

        Calendar c = new GregorianCalendar();
        c.setTime(compareDate);

        Calendar begin = new GregorianCalendar();
        begin.setTime(beginDate);

        Calendar end = new GregorianCalendar();
        end.setTime(endDate);

        return c.after(begin) && c.before(end);
    }

    /**
     * 是否最大周数年份的最后一天
     */
    public static boolean isLastDayInYearLastWeek(Date date) {
        Calendar c = new GregorianCalendar();
        c.setTime(date);

        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Returns true for any Thursday through Sunday, whatever the year or week.
        return ((dayOfWeek == Calendar.THURSDAY) || (dayOfWeek == Calendar.FRIDAY) || (dayOfWeek == Calendar.SATURDAY) || (dayOfWeek == Calendar.SUNDAY));
    }

    public static String getCurrentTime(String format) {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(currentTime));
    }

    /**
     * 获取这一年的第一周
     */
    public static Calendar getFirstDayOfWeek(int year) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 1月1日不是周一时，从下一个周一开始算起
        if (dayOfWeek != Calendar.MONDAY) {
            // Adds at most six days. For example, Wednesday January 1, 2025 advances to Monday
            // January 6. Hours are zero, but the milliseconds carry over from the current time.
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
                calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar;
    }

    /**
     * 获取本周中周日的日期
     */
    @SuppressLint("WrongConstant")
    public static Date getLastDayOfWeek(Date date) {
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        // 把本周星期日作为一周的最后一天
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);
        return c.getTime();
    }

    /**
     * 获取在所在的那一周中周一的日期
     */
    public static Date getFirstDayOfWeek(Date date) {
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        // 把所在周的周一作为每周的第一天
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        return c.getTime();
    }

}
