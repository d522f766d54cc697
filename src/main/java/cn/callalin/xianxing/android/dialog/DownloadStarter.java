/*
 * Runs on the handler's thread to show a non-cancelable progress dialog, then starts
 * ProgressDownloadThread with that dialog and the package URL, so the download runs off this
 * thread while the dialog stays up.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

final class DownloadStarter implements Runnable {
	
	final DataLoader owner;

	private final Activity activity;
	private final Handler handler;
	private final String url;

	DownloadStarter(final DataLoader owner, final Activity activity, final Handler handler, final String url) {
		this.owner = owner;
		this.activity = activity;
		this.handler = handler;
		this.url = url;
	}

	@Override
	public final void run() {
		final ProgressDialog pb = new ProgressDialog(activity);
		pb.setMessage("正在下载更新，请稍侯...");
		pb.setCancelable(false);
		pb.show();
		new ProgressDownloadThread(this, activity, handler, pb, url).start();
	}
}
