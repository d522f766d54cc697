/*
 * Handler for the forced-update dialog's single button; it dismisses the clicked dialog and
 * ignores which button index fired.
 */
package cn.callalin.xianxing.android.dialog;

import android.content.DialogInterface;

final class ForceDialogDismissListener implements
		DialogInterface.OnClickListener {
	private ForceUpdateDialog dialog;

	ForceDialogDismissListener(ForceUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
