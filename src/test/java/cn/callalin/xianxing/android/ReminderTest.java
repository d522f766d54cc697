/*
 * Covers the reminder settings screen, the home-screen widget and the alarm notification. The
 * settings are set through dialog pickers and a time picker, saved to the shared preferences file
 * noticesetting.db, then read back with the preference keys the screen writes. A new screen
 * compares what it shows with what was saved, so leaving unchanged settings finishes at once while
 * a change first asks for confirmation. The widget and notification tests check that what they
 * show and the intents they hold lead to the main screen.
 */
package cn.callalin.xianxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.xianxing.android.util.MiscUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ReminderTest {
    /**
     * The Robolectric application that owns the preferences, the widget manager and the
     * notification manager used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicking a settings row opens its picker dialog, which is the latest dialog Robolectric
     * recorded.
     */
    private static Dialog openPicker(TixingSetActivity screen, int row) {
        screen.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens a row's picker, taps its up button upTaps times and confirms; both pickers start at 0
     * here, so three taps on the tail row give "3".
     */
    private static void pick(TixingSetActivity screen, int row, int upTaps) {
        Dialog picker = openPicker(screen, row);
        for (int i = 0; i < upTaps; i++) {
            picker.findViewById(R.id.add_btn).performClick();
        }
        picker.findViewById(R.id.ok_btn).performClick();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, the same preferences file the screen writes.
     */
    private SharedPreferences saved() {
        return app.getSharedPreferences("noticesetting.db", 0);
    }

    @Test
    public void settingsSavedThroughTheScreenAreReadBackAndCompared() {
        TixingSetActivity screen = Robolectric.buildActivity(TixingSetActivity.class).setup().get();
        // Turns the reminder on, which is saved under "notice" below.
        screen.findViewById(R.id.tx_btn).performClick();
        pick(screen, R.id.tail_layout, 3);
        pick(screen, R.id.day_layout, 1);
        screen.findViewById(R.id.time_layout).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker reports its choice through a callback on the main looper, so the looper
        // is idled before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:30", text(screen.getWindow().getDecorView(), R.id.tx_time));
        screen.findViewById(R.id.save_btn).performClick();
        assertTrue(screen.isFinishing());

        // The tail digit is stored as a string, while the advance days and the time are stored as
        // ints.
        assertEquals("3", saved().getString("tailNum", null));
        assertTrue(saved().getBoolean("notice", false));
        assertEquals(1, saved().getInt("advanceDays", -1));
        assertEquals(7, saved().getInt("remindHour", -1));
        assertEquals(30, saved().getInt("remindMinute", -1));

        // Unchanged settings close at once; a change asks first, and 取消 leaves what was saved.
        TixingSetActivity unchanged = Robolectric.buildActivity(TixingSetActivity.class).setup().get();
        assertEquals("3", text(unchanged.getWindow().getDecorView(), R.id.tail_num));
        unchanged.findViewById(R.id.return_btn).performClick();
        assertTrue(unchanged.isFinishing());
        TixingSetActivity changed = Robolectric.buildActivity(TixingSetActivity.class).setup().get();
        changed.findViewById(R.id.tx_btn).performClick();
        // Back is sent as a key event, the path by which a changed screen asks before closing.
        changed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前设置信息已修改，是否保存？", shadowOf(confirm).getMessage().toString());
        assertFalse(changed.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changed.isFinishing());
        // "notice" is still true from the first save, so the negative choice discarded the change
        // without writing.
        assertTrue(saved().getBoolean("notice", false));
    }

    @Test
    public void turningTheReminderOnWithAnEmptyFieldSavesNothing() {
        TixingSetActivity screen = Robolectric.buildActivity(TixingSetActivity.class).setup().get();
        // With the reminder on, saving checks the fields in order: the tail digit first, then the
        // days in advance.
        screen.findViewById(R.id.tx_btn).performClick();
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("您还没有输入汽车尾号！", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.tail_layout, 2);
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("您还没有指定提前几天提醒！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Neither failed save wrote anything, since the "notice" key is absent.
        assertFalse(saved().contains("notice"));
    }

    @Test
    public void pickersWrapAroundAndTimesArePadded() {
        TixingSetActivity screen = Robolectric.buildActivity(TixingSetActivity.class).setup().get();
        Dialog picker = openPicker(screen, R.id.tail_layout);
        // plus_btn moves the value down, so from 0 the tail picker wraps to 9, and one step up
        // wraps back to 0.
        picker.findViewById(R.id.plus_btn).performClick();
        assertEquals("9", text(picker.getWindow().getDecorView(), R.id.set_value));
        picker.findViewById(R.id.add_btn).performClick();
        assertEquals("0", text(picker.getWindow().getDecorView(), R.id.set_value));
        picker.findViewById(R.id.cancel_btn).performClick();
        // Cancelling leaves the row empty rather than taking the picked value.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.tail_num));

        picker = openPicker(screen, R.id.day_layout);
        picker.findViewById(R.id.plus_btn).performClick();
        // One step down from the day picker's start shows 5.
        assertEquals("5", text(picker.getWindow().getDecorView(), R.id.set_value));

        // formatTime pads both hour and minute to two digits, so 7 and 5 give "07:05".
        assertEquals("07:05", TixingSetActivity.formatTime(7, 5));
        assertEquals("18:30", TixingSetActivity.formatTime(18, 30));
    }

    @Test
    public void placedWidgetShowsTodayAndOpensTheMainScreen() {
        // Robolectric's widget manager places the widget and inflates the layout it was given,
        // returning an id whose view can then be inspected.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(XianXingWidget.class, R.layout.xianxing_widget);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // Today lies outside the restriction table: no digits, and the green light.
        assertEquals("不", text(widget, R.id.num_left));
        assertEquals("限", text(widget, R.id.num_right));
        // The date line uses the pattern month-day, then the short weekday name, formatted for
        // today.
        assertEquals(MiscUtils.formatDateWithPattern(new Date(), "MM-dd/EEE"), text(widget, R.id.date));
        assertEquals(R.drawable.green_light,
                shadowOf(((ImageView) widget.findViewById(R.id.notice_light)).getDrawable()).getCreatedFromResId());
        widget.findViewById(R.id.widget_bg).performClick();
        assertEquals(DriveActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alarmBroadcastPostsTheReminderThatOpensTheMainScreen() {
        // The alarm is delivered as an explicit broadcast to CallAlarm, and idling the main looper
        // lets the receiver run and post the notification.
        app.sendBroadcast(new Intent(app, CallAlarm.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder is posted under notification id 0.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("限行提示", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("尾号限行提醒时间已到，请在准许日期驾车", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(DriveActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
