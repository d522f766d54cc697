/*
 * Button handler that only dismisses the dialog it is attached to, whichever button index was
 * pressed.
 */
package cn.callalin.xianxing.android.dialog;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	private UpdateDialog dialog;

	DialogDismissListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
