/*
 * Home-screen widget provider. Each update passes every given widget id to MiscUtils.updateWidget
 * for drawing, and deletions are only logged. TixingSetActivity.saveSettings calls the same update
 * for all placed instances after saving.
 */
package cn.callalin.xianxing.android;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.callalin.xianxing.android.util.MiscUtils;

public class XianXingWidget extends AppWidgetProvider {
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			Log.i("XianXingWidget", "this is [" + appWidgetId + "] onDelete!");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class receives every broadcast and dispatches it to onUpdate or onDeleted.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		MiscUtils.updateWidget(context, appWidgetManager, appWidgetIds);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
