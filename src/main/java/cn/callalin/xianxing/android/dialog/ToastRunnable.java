/*
 * Posted through a Handler, so the short toast is made on that handler's thread even when the
 * request comes from a worker thread.
 */
package cn.callalin.xianxing.android.dialog;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

	private final Context context;
	private final String msg;

	ToastRunnable(final Context context, final String msg) {
		this.context = context;
		this.msg = msg;
	}

	@Override
	public final void run() {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
