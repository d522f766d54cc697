/*
 * Checks the screen that lists upcoming restriction days and the per-day cache behind it. The list
 * comes from TrafficRestrictionUtils.buildWeekSchedule and is stored in MyApplication together
 * with the date it was built on. The screen reuses that list only when the stored date is today
 * and otherwise builds it again. Because today falls outside the restriction table, a rebuilt list
 * is empty, which lets the tests tell a reused list from a rebuilt one.
 */
package cn.callalin.xianxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static cn.callalin.xianxing.android.util.TrafficRestrictionUtilsTest.noon;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.xianxing.android.data.MyApplication;
import cn.callalin.xianxing.android.util.MiscUtils;
import cn.callalin.xianxing.android.util.TrafficRestrictionUtils;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class RecentScheduleTest {

    /**
     * Reads the text of one child view of a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenOpensTheScheduleWhoseRowsShowWeekdayDateAndDigits() {
        DriveActivity main = Robolectric.buildActivity(DriveActivity.class).setup().get();
        main.findViewById(R.id.recent_search).performClick();
        RecentDriveSearch search = Robolectric.buildActivity(RecentDriveSearch.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Today lies outside the restriction table.
        assertEquals(0, ((ListView) search.findViewById(R.id.recent_list)).getAdapter().getCount());
        // Opening the screen stored today's date with the freshly built list.
        assertTrue(MiscUtils.isSameDay(new Date(), MyApplication.getInstance().getDate()));

        // The adapter is fed a schedule starting on Monday 2012-10-08, a date inside the table, so
        // rows with known content can be checked.
        RecentSearchAdapter adapter = new RecentSearchAdapter(search, TrafficRestrictionUtils.buildWeekSchedule(noon(2012, 10, 8)));
        View monday = adapter.getView(0, null, null);
        assertEquals("星期一", text(monday, R.id.dash_mark));
        assertEquals("2012-10-08", text(monday, R.id.date));
        // 2012-10-08 restricts digits 1 and 6, the same pair TrafficRestrictionUtilsTest expects
        // for that Monday, and the row joins them with a comma.
        assertEquals("1,6", text(monday, R.id.xianxing_num));
        assertEquals(search.getResources().getColor(R.color.orangered),
                ((TextView) monday.findViewById(R.id.xianxing_num)).getCurrentTextColor());
        // Passing the Monday row as convertView checks that a recycled row is refilled; position 5
        // from a Monday is the Saturday.
        View saturday = adapter.getView(5, monday, null);
        assertEquals("星期六", text(saturday, R.id.dash_mark));
        // A day with no digits shows 不限 in orange rather than orangered.
        assertEquals("不限", text(saturday, R.id.xianxing_num));
        assertEquals(search.getResources().getColor(R.color.orange),
                ((TextView) saturday.findViewById(R.id.xianxing_num)).getCurrentTextColor());

        search.findViewById(R.id.date_search_btn).performClick();
        assertEquals(DateDriveSearch.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        search.findViewById(R.id.return_btn).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void theListIsBuiltOncePerDay() {
        List cached = TrafficRestrictionUtils.buildWeekSchedule(noon(2012, 10, 8));
        // The cache is dated today, so the screen must show this exact list rather than build a
        // new one.
        MyApplication.getInstance().setDateAndItems(new Date(), cached);
        RecentDriveSearch today = Robolectric.buildActivity(RecentDriveSearch.class).setup().get();
        ListAdapter shown = ((ListView) today.findViewById(R.id.recent_list)).getAdapter();
        assertEquals(30, shown.getCount());
        // assertSame proves the cached object itself is shown, not an equal copy.
        assertSame(cached.get(0), shown.getItem(0));

        // A list cached on another day is built again.
        MyApplication.getInstance().setDateAndItems(noon(2012, 10, 8), cached);
        RecentDriveSearch later = Robolectric.buildActivity(RecentDriveSearch.class).setup().get();
        // The rebuilt list is empty because today lies outside the table, unlike the 30 cached
        // entries.
        assertEquals(0, ((ListView) later.findViewById(R.id.recent_list)).getAdapter().getCount());
    }
}
