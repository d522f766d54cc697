package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Hands request.owner and every constructor argument, plus true, to DataLoader.downloadPackage; that
 * call is all this thread does.
 */
final class UpdateCheckThread extends Thread {
	private DownloadStarter request;
	private final Activity activity;
	private final Handler handler;
	private final ProgressDialog progressDialog;
	private final String text;

	UpdateCheckThread(DownloadStarter request, Activity activity, Handler handler,
			ProgressDialog progressDialog, String text) {
		this.request = request;
		this.activity = activity;
		this.handler = handler;
		this.progressDialog = progressDialog;
		this.text = text;
	}

	@Override
	public final void run() {
		DataLoader.downloadPackage(request.owner, activity, handler, true, progressDialog, text);
	}
}
