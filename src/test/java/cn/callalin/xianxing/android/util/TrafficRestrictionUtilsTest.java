/*
 * Checks the date logic behind the restriction table: which tail digits are restricted on a date,
 * how they are shown and the run of days the schedule screen lists. getRestrictedDigits gives a
 * digit pair on restricted weekdays, an empty list on free days and null outside every period.
 * buildWeekSchedule lists days from a start date and stops at the first date for which no period
 * is known. The noon helper is public because RecentScheduleTest builds its schedules from the
 * same dates.
 */
package cn.callalin.xianxing.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class TrafficRestrictionUtilsTest {

    /**
     * clear() zeroes every field, milliseconds included, so only the given parts are set; the
     * month is taken 1-based and shifted to Calendar's 0-based months.
     */
    static Date day(int year, int month, int dayOfMonth, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth, hour, minute, second);
        return c.getTime();
    }

    /**
     * Noon keeps a date well away from midnight, so the hour cannot push it onto another day.
     */
    public static Date noon(int year, int month, int dayOfMonth) {
        return day(year, month, dayOfMonth, 12, 0, 0);
    }

    @Test
    public void eachPeriodShiftsTheDigitPairsByOneWeekday() {
        // Mondays, one in each period.
        assertEquals(Arrays.asList("4", "9"), TrafficRestrictionUtils.getRestrictedDigits(noon(2012, 1, 9)));
        // Across the periods the Monday pair steps from 4/9 to 3/8, 2/7, 1/6 and then 5/0.
        assertEquals(Arrays.asList("3", "8"), TrafficRestrictionUtils.getRestrictedDigits(noon(2012, 4, 9)));
        assertEquals(Arrays.asList("2", "7"), TrafficRestrictionUtils.getRestrictedDigits(noon(2012, 7, 9)));
        assertEquals(Arrays.asList("1", "6"), TrafficRestrictionUtils.getRestrictedDigits(noon(2012, 10, 8)));
        assertEquals(Arrays.asList("5", "0"), TrafficRestrictionUtils.getRestrictedDigits(noon(2013, 1, 7)));
        // A Friday of the last period.
        assertEquals(Arrays.asList("4", "9"), TrafficRestrictionUtils.getRestrictedDigits(noon(2013, 1, 11)));
    }

    @Test
    public void holidaysAndWeekendsAreFreeAndDatesOutsideEveryPeriodAreUnknown() {
        // 2012-10-01 is a Monday inside the national-day holiday.
        assertTrue(TrafficRestrictionUtils.getRestrictedDigits(noon(2012, 10, 1)).isEmpty());
        assertTrue(TrafficRestrictionUtils.getRestrictedDigits(noon(2013, 2, 12)).isEmpty());
        // 2012-10-13 and 2012-10-14 are the Saturday and Sunday after the Monday 2012-10-08, so
        // they give empty lists.
        assertTrue(TrafficRestrictionUtils.getRestrictedDigits(noon(2012, 10, 13)).isEmpty());
        assertTrue(TrafficRestrictionUtils.getRestrictedDigits(noon(2012, 10, 14)).isEmpty());
        // The last second of 2013-04-10 is still inside the table, while the next day gives null.
        assertEquals(Arrays.asList("2", "7"), TrafficRestrictionUtils.getRestrictedDigits(day(2013, 4, 10, 23, 59, 59)));
        assertNull(TrafficRestrictionUtils.getRestrictedDigits(noon(2013, 4, 11)));
        // A date before the first period is unknown too, so it gives null rather than an empty
        // list.
        assertNull(TrafficRestrictionUtils.getRestrictedDigits(noon(2012, 1, 7)));
    }

    @Test
    public void joinWithCommaGivesBuForNoDigits() {
        assertEquals("4,9", TrafficRestrictionUtils.joinWithComma(Arrays.asList("4", "9")));
        // An empty list and null both give 不.
        assertEquals("不", TrafficRestrictionUtils.joinWithComma(Collections.emptyList()));
        assertEquals("不", TrafficRestrictionUtils.joinWithComma(null));
    }

    @Test
    public void weekScheduleStopsAtTheFirstUnknownDay() {
        // From Monday 2012-10-08 the schedule holds 30 days.
        assertEquals(30, TrafficRestrictionUtils.buildWeekSchedule(noon(2012, 10, 8)).size());
        List schedule = TrafficRestrictionUtils.buildWeekSchedule(noon(2013, 4, 1));
        // From 2013-04-01 the list runs through 2013-04-10, ten days, and stops at the first
        // unknown date, 2013-04-11.
        assertEquals(10, schedule.size());
        assertTrue(TrafficRestrictionUtils.buildWeekSchedule(noon(2013, 4, 11)).isEmpty());
    }
}
