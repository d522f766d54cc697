/*
 * Robolectric tests of the date search screen. The search helper opens the date picker, sets a
 * date, confirms it, runs the main looper, taps search and returns the result text. The tests
 * cover a restricted day, unrestricted days, a date outside the table and a search with no date
 * picked.
 */
package cn.callalin.xianxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class DateSearchTest {

    private static String search(DateDriveSearch screen, int year, int month, int day) {
        screen.findViewById(R.id.input_search).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month - 1 turns the helper's 1 to 12 into Android's
        // 0 to 11.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the confirm button posted to the main thread, so the chosen date is in
        // place before the search.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.search).performClick();
        return ((TextView) screen.findViewById(R.id.search_result)).getText().toString();
    }

    @Test
    public void pickedDateShowsItsRestriction() {
        DriveActivity main = Robolectric.buildActivity(DriveActivity.class).setup().get();
        // Reaching the screen through the main screen's date_search button also checks that this
        // button starts DateDriveSearch.
        main.findViewById(R.id.date_search).performClick();
        DateDriveSearch screen = Robolectric.buildActivity(DateDriveSearch.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.introduce)).getText().toString().contains("2013年4月10日"));

        assertEquals("1,6限行", search(screen, 2012, 10, 8));
        // The input field shows the picked date as yyyy-MM-dd, with zero-padded month and day.
        assertEquals("2012-10-08", ((TextView) screen.findViewById(R.id.input_search)).getText().toString());
        assertEquals("不限", search(screen, 2012, 10, 13));
        assertEquals("不限", search(screen, 2012, 10, 1));
    }

    @Test
    public void searchWithoutDateOrOutsideTheTableShowsAToast() {
        DateDriveSearch screen = Robolectric.buildActivity(DateDriveSearch.class).setup().get();
        // Searching before any date has been picked only shows a toast.
        screen.findViewById(R.id.search).performClick();
        assertEquals("请设置查询日期!", ShadowToast.getTextOfLatestToast());

        // A date outside the table leaves the result empty and shows a toast instead.
        assertEquals("", search(screen, 2013, 4, 11));
        assertEquals("输入的日期超出查询范围！", ShadowToast.getTextOfLatestToast());
    }
}
