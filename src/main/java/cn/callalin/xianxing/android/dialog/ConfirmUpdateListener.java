/*
 * Confirm-button handler that starts a progress download from the DialogInfo's downloadUrl, using
 * the activity and handler captured at construction.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

final class ConfirmUpdateListener implements DialogInterface.OnClickListener {
	/**
	 * Not final; owner.owner is read on each click, so the value the runnable holds at that moment
	 * is used.
	 */
	private UpdateDialogRunnable owner;
	private final Activity activity;
	private final Handler handler;
	private final DialogInfo info;

	ConfirmUpdateListener(UpdateDialogRunnable runnable, Activity activity, Handler handler,
			DialogInfo dialogInfo) {
		owner = runnable;
		this.activity = activity;
		this.handler = handler;
		info = dialogInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Passes owner.owner, activity, handler and info.downloadUrl to DataLoader.startDownloadWithProgress;
		// AlertDialog buttons dismiss the dialog themselves.
		DataLoader.startDownloadWithProgress(owner.owner, activity, handler, info.downloadUrl);
	}
}
