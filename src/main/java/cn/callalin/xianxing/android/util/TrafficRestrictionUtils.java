/*
 * Works out which tail digits are restricted on a given day and builds a day-by-day schedule from
 * that. getRestrictedDigits first checks the date against fixed holiday windows. It then checks
 * five consecutive rotation periods, each mapping Monday to Friday to a pair of digits.
 * buildWeekSchedule calls it once per day and wraps each result, together with weekday and
 * formatted date text, in a DaySchedule. joinWithComma turns a digit list into display text.
 */
package cn.callalin.xianxing.android.util;

import cn.callalin.xianxing.android.model.DaySchedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class TrafficRestrictionUtils {
    private TrafficRestrictionUtils() {
    }

    /**
     * Joins items with commas using their toString. For example, [3, 8] gives "3,8", while a null
     * or empty list gives the fixed text 不.
     */
    public static String joinWithComma(List list) {
        String s;
        if (list != null && !list.isEmpty()) {
            StringBuilder stringbuilder = new StringBuilder();
            for (Object digit : list) {
                stringbuilder.append(digit).append(",");
            }
            // Drops the comma appended after the last item; the non-empty check above guarantees
            // there is one to remove.
            stringbuilder.deleteCharAt(stringbuilder.length() - 1);
            s = stringbuilder.toString();
        } else {
            s = "不";
        }
        return s;
    }

    /**
     * Builds at most 30 consecutive DaySchedule entries from startDate, keeping its time of day at
     * each step. Days with an empty digit list are still included. The first day outside every
     * rotation period ends the list early, so a start outside them all yields an empty list.
     */
    public static List buildWeekSchedule(Date startDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        List list = new ArrayList();
        for (int i = 0; i < 30; i++) {
            String dayOfWeek = MiscUtils.getChineseWeekday(c.get(Calendar.DAY_OF_WEEK));
            // 查询当日是否有限行限号
            List restrictNumber = getRestrictedDigits(c.getTime());
            if (restrictNumber == null) {
                break;
            }
            // 构造日期
            String date = MiscUtils.formatDate(c.getTime());
            DaySchedule daySchedule = new DaySchedule(dayOfWeek, date, restrictNumber);
            list.add(daySchedule);
            // Adding 1 rolls over month and year ends.
            c.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * Returns null when the date is outside all five rotation periods. It returns an empty list
     * for holiday windows and for Saturdays and Sundays inside the periods, and otherwise the two
     * restricted digits as strings.
     */
    public static List getRestrictedDigits(Date date) {
        List list= new ArrayList();

        // Every bound is set on this one Calendar in the default time zone. Milliseconds are
        // zeroed once here and stay zero, because setting year to second never touches them. So
        // each end bound is the last second of its day, with zero milliseconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        //2012.4.29~5.1
        c.set(2012, Calendar.APRIL, 29, 0, 0, 0);
        Date mayDayStart = c.getTime();
        c.set(2012, Calendar.MAY, 1, 23, 59, 59);
        Date mayDayEnd = c.getTime();

        //2012.9.30~10.7
        c.set(2012, Calendar.SEPTEMBER, 30, 0, 0, 0);
        Date nationalDayStart = c.getTime();
        c.set(2012, Calendar.OCTOBER, 7, 23, 59, 59);
        Date nationalDayEnd = c.getTime();

        //2012.12.30~2013.1.1
        c.set(2012, Calendar.DECEMBER, 30, 0, 0, 0);
        Date newYearStart = c.getTime();
        c.set(2013, Calendar.JANUARY, 1, 23, 59, 59);
        Date newYearEnd = c.getTime();

        //2013.2.9~2.15
        c.set(2013, Calendar.FEBRUARY, 9, 0, 0, 0);
        Date springFestivalStart = c.getTime();
        c.set(2013, Calendar.FEBRUARY, 15, 23, 59, 59);
        Date springFestivalEnd = c.getTime();

        //先验证是否节假日，若是直接返回空列表
        if ((date.after(mayDayStart) && date.before(mayDayEnd)) ||
            (date.after(nationalDayStart) && date.before(nationalDayEnd)) ||
            (date.after(newYearStart) && date.before(newYearEnd)) ||
            (date.after(springFestivalStart) && date.before(springFestivalEnd))) {
            return list;
        }

        /** 常规周时间表 */
        //2012.1.8~4.8
        c.set(2012, Calendar.JANUARY, 8, 0, 0, 0);
        Date period1Start = c.getTime();
        c.set(2012, Calendar.APRIL, 8, 23, 59, 59);
        Date period1End = c.getTime();

        //2012.4.9~7.7
        c.set(2012, Calendar.APRIL, 9, 0, 0, 0);
        Date period2Start = c.getTime();
        c.set(2012, Calendar.JULY, 7, 23, 59, 59);
        Date period2End = c.getTime();

        //2012.7.8~10.6
        c.set(2012, Calendar.JULY, 8, 0, 0, 0);
        Date period3Start = c.getTime();
        c.set(2012, Calendar.OCTOBER, 6, 23, 59, 59);
        Date period3End = c.getTime();

        //2012.10.7~2013.1.5
        c.set(2012, Calendar.OCTOBER, 7, 0, 0, 0);
        Date period4Start = c.getTime();
        c.set(2013, Calendar.JANUARY, 5, 23, 59, 59);
        Date period4End = c.getTime();

        //2013.1.6~4.10
        c.set(2013, Calendar.JANUARY, 6, 0, 0, 0);
        Date period5Start = c.getTime();
        c.set(2013, Calendar.APRIL, 10, 23, 59, 59);
        Date period5End = c.getTime();

        // Period bounds are inclusive. The periods are consecutive, each starting at midnight on
        // the day after the previous one ends.
        if (date.getTime() >= period1Start.getTime() && date.getTime() <= period1End.getTime()) {
            // c is reused for the weekday lookup only after every bound above has been read from
            // it.
            c.setTime(date);
            // Each period maps Monday to Friday to a pair of digits d and d+5. From one period to
            // the next, the pairs shift one weekday later, and Friday's pair moves to Monday. For
            // example, Monday has 4 and 9 here and 3 and 8 in the next period, where Tuesday takes
            // 4 and 9.
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    break;
                case Calendar.MONDAY:
                    list.add("4");
                    list.add("9");
                    break;
                case Calendar.TUESDAY:
                    list.add("5");
                    list.add("0");
                    break;
                case Calendar.WEDNESDAY:
                    list.add("1");
                    list.add("6");
                    break;
                case Calendar.THURSDAY:
                    list.add("2");
                    list.add("7");
                    break;
                case Calendar.FRIDAY:
                    list.add("3");
                    list.add("8");
                    break;
                // Saturday lands here and leaves the list empty, just like Sunday.
                default:
            }
        } else if (date.getTime() >= period2Start.getTime() && date.getTime() <= period2End.getTime()) {
            c.setTime(date);
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    break;
                case Calendar.MONDAY:
                    list.add("3");
                    list.add("8");
                    break;
                case Calendar.TUESDAY:
                    list.add("4");
                    list.add("9");
                    break;
                case Calendar.WEDNESDAY:
                    list.add("5");
                    list.add("0");
                    break;
                case Calendar.THURSDAY:
                    list.add("1");
                    list.add("6");
                    break;
                case Calendar.FRIDAY:
                    list.add("2");
                    list.add("7");
                    break;
                default:
                    break;
            }
        } else if (date.getTime() >= period3Start.getTime() && date.getTime() <= period3End.getTime()) {
            // In the third period Monday has 2 and 7, the pair Friday had in the second period.
            c.setTime(date);
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    break;
                case Calendar.MONDAY:
                    list.add("2");
                    list.add("7");
                    break;
                case Calendar.TUESDAY:
                    list.add("3");
                    list.add("8");
                    break;
                case Calendar.WEDNESDAY:
                    list.add("4");
                    list.add("9");
                    break;
                case Calendar.THURSDAY:
                    list.add("5");
                    list.add("0");
                    break;
                case Calendar.FRIDAY:
                    list.add("1");
                    list.add("6");
                    break;
                default:
                    break;
            }
        } else if (date.getTime() >= period4Start.getTime() && date.getTime() <= period4End.getTime()) {
            // In the fourth period Monday has 1 and 6, taken from the third period's Friday.
            c.setTime(date);
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    break;
                case Calendar.MONDAY:
                    list.add("1");
                    list.add("6");
                    break;
                case Calendar.TUESDAY:
                    list.add("2");
                    list.add("7");
                    break;
                case Calendar.WEDNESDAY:
                    list.add("3");
                    list.add("8");
                    break;
                case Calendar.THURSDAY:
                    list.add("4");
                    list.add("9");
                    break;
                case Calendar.FRIDAY:
                    list.add("5");
                    list.add("0");
                    break;
                default:
                    break;
            }
        } else if (date.getTime() >= period5Start.getTime() && date.getTime() <= period5End.getTime()) {
            // In the fifth period Monday has 5 and 0, the pair Friday had in the fourth period.
            c.setTime(date);
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    break;
                case Calendar.MONDAY:
                    list.add("5");
                    list.add("0");
                    break;
                case Calendar.TUESDAY:
                    list.add("1");
                    list.add("6");
                    break;
                case Calendar.WEDNESDAY:
                    list.add("2");
                    list.add("7");
                    break;
                case Calendar.THURSDAY:
                    list.add("3");
                    list.add("8");
                    break;
                case Calendar.FRIDAY:
                    list.add("4");
                    list.add("9");
                    break;
                default:
                    break;
            }
        } else {
            // Null marks a date outside all known periods, and buildWeekSchedule stops its loop
            // when it receives it.
            return null;
        }
        /** 常规周时间表 结束 */

        return list;
    }
}
