package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Hands starter.owner and every constructor argument, plus true, to DataLoader.downloadPackage; that
 * call is all this thread does.
 */
final class ProgressDownloadThread extends Thread {
	private DownloadStarter starter;
	private final Activity activity;
	private final Handler handler;
	private final ProgressDialog progressDialog;
	private final String url;

	ProgressDownloadThread(DownloadStarter starter, Activity activity, Handler handler,
			ProgressDialog progressDialog, String url) {
		this.starter = starter;
		this.activity = activity;
		this.handler = handler;
		this.progressDialog = progressDialog;
		this.url = url;
	}

	@Override
	public final void run() {
		DataLoader.downloadPackage(starter.owner, activity, handler, true, progressDialog, url);
	}
}
