/*
 * Binds a list of DaySchedule records to recent_list_item rows on the recent-search screen.
 * getView reuses a recycled row when one is given, finding the row's child views only once and
 * keeping them in a RecordViewHolder stored as the row's tag. It then fills in the weekday, date
 * and restriction text and colours the restriction. Item ids are simply the positions.
 */
package cn.callalin.xianxing.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.xianxing.android.model.DaySchedule;

import java.util.List;

final class RecentSearchAdapter extends BaseAdapter {
	private RecentDriveSearch search;

	private DaySchedule schedule;
	private List records;

	RecentSearchAdapter(RecentDriveSearch search, List records) {
		super();
		this.search = search;
		this.records = records;
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		RecordViewHolder holder;

		// A null view means there is no row to recycle. A new row is inflated, and its holder is
		// set as the tag that later calls read back.
		if (view == null) {
			view = View.inflate(search, R.layout.recent_list_item, null);

			holder = new RecordViewHolder(this);

			holder.weekdayButton = (Button) view.findViewById(R.id.dash_mark);
			holder.dateView = (TextView) view.findViewById(R.id.date);
			holder.restrictionView = (TextView) view.findViewById(R.id.xianxing_num);

			view.setTag(holder);
		} else {
			holder = (RecordViewHolder) view.getTag();
		}

		// The list is raw, so each element is cast here; an element that is not a DaySchedule
		// throws ClassCastException.
		schedule = (DaySchedule) records.get(position);

		holder.weekdayButton.setText(schedule.getWeekday());
		holder.dateView.setText(schedule.getDate());
		holder.restrictionView.setText(schedule.getRestriction());

		// The text 不限 is shown in orange and every other value in orangered.
		if (schedule.getRestriction().equals("不限")) {
			holder.restrictionView.setTextColor(search.getApplicationContext()
					.getResources().getColor(R.color.orange));
		} else {
			holder.restrictionView.setTextColor(search.getApplicationContext()
					.getResources().getColor(R.color.orangered));
		}

		return view;
	}
}
