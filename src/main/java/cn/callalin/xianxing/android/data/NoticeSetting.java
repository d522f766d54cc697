/*
 * Keeps reminder preferences in memory: a tail number, an on/off flag, days in advance, hour,
 * minute and a first-run flag, loaded from the private preferences file noticesetting.db when
 * built. Setters and clearFirst change only the fields, and nothing reaches storage until save()
 * writes all six values back. The constructor calls MyApplication.getInstance(), so that instance
 * must already be set.
 */
package cn.callalin.xianxing.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class NoticeSetting implements Serializable {

    private String tailNum = "";
    private boolean noticeEnabled;
    private int advanceDays;
    private int remindHour;
    private int remindMinute;
    private boolean first;

    NoticeSetting() {

        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(
                "noticesetting.db", Context.MODE_PRIVATE); //存在data/data目录下，该应用自己的目录属于内部存储
        tailNum = sharedPreferences.getString("tailNum", "");
        // The on/off flag lives under the key notice, not noticeEnabled, and save() uses the same
        // key.
        noticeEnabled = sharedPreferences.getBoolean("notice", false);
        // An absent key gives -1 for advance days and remind hour, while the minute falls back to
        // 0.
        advanceDays = sharedPreferences.getInt("advanceDays", -1);
        remindHour = sharedPreferences.getInt("remindHour", -1);
        remindMinute = sharedPreferences.getInt("remindMinute", 0);
        first = sharedPreferences.getBoolean("first", true);
    }

    public final void setAdvanceDays(int advanceDays) {
        this.advanceDays = advanceDays;
    }

    public final void setTailNum(String tailNum) {
        this.tailNum = tailNum;
    }

    public final void setNoticeEnabled(boolean noticeEnabled) {
        this.noticeEnabled = noticeEnabled;
    }

    public final boolean save() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("noticesetting.db",
                Context.MODE_PRIVATE); //存在data/data目录下，该应用自己的目录属于内部存储
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tailNum", tailNum);
        editor.putBoolean("notice", noticeEnabled);
        editor.putInt("advanceDays", advanceDays);
        editor.putInt("remindHour", remindHour);
        editor.putInt("remindMinute", remindMinute);
        editor.putBoolean("first", first);

        // commit() writes synchronously and returns whether the write succeeded, which save()
        // passes on.
        return editor.commit();

    }

    public final String getTailNum() {
        return tailNum;
    }

    public final void setRemindHour(int remindHour) {
        this.remindHour = remindHour;
    }

    public final void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }

    public final boolean isNoticeEnabled() {
        return noticeEnabled;
    }

    public final int getAdvanceDays() {
        return advanceDays;
    }

    public final int getRemindHour() {
        return remindHour;
    }

    public final int getRemindMinute() {
        return remindMinute;
    }

    public final boolean isFirst() {
        return first;
    }

    /**
     * Only lowers the flag in memory; save() must follow for it to last across restarts.
     */
    public final void clearFirst() {
        this.first = false;
    }
}
