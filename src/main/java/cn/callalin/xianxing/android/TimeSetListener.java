/*
 * Copies the time chosen in the time picker into the activity's hour and minute fields, which
 * saveSettings later stores, and shows it as zero-padded HH:mm text.
 */
package cn.callalin.xianxing.android;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	private TixingSetActivity activity;

	TimeSetListener(TixingSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
		activity.hour = hourOfDay;
		activity.minute = minute;

		activity.timeText.setText(TixingSetActivity.formatTime(hourOfDay,
				minute));
	}
}
