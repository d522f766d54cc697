/*
 * A worker thread for silent downloads: it runs DataLoader.downloadPackage with showResult false
 * and no progress dialog, so no toasts are posted and nothing needs dismissing.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.os.Handler;

final class DownloadThread extends Thread {

	private DataLoader owner;

	private final Activity activity;
	private final Handler handler;
	private final String url;

	DownloadThread(final DataLoader owner, final Activity activity, final Handler handler, final String url) {
		this.owner = owner;
		this.activity = activity;
		this.handler = handler;
		this.url = url;
	}

	@Override
	public final void run() {
		DataLoader.downloadPackage(owner, activity, handler, false, null, url);
	}
}
