package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Offers two buttons: the positive one opens siteUrl and the negative one only dismisses. It
 * cannot be cancelled, so one of them must be pressed.
 */
final class UpdateDialog implements Runnable {
	private final Activity activity;
	private final DialogInfo info;

	UpdateDialog(Activity activity, DialogInfo updateInfo) {
		this.activity = activity;
		info = updateInfo;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(info.title);
		builder.setMessage(info.message);
		builder.setCancelable(false);
		builder.setPositiveButton("\u786E\u5B9A",
				new OpenUrlListener(this, info, activity));
		builder.setNegativeButton("\u53D6\u6D88", new DialogDismissListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
