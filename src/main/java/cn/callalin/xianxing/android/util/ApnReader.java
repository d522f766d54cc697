/*
 * Reads every row of the system APN table through the content resolver. It copies fifteen named
 * string columns of each row into an ApnEntry and returns the entries as a list. ProxyConfigurator
 * walks this list to find the entry matching the active mobile APN.
 */
package cn.callalin.xianxing.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ApnReader {
    /**
     * 从系统的 APN 配置中读取所有的apn配置信息
     *
     * @return apn配置信息
     */
    public static List readApnList(Context context) {
        // The list is created before the try, so the method returns a list rather than null even
        // when the query fails.
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            ContentResolver contentresolver = context.getContentResolver();
            // A null projection asks for all columns, and null selection and sort order return
            // every row in the provider's order.
            cursor = contentresolver.query(ApnConstants.carriersUri, null, null, null, null);
            // A null cursor skips the loop and returns the empty list.
            while (cursor != null && cursor.moveToNext()) {
                ApnEntry apnentry = new ApnEntry();
                // Column indexes are looked up again for each row. An exception from any read ends
                // the loop, and the entries already added are still returned.
                apnentry.setApn(cursor.getString(cursor.getColumnIndex("apn")));
                apnentry.setCurrent(cursor.getString(cursor.getColumnIndex("current")));
                apnentry.setMcc(cursor.getString(cursor.getColumnIndex("mcc")));
                apnentry.setMmsc(cursor.getString(cursor.getColumnIndex("mmsc")));
                apnentry.setMmsport(cursor.getString(cursor.getColumnIndex("mmsport")));
                apnentry.setMmsproxy(cursor.getString(cursor.getColumnIndex("mmsproxy")));
                apnentry.setMnc(cursor.getString(cursor.getColumnIndex("mnc")));
                apnentry.setName(cursor.getString(cursor.getColumnIndex("name")));
                apnentry.setNumeric(cursor.getString(cursor.getColumnIndex("numeric")));
                apnentry.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                apnentry.setPort(cursor.getString(cursor.getColumnIndex("port")));
                apnentry.setProxy(cursor.getString(cursor.getColumnIndex("proxy")));
                apnentry.setServer(cursor.getString(cursor.getColumnIndex("server")));
                apnentry.setType(cursor.getString(cursor.getColumnIndex("type")));
                apnentry.setUser(cursor.getString(cursor.getColumnIndex("user")));
                Log.i("APNUtils", apnentry.toString());
                list.add(apnentry);
            }
        } catch (Exception ex) {
            // Failures are only logged. The method then returns whatever was collected, which may
            // be an empty list.
            Log.e("APNUtils", null, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
}
