/*
 * Cancel handler for the value-picker dialog. It only dismisses the dialog, so the picked number
 * is dropped and the target text keeps its value.
 */
package cn.callalin.xianxing.android;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	private TixingSetActivity activity;

	private final Dialog dialog;

	DismissDialogListener(TixingSetActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
