/*
 * When run, builds and shows an AlertDialog from a DialogInfo's title, message and forceUpdate
 * flag, so run() belongs on the activity's UI thread. Button handling goes to listener classes
 * given this runnable, the info and the activity.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;

final class ConfirmDialogRunnable implements Runnable {
    private final Activity activity;
    private final DialogInfo info;

    ConfirmDialogRunnable(Activity activity, DialogInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(info.title);
        builder.setMessage(info.message);
        // Back presses and outside taps cannot dismiss it; a button must be pressed.
        builder.setCancelable(false);
        builder.setPositiveButton("确定",
                new PositiveClickListener(this, info,
                        activity));
        // The cancel button is added only when forceUpdate is false. Otherwise the positive
        // button is the only way out.
        if (!info.forceUpdate) {

            builder.setNegativeButton("取消",
                    new NegativeClickListener(this, info, activity));

        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
