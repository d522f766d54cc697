package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlListener implements DialogInterface.OnClickListener {
	private UpdateDialog dialog;
	private final DialogInfo info;
	private final Activity activity;

	OpenUrlListener(UpdateDialog dialog, DialogInfo info, Activity activity) {
		this.dialog = dialog;
		this.info = info;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Opens siteUrl with ACTION_VIEW. A null url makes Uri.parse throw, and with no app to
		// handle it startActivity throws.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.siteUrl));
		activity.startActivity(intent);
	}
}
