package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.os.Handler;

/**
 * Background thread that calls DataLoader.performUpdateCheck with false and a null dialog. ProgressLoadThread is
 * the variant that passes a ProgressDialog.
 */
final class DataLoadThread extends Thread {
    private DataLoader loader;
    private final Activity activity;
    private final Handler handler;

    DataLoadThread(DataLoader loader,
                   Activity activity,
                   Handler handler) {
        this.loader = loader;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        DataLoader.performUpdateCheck(loader, activity, handler, false, null);
    }
}
