package cn.callalin.xianxing.android.model;

import cn.callalin.xianxing.android.util.MiscUtils;
import cn.callalin.xianxing.android.util.TrafficRestrictionUtils;

import java.util.List;

/**
 * One day of the 30-day schedule: weekday name, date text (yyyy-MM-dd) and the day's restricted
 * digits.
 */
public final class DaySchedule {
	private final String weekday;
	private final String date;
	private final List restrictedDigits;

	public DaySchedule(String weekday, String date, List restrictedDigits) {
		this.weekday = weekday;
		this.date = date;
		this.restrictedDigits = restrictedDigits;
	}

	public final String getWeekday() {
		return weekday;
	}

	public final String getDate() {
		return date;
	}

	/**
	 * "不限" for a day without restriction, else the digits joined with commas, e.g. "1,6".
	 */
	public final String getRestriction() {
		if (MiscUtils.isEmptyCollection(restrictedDigits)) {
			return "不限";
		}
		return TrafficRestrictionUtils.joinWithComma(restrictedDigits);
	}
}
