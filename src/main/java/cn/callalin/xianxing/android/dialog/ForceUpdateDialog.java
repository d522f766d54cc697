/*
 * Runnable that, when run, builds and shows an alert with the DialogInfo's title and message,
 * whose lone positive button just dismisses it.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;

final class ForceUpdateDialog implements Runnable {
	private final Activity activity;
	private final DialogInfo info;

	ForceUpdateDialog(Activity activity, DialogInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(info.title);
		builder.setMessage(info.message);
		// With cancel off, back and outside taps do nothing, so the button is the only exit.
		builder.setCancelable(false);
		builder.setPositiveButton("\u786E\u5B9A",
				new ForceDialogDismissListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
