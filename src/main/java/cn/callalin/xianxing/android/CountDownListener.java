/*
 * Each click lowers the activity's shared pickerValue by one and shows it in the dialog's value
 * view, wrapping from 0 back to maxValue.
 */
package cn.callalin.xianxing.android;

import android.view.View;
import android.widget.TextView;

final class CountDownListener implements View.OnClickListener {
	private TixingSetActivity activity;

	private final int maxValue;
	private final TextView valueView;

	CountDownListener(TixingSetActivity activity, int maxValue, TextView valueView) {
		this.activity = activity;
		this.maxValue = maxValue;
		this.valueView = valueView;
	}

	@Override
	public final void onClick(View v) {
		// The wrap keeps the value within 0..maxValue. With maxValue 9, a click at 0 shows 9.
		if (activity.pickerValue == 0) {
			activity.pickerValue = maxValue;
		} else {
			activity.pickerValue--;
		}

		valueView.setText(String.valueOf(activity.pickerValue));
	}
}
