/*
 * Each click raises the activity's shared pickerValue by one and shows it in the dialog's value
 * view, wrapping from maxValue back to 0.
 */
package cn.callalin.xianxing.android;

import android.view.View;
import android.widget.TextView;

final class CountUpListener implements View.OnClickListener {
	private TixingSetActivity activity;

	private final int maxValue;
	private final TextView valueView;

	CountUpListener(TixingSetActivity activity, int maxValue, TextView valueView) {
		this.activity = activity;
		this.maxValue = maxValue;
		this.valueView = valueView;
	}

	@Override
	public final void onClick(View v) {
		// The wrap keeps a value that starts inside 0..maxValue within that range. With maxValue
		// 5, a click at 5 shows 0.
		if (activity.pickerValue == maxValue) {
			activity.pickerValue = 0;
		} else {
			activity.pickerValue++;
		}

		valueView.setText(String.valueOf(activity.pickerValue));
	}
}
