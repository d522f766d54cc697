/*
 * Builds the non-cancelable update dialog from a DialogInfo on the handler's thread. The confirm
 * button goes to ConfirmUpdateListener together with the handler and info.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

final class UpdateDialogRunnable implements Runnable {

	final DataLoader owner;

	private final Activity activity;
	private final DialogInfo info;
	private final Handler handler;

	UpdateDialogRunnable(final DataLoader owner, final Activity activity, final DialogInfo info, final Handler handler) {
		this.owner = owner;
		this.activity = activity;
		this.info = info;
		this.handler = handler;
	}

	@Override
	public final void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(info.title);
		builder.setMessage(info.message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new ConfirmUpdateListener(this, activity, handler, info));
		// For a forced update no negative button is added, and with setCancelable(false) only the
		// confirm button remains.
		if(!info.forceUpdate) {
			builder.setNegativeButton("取消", new RemindLaterListener(this, info, activity));
		}
		builder.create().show();
	}
}
