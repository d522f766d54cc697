/*
 * Applies a date chosen in a DatePickerDialog to the search screen's shared calendar. It writes
 * the formatted date into the search input and blanks the earlier result text.
 */
package cn.callalin.xianxing.android;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.callalin.xianxing.android.util.MiscUtils;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	private DateDriveSearch search;

	DateSetListener(DateDriveSearch search) {
		this.search = search;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int year, int month,
			int day) {
		// The picker's month is zero-based, like Calendar's, so it is passed through unchanged.
		search.calendar.set(year, month, day);

		String date = MiscUtils.formatDate(search.calendar.getTime());
		search.searchInput.setText(date);
		search.searchResult.setText("");
	}
}
