package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import cn.callalin.xianxing.android.util.MiscUtils;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	private ConfirmDialogRunnable owner;
	private final DialogInfo info;
	private final Activity activity;

	NegativeClickListener(ConfirmDialogRunnable runnable, DialogInfo dialogInfo, Activity activity) {
		owner = runnable;
		info = dialogInfo;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Same as the remind-later button: it closes the dialog, and showOfficialSiteDialog runs only when
		// siteUrl is not blank.
		if(!MiscUtils.isBlank(info.siteUrl))
			DataLoader.showOfficialSiteDialog(activity, info);
	}
}
