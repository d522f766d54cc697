/*
 * Positive-button handler for the unsaved-changes prompt. It closes the dialog, then finishes the
 * activity only if saveSettings validates and stores the values.
 */
package cn.callalin.xianxing.android;

import android.content.DialogInterface;

final class SaveConfirmListener implements DialogInterface.OnClickListener {
	private TixingSetActivity activity;

	SaveConfirmListener(TixingSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
		if (activity.saveSettings()) {
			activity.finish();
		}
	}
}
