/*
 * Edits the reminder settings: tail number, days in advance, reminder time and an on/off switch,
 * all loaded from NoticeSetting in onCreate. One click handler sends taps to the value-picker
 * dialogs, the time picker, the toggle, save and return. The text views and the hour, minute and
 * pickerValue fields, which the helper listeners write to, hold the pending edits. Nothing reaches
 * NoticeSetting until saveSettings copies these values back, saves them and refreshes any placed
 * widgets. Leaving through back or return compares the pending values with the stored ones and
 * asks before dropping changes.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.xianxing.android.data.MyApplication;
import cn.callalin.xianxing.android.data.NoticeSetting;
import cn.callalin.xianxing.android.util.MiscUtils;

import com.mobclick.android.MobclickAgent;

import java.util.Calendar;

public class TixingSetActivity extends Activity implements View.OnClickListener {
	private RelativeLayout tailLayout;
	private RelativeLayout dayLayout;
	private RelativeLayout timeLayout;

	private TextView tailText;
	private TextView dayText;
	/**
	 * Package-visible so TimeSetListener can show the picked time. Empty text means no time has
	 * been chosen, which saveSettings rejects while the reminder is on.
	 */
	TextView timeText;

	private Button toggleButton;
	private Button returnButton;
	private Button saveButton;

	private LinearLayout detailPanel;

	/**
	 * Holds the on-screen toggle state. noticeSetting.isNoticeEnabled keeps the stored state until
	 * saveSettings runs.
	 */
	private boolean reminderEnabled;

	private NoticeSetting noticeSetting;

	/**
	 * Pending reminder time, seeded from NoticeSetting and changed by TimeSetListener. A stored
	 * hour of -1 leaves the time text empty in onCreate.
	 */
	int hour;
	int minute;

	/**
	 * Working value of the open picker dialog. showValuePicker resets it on each opening, and
	 * CountUpListener and CountDownListener change it.
	 */
	int pickerValue;

	/**
	 * Shows the detail panel and makes the three rows tappable and red. disableReminder undoes
	 * each step, and these two methods are the only places reminderEnabled changes.
	 */
	private void enableReminder() {
		reminderEnabled = true;
		detailPanel.setVisibility(View.VISIBLE);
		tailLayout.setClickable(true);
		dayLayout.setClickable(true);
		timeLayout.setClickable(true);
		tailText.setTextColor(getResources().getColor(R.color.red));
		dayText.setTextColor(getResources().getColor(R.color.red));
		timeText.setTextColor(getResources().getColor(R.color.red));
		toggleButton.setBackgroundResource(R.drawable.toggle_on);
	}

	private void showToast(String message) {
		Toast.makeText(TixingSetActivity.this, message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Opens a custom dialog that starts at value; its up and down buttons cycle pickerValue
	 * through 0..maxValue. Confirm copies the shown number into targetView, and cancel leaves
	 * targetView unchanged.
	 */
	private void showValuePicker(String pickerTitle, int maxValue, int value,
			TextView targetView) {
		pickerValue = value;

		View pickerView = View.inflate(TixingSetActivity.this,
				R.layout.select_dialog, null);

		TextView valueView = (TextView) pickerView.findViewById(R.id.set_value);

		Button up = (Button) pickerView.findViewById(R.id.add_btn);
		Button down = (Button) pickerView.findViewById(R.id.plus_btn);
		Button confirm = (Button) pickerView.findViewById(R.id.ok_btn);
		Button cancel = (Button) pickerView.findViewById(R.id.cancel_btn);

		TextView topic = (TextView) pickerView.findViewById(R.id.title);

		topic.setText(pickerTitle);
		valueView.setText(String.valueOf(pickerValue));

		up.setOnClickListener(new CountUpListener(this, maxValue, valueView));

		down.setOnClickListener(new CountDownListener(this, maxValue, valueView));

		Dialog pickerDialog = new Dialog(TixingSetActivity.this, R.style.dialog);

		// The content gets a fixed size of 246 by 200 pixels, not scaled by screen density.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				246, 200);

		pickerDialog.setTitle(pickerTitle);
		pickerDialog.setContentView(pickerView, params);

		pickerDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		pickerDialog.show();

		// Attaching these after show still works, because clicks are only handled later on the UI
		// thread.
		confirm.setOnClickListener(new ConfirmValueListener(this, valueView,
				targetView, pickerDialog));

		cancel.setOnClickListener(new DismissDialogListener(this, pickerDialog));
	}

	/**
	 * Pads each part below 10 with a zero, so hour 7 and minute 5 give 07:05, while 13 and 30 give
	 * 13:30.
	 */
	static String formatTime(int hour, int minute) {
		String hourText = hour + "";
		String minuteText = minute + "";
		String timeText;

		if (hour < 10)
			hourText = "0" + hour;
		if (minute < 10)
			minuteText = "0" + minute;

		timeText = hourText + ":" + minuteText;

		return timeText;
	}

	/**
	 * Hides the panel, greys the rows and stops them reacting to taps. The texts keep their
	 * values, so saveSettings still stores them.
	 */
	private void disableReminder() {
		reminderEnabled = false;
		detailPanel.setVisibility(View.GONE);
		tailText.setTextColor(getResources().getColor(R.color.gainsboro));
		dayText.setTextColor(getResources().getColor(R.color.gainsboro));
		timeText.setTextColor(getResources().getColor(R.color.gainsboro));
		tailLayout.setClickable(false);
		dayLayout.setClickable(false);
		timeLayout.setClickable(false);
		toggleButton.setBackgroundResource(R.drawable.toggle_off);
	}

	/**
	 * Decides whether to finish at once or ask about saving, by comparing the on-screen values
	 * with those held by noticeSetting.
	 */
	private void confirmExit() {
		String previousTailNum = noticeSetting.getTailNum();
		int previousAdvanceDays = noticeSetting.getAdvanceDays();
		int previousRemindHour = noticeSetting.getRemindHour();
		int previousRemindMinute = noticeSetting.getRemindMinute();
		boolean previousNoticeEnabled = noticeSetting.isNoticeEnabled();

		String currentTailNum = tailText.getText().toString();
		String currentAdvanceDays = dayText.getText().toString();

		// Advance days are compared as text, as onCreate shows them: -1 (none stored) as the empty
		// default text.
		boolean infoChanged = !(currentTailNum.equals(previousTailNum)
				&& currentAdvanceDays.equals(previousAdvanceDays == -1 ? "" : previousAdvanceDays + "")
				&& hour == previousRemindHour
				&& minute == previousRemindMinute && reminderEnabled == previousNoticeEnabled);

		if (infoChanged) {
			AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(TixingSetActivity.this);

			confirmBuilder.setTitle("确认");
			confirmBuilder.setMessage("当前设置信息已修改，是否保存？");

			confirmBuilder.setPositiveButton("确定", new SaveConfirmListener(this));
			confirmBuilder.setNegativeButton("取消",
					new DiscardConfirmListener(this));

			confirmBuilder.create().show();
		} else {
			// Nothing differs from the stored values, so the activity closes without a prompt.
			this.finish();
		}
	}

	/**
	 * With the reminder on, a blank tail number, advance-days text or time text makes it show a
	 * toast and return false, leaving noticeSetting untouched and the activity open. Otherwise it
	 * writes every value, even with the reminder off, and returns true.
	 */
	final boolean saveSettings() {
		String tailNum = tailText.getText().toString();
		String advanceDaysString = dayText.getText().toString();
		int advanceDays;

		if (reminderEnabled) {
			if (MiscUtils.isBlank(tailNum)) {
				showToast("您还没有输入汽车尾号！");
				return false;
			}

			if (MiscUtils.isBlank(advanceDaysString)) {
				showToast("您还没有指定提前几天提醒！");
				return false;
			}

			if (timeText.getText().toString().equals("")) {
				showToast("您还没有指定提醒时刻！");
				return false;
			}
		}

		// With the reminder off, blank text is not rejected and still passes through
		// parseIntOrZero before being stored.
		advanceDays = MiscUtils.parseIntOrZero(advanceDaysString);

		noticeSetting.setTailNum(tailNum);
		noticeSetting.setAdvanceDays(advanceDays);

		if (reminderEnabled) {
			noticeSetting.setNoticeEnabled(true);
		} else {
			noticeSetting.setNoticeEnabled(false);
		}

		noticeSetting.setRemindHour(hour);
		noticeSetting.setRemindMinute(minute);

		noticeSetting.save();

		// Placed XianXingWidget instances are redrawn right after saving so they reflect the new
		// values. With none placed, the update is skipped.
		AppWidgetManager am = AppWidgetManager.getInstance(this);
		int[] appWidgetIds = am.getAppWidgetIds(new ComponentName(this,
				XianXingWidget.class));

		if (appWidgetIds != null && appWidgetIds.length > 0) {
			MiscUtils.updateWidget(this, am, appWidgetIds);
		}

		return true;
	}

	/**
	 * A single handler for every view registered in onCreate, dispatched by view id. Save finishes
	 * the activity only after a successful save, while return goes through confirmExit's
	 * comparison.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			confirmExit();
			break;
		case R.id.save_btn:
			if (saveSettings()) {
				this.finish();
			}
			break;
		case R.id.tx_btn:
			if (reminderEnabled) {
				disableReminder();
			} else {
				enableReminder();
			}
			break;
		case R.id.tail_layout:
			// Tail numbers range over 0..9 and advance days over 0..5. Each picker opens on the
			// number currently shown.
			showValuePicker(
					"请选择汽车尾号",
					9,
					MiscUtils.parseIntOrZero(tailText.getText().toString()),
					tailText);
			break;
		case R.id.day_layout:
			showValuePicker(
					"请选择提前天数",
					5,
					MiscUtils.parseIntOrZero(dayText.getText().toString()),
					dayText);
			break;
		case R.id.time_layout:
			// The picker opens in 24-hour mode on the current clock time, not on the stored
			// reminder time, and TimeSetListener receives the result.
			Calendar calendar = Calendar.getInstance();

			new TimePickerDialog(this, new TimeSetListener(this), calendar
					.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
					true).show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tx_set);

		noticeSetting = MyApplication.getInstance().getNoticeSetting();

		// Seeding these with the stored values means confirmExit sees no time change until a new
		// time is picked.
		hour = noticeSetting.getRemindHour();
		minute = noticeSetting.getRemindMinute();

		detailPanel = (LinearLayout) findViewById(R.id.tx_detail_panel);
		toggleButton = (Button) findViewById(R.id.tx_btn);
		tailText = (TextView) findViewById(R.id.tail_num);
		tailLayout = (RelativeLayout) findViewById(R.id.tail_layout);
		dayLayout = (RelativeLayout) findViewById(R.id.day_layout);
		timeLayout = (RelativeLayout) findViewById(R.id.time_layout);
		dayText = (TextView) findViewById(R.id.tx_day);
		timeText = (TextView) findViewById(R.id.tx_time);
		returnButton = (Button) findViewById(R.id.return_btn);
		saveButton = (Button) findViewById(R.id.save_btn);

		tailLayout.setOnClickListener(this);
		dayLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);

		returnButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);

		// Every view must be bound before this point, since enableReminder and disableReminder
		// both touch them.
		if (noticeSetting.isNoticeEnabled()) {
			enableReminder();
		} else {
			disableReminder();
		}

		// Each text is filled only when a value is stored; -1 marks advance days or an hour that
		// was never stored, leaving the layout's own text.
		if (!MiscUtils.isBlank(noticeSetting.getTailNum())) {
			tailText.setText(noticeSetting.getTailNum());
		}

		if (noticeSetting.getAdvanceDays() != -1) {
			dayText.setText(noticeSetting.getAdvanceDays() + "");
		}

		if (noticeSetting.getRemindHour() != -1) {
			timeText.setText(formatTime(noticeSetting.getRemindHour(),
					noticeSetting.getRemindMinute()));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through confirmExit, so unsaved edits bring up the same
		// prompt as the return button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are both reported to MobclickAgent, keeping the two calls paired for
		// this activity.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
