/*
 * Static helpers for number parsing, date formatting, asset reading, launching intents and
 * refreshing the home-screen widget. The main path is updateWidget: it asks
 * TrafficRestrictionUtils for today's restricted digits and writes them, with the date, into each
 * widget's RemoteViews. It then colours the indicator light from the tail number in the user's
 * NoticeSetting and may schedule a CallAlarm broadcast for the reminder. The three
 * SimpleDateFormat fields are shared static state, and formatDateWithPattern rewrites the pattern
 * of one of them on every call. readAssetText hands its stream to readStreamText and then closes
 * it through closeQuietly.
 */
package cn.callalin.xianxing.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.callalin.xianxing.android.CallAlarm;
import cn.callalin.xianxing.android.DriveActivity;
import cn.callalin.xianxing.android.R;
import cn.callalin.xianxing.android.data.MyApplication;
import cn.callalin.xianxing.android.data.NoticeSetting;

import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MiscUtils {

    /**
     * Used by formatDate and isSameDay, so isSameDay compares calendar days and ignores the time
     * of day.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Its pattern is whatever the last formatDateWithPattern call applied, so the initial pattern
     * only holds until the first call.
     */
    private static SimpleDateFormat patternDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String logTag = "SampleDev";

    private MiscUtils() {}

    /**
     * Null, non-numeric and overflowing input all give -1, so a real "-1" looks the same as a
     * failed parse.
     */
    public static int parseIntOrMinusOne(String nInt) {
        try {
            return Integer.parseInt(nInt);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getDeviceId() {
        // Reads the telephony device id through the application singleton; TextUtils.isEmpty
        // covers both null and "", so callers always get a non-empty string.
        TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String s = tm.getDeviceId();
        if (TextUtils.isEmpty(s)) {
            s = "123";
        }
        return s;
    }

    /**
     * Expects Calendar.DAY_OF_WEEK constants (SUNDAY = 1 through SATURDAY = 7); any other value
     * matches no case and returns null.
     */
    public static String getChineseWeekday(int weekday) {
        String str = null;
        switch(weekday) {
            case Calendar.MONDAY:
                str = "星期一";
                break;
            case Calendar.TUESDAY:
                str = "星期二";
                break;
            case Calendar.WEDNESDAY:
                str = "星期三";
                break;
            case Calendar.THURSDAY:
                str = "星期四";
                break;
            case Calendar.FRIDAY:
                str = "星期五";
                break;
            case Calendar.SATURDAY:
                str = "星期六";
                break;
            case Calendar.SUNDAY:
                str = "星期日";
                break;
        }

        return str;
    }

    /**
     * Returns the whole asset decoded as UTF-8, or an empty string if open fails; the finally
     * block closes the stream even when reading throws.
     */
    public static String readAssetText(Context context, String path) {
        AssetManager am = context.getResources().getAssets();

        String txt = "";
        InputStream is = null;
        try {
            is = am.open(path);
            txt = readStreamText(is, "UTF-8");
        } catch (Exception e) {
        } finally {
            closeQuietly(is);
        }

        return txt;
    }

    /**
     * Reads 1024-char chunks until read returns -1. On an error it logs and returns the text read
     * so far, so callers may get partial content. It never closes the stream, which stays the
     * caller's to close.
     */
    private static String readStreamText(InputStream is, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            char[] buff = new char[1024];
            InputStreamReader reader = new InputStreamReader(is, encoding);
            int n;
            while ( (n = reader.read(buff)) != -1) {
                sb.append(buff, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 把时间格式化为yyyy-MM-dd格式
     */
    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * With "MM-dd/EEE" on 5 March this gives "03-05/" followed by the short weekday name in the
     * default locale.
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        patternDateFormat.applyPattern(pattern);
        return patternDateFormat.format(date);
    }

    public static void shareRestrictionInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("北京尾号限行，智能提示限行尾号。手机必备生活软件，惬意出行第一选！网址：http://app.example");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        intent.setType("text/plain");
        // The chooser lets the user pick which app receives the text/plain message.
        context.startActivity(Intent.createChooser(intent, "请选择分享的方式"));
    }

    /**
     * 更新桌面Widget
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] allWidgetIds) {
        // All values are computed once before the loop and reused for every widget id.
        Log.i(logTag, "MiscUtils.updateWidget....");
        int N = allWidgetIds.length;

        NoticeSetting ns = MyApplication.getInstance().getNoticeSetting();
        Date today = new Date();
        final String todayStr = formatDateWithPattern(today, "MM-dd/EEE");
        final List<String> tailNumList = TrafficRestrictionUtils.getRestrictedDigits(today);
        final String todayTailNumHead;
        final String todayTailNumTail;
        // With no restricted digits, the two number views together show the no-restriction text,
        // and the light further down is always green.
        if (isEmptyCollection(tailNumList)) {
            todayTailNumHead = "不";
            todayTailNumTail = "限";
        } else {
            // The joined digits are split on commas and the first two pieces fill the left and
            // right views; for example, digits 3 and 8 give head "3" and tail "8".
            String tailNumStr = TrafficRestrictionUtils.joinWithComma(tailNumList);
            String[] tailNumStrList = tailNumStr.split(",");
            todayTailNumHead = tailNumStrList[0];
            todayTailNumTail = tailNumStrList[1];
        }

        for (int i = 0; i < N; ++i) {
            int appWidgetId = allWidgetIds[i];

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.xianxing_widget);

            views.setTextViewText(R.id.num_left, todayTailNumHead);
            views.setTextViewText(R.id.num_right, todayTailNumTail);
            views.setTextViewText(R.id.date, todayStr);

            // 修改指示灯状态
            if (isEmptyCollection(tailNumList)) {
                views.setImageViewResource(R.id.notice_light, R.drawable.green_light);
            } else {
                // The light is green only when the saved tail number is set and matches neither
                // shown digit. A blank tail number also gives red, because the user's status can't
                // be checked.
                String tailNum = ns.getTailNum();
                if (!isBlank(tailNum)) {
                    boolean restricted = tailNum.equals(todayTailNumHead) || tailNum.equals(todayTailNumTail);
                    if (!restricted) {
                        views.setImageViewResource(R.id.notice_light, R.drawable.green_light);
                    } else {
                        views.setImageViewResource(R.id.notice_light, R.drawable.red_light);
                    }
                } else {
                    views.setImageViewResource(R.id.notice_light, R.drawable.red_light);
                }
            }

            // 设置提醒闹钟
            if (ns.isNoticeEnabled()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(today);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                // Today's date is captured before the add below, so the alarm fires today even
                // though the restriction check looks ahead.
                int day = calendar.get(Calendar.DATE);

                long nowInMillis = calendar.getTimeInMillis();

                // For example, an advance of 1 checks tomorrow's restricted digits against the
                // user's tail number.
                calendar.add(Calendar.DATE, ns.getAdvanceDays()); // 提前提醒的天数
                Date dateToNotice = calendar.getTime();
                List<String> restrictedDigits = TrafficRestrictionUtils.getRestrictedDigits(dateToNotice);
                // 要提前提醒天是否限行
                if (!isEmptyCollection(restrictedDigits) && restrictedDigits.contains(ns.getTailNum())) {
                    // 提醒时间是否已经超过当前时间
                    calendar.clear();
                    // The clear resets the milliseconds, so the alarm time is exactly today at the
                    // remind hour and minute, 0 seconds.
                    calendar.set(year, month, day, ns.getRemindHour(), ns.getRemindMinute(), 0);
                    long timeInMillis = calendar.getTimeInMillis();
                    // If today's reminder time has already passed, nothing is scheduled; only a
                    // later widget update can set the alarm.
                    if (timeInMillis > nowInMillis) {
                        Intent alarmIntent = new Intent(context, CallAlarm.class);
                        PendingIntent alarmOperation = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(alarmOperation);
                        // RTC_WAKEUP uses wall-clock time and wakes the device for the broadcast.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmOperation);
                    }
                }
            }

            // bind event
            PendingIntent launchAppOperation = PendingIntent.getActivity(context, 0, new Intent(context, DriveActivity.class), 0);
            // Tapping the widget background opens DriveActivity.
            views.setOnClickPendingIntent(R.id.widget_bg, launchAppOperation);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    public static void startActivity(Context context, Class clz) {
        context.startActivity(new Intent(context, clz));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two nulls count as equal; with exactly one null, the non-null side's equals decides.
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        if (a != null) {
            return a.equals(b);
        }

        if (b != null) {
            return b.equals(a);
        }

        return true;
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns false if either date is null, even when both are, unlike equalsNullSafe.
     */
    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }

        String aStr = dateFormat.format(a);
        String bStr = dateFormat.format(b);

        return aStr.equals(bStr);
    }

    /**
     * Any failure logs a stack trace and yields 0, so "0" and bad input can't be told apart.
     */
    public static int parseIntOrZero(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static void openUrl(Context ctx, String url) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobileNumber(String str) {
        // Matches exactly 11 digits that start with 1 followed by 3 to 8; "13812345678" matches,
        // while "12812345678" and "1381234567" do not.
        Pattern p = Pattern.compile("^[1][3-8]\\d{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
