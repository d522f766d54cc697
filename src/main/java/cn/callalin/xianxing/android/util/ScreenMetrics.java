/*
 * Chooses top-margin values from the current display size. Each getter first refreshes the shared
 * width and height through updateScreenSize. It then compares them against a few exact sizes and
 * falls back to a fixed default for any other size.
 */
package cn.callalin.xianxing.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 存放屏幕信息，获取限行大号数字的上边距。
 */
public final class ScreenMetrics {
    /**
     * These are shared by both getters and overwritten on every call.
     */
    private static int screenHeight;
    private static int screenWidth;

    public static int getDefaultTopMargin(Context context) {
        int margin = 40;
        updateScreenSize(context);
        // Only an exact 320x480 lowers the margin to 35; every other size keeps 40.
        if (screenWidth == 320 && screenHeight == 480) {
            margin = 35;
        } else {
            if (screenWidth == 480 && screenHeight == 800) {
            } else {
                if (screenWidth == 480 && screenHeight == 854) {
                }
            }
        }
        return margin;
    }

    public static int getCompactTopMargin(Context context) {
        int margin = 30;
        updateScreenSize(context);
        // Here 320x480 keeps the default of 30, while 480x800 and 480x854 both get 33.
        if (screenWidth == 320 && screenHeight == 480) {
        } else {
            if (screenWidth == 480 && screenHeight == 800) {
                margin = 33;
            } else if (screenWidth == 480 && screenHeight == 854) {
                margin = 33;
            }
        }
        return margin;
    }

    private static void updateScreenSize(Context context) {
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        // Each pixel count is multiplied by density, and 0.5 is added before truncating. For
        // example, 320 pixels at density 1.5 gives 480.5, which is stored as 480.
        screenWidth = (int) (displaymetrics.widthPixels * displaymetrics.density + 0.5F);
        screenHeight = (int) (displaymetrics.heightPixels * displaymetrics.density + 0.5F);
    }
}
