/*
 * Carries a loader, activity, handler and progress dialog over to DataLoader.performUpdateCheck on
 * a separate thread.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Background thread that calls DataLoader.performUpdateCheck with true and the given ProgressDialog.
 * DataLoadThread passes false and null instead.
 */
final class ProgressLoadThread extends Thread {
    private DataLoader loader;
    private final Activity activity;
    private final Handler handler;
    private final ProgressDialog progressDialog;

    ProgressLoadThread(DataLoader loader,
                       Activity activity,
                       Handler handler,
                       ProgressDialog progressDialog) {
        this.loader = loader;
        this.activity = activity;
        this.handler = handler;
        this.progressDialog = progressDialog;
    }

    /**
     * Only start() runs this on the new thread; calling run() directly would perform the check on
     * the caller's thread instead.
     */
    @Override
    public final void run() {
        DataLoader.performUpdateCheck(loader, activity, handler, true, progressDialog);
    }
}
