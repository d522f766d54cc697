/*
 * Stand-in for the analytics service's SDK (com.mobclick.android), which no registry serves.
 * It only logs the calls that the app makes; nothing is collected or sent.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /** Called once by the main screen at start-up. */
    public static void c(Context context) {
        Log.d(TAG, "c " + context.getClass().getSimpleName());
    }

    /** Called once by the main screen at start-up, after c. */
    public static void e(Context context) {
        Log.d(TAG, "e " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
