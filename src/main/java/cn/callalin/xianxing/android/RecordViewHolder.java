/*
 * Holds one recent-search row's child views, set once when the row is inflated, so recycled rows
 * skip further findViewById lookups.
 */
package cn.callalin.xianxing.android;

import android.widget.Button;
import android.widget.TextView;

final class RecordViewHolder {
	private RecentSearchAdapter adapter;

	Button weekdayButton;
	TextView dateView;
	TextView restrictionView;

	RecordViewHolder(RecentSearchAdapter adapter) {
		this.adapter = adapter;
	}
}
