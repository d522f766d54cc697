/*
 * Holds the content URI of the system APN table, which ApnReader queries.
 */
package cn.callalin.xianxing.android.util;

import android.net.Uri;

public final class ApnConstants {
    public static final Uri carriersUri =
            Uri.parse("content://telephony/carriers");
}
