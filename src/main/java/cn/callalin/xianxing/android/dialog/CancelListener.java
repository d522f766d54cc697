/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package cn.callalin.xianxing.android.dialog;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
