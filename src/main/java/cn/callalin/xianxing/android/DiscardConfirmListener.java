/*
 * Negative-button handler for the unsaved-changes prompt. It closes the dialog and finishes the
 * settings activity, so no edits are stored.
 */
package cn.callalin.xianxing.android;

import android.content.DialogInterface;

final class DiscardConfirmListener implements DialogInterface.OnClickListener {
	private TixingSetActivity activity;

	DiscardConfirmListener(TixingSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
		activity.finish();
	}
}
