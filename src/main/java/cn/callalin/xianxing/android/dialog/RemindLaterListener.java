package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import cn.callalin.xianxing.android.util.MiscUtils;

final class RemindLaterListener implements DialogInterface.OnClickListener {
	private UpdateDialogRunnable owner;
	private final DialogInfo info;
	private final Activity activity;

	RemindLaterListener(UpdateDialogRunnable runnable, DialogInfo dialogInfo, Activity activity) {
		owner = runnable;
		info = dialogInfo;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Dismisses first, then calls showOfficialSiteDialog only for a non-blank siteUrl, so an empty url
		// just closes the dialog.
		if(!MiscUtils.isBlank(info.siteUrl)) {
			DataLoader.showOfficialSiteDialog(activity, info);
		}
	}
}
