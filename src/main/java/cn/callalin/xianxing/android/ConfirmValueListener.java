/*
 * Confirm handler for the value-picker dialog. It copies the number in the dialog's source text
 * view into the settings row's target view and then dismisses that dialog.
 */
package cn.callalin.xianxing.android;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

final class ConfirmValueListener implements View.OnClickListener {
	private TixingSetActivity activity;

	private final TextView sourceView;
	private final TextView targetView;
	private final Dialog dialog;

	ConfirmValueListener(TixingSetActivity activity, TextView sourceView,
			TextView targetView, Dialog dialog) {
		this.activity = activity;
		this.sourceView = sourceView;
		this.targetView = targetView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Only confirming reaches this copy, so cancelling leaves the target's earlier text as it
		// was.
		String value = sourceView.getText().toString();
		targetView.setText(value);
		dialog.dismiss();
	}
}
