/*
 * Opens info.downloadUrl with an ACTION_VIEW intent started from the held activity, handing the
 * download to whichever app handles that URI; this listener itself never calls DataLoader or
 * dismisses the dialog.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PositiveClickListener implements DialogInterface.OnClickListener {

	private ConfirmDialogRunnable owner;

	private final DialogInfo info;
	private final Activity activity;

	PositiveClickListener(final ConfirmDialogRunnable owner, final DialogInfo info, final Activity activity) {
		this.owner = owner;
		this.info = info;
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.info.downloadUrl));
		this.activity.startActivity(intent);
	}
}
