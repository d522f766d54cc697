/*
 * Sets or clears the shared HTTP proxy in HttpUtil according to the active network. On Wi-Fi the
 * proxy is cleared. On other networks, the active network's extra info is matched against the APN
 * names read by ApnReader. The matching entry's proxy host and port, when both are present, become
 * the proxy.
 */
package cn.callalin.xianxing.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

/**
 * 代理配置器，这个类是做什么滴？如果当前网络类型是 wifi 就不用代理啦，否则，从系统的 APN 信息里面找出当前 APN 对应的
 * 代理，仅此而已。
 */
public final class ProxyConfigurator {
    private ProxyConfigurator() {
    }

    /**
     * Returns false only when there is no active network, and in that case the proxy is left
     * untouched. Every other path ends with HttpUtil either cleared or set, and returns true.
     */
    public static boolean configureProxy(Context context) {
        NetworkInfo networkinfo =
                ((ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        //无网络时，直接返回 false
        if (networkinfo == null) {
            return false;
        }
        //wifi 连接时，清除代理
        if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            HttpUtil.clearProxy();
            Log.i(MiscUtils.logTag, "current use wifi for connection");
            return true;
        }
        Log.i(MiscUtils.logTag, "current use mobile for connection");
        // The active network is fetched a second time and checked for null again. A null here
        // leaves extraInfo null, so no APN is matched and the proxy is cleared.
        NetworkInfo currentNetworkInfo =
                ((ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String extraInfo = null;
        if (currentNetworkInfo != null) {
            Log.i("ProxyDebug",
                  currentNetworkInfo.getTypeName() + "," + currentNetworkInfo.getSubtypeName() + ","
                          + currentNetworkInfo.getExtraInfo());
            extraInfo = currentNetworkInfo.getExtraInfo();
        }
        ProxyInfo proxyinfo = null;
        if (extraInfo != null) {
            //在APN列表中匹配，找出当前APN名称匹配且有 mms 代理的
            for (Object entry : ApnReader.readApnList(context)) {
                ApnEntry apnentry = (ApnEntry) entry;
                // Only the first entry whose name equals extraInfo and whose mmsproxy is non-null
                // counts. The loop breaks on that entry even when it has no usable proxy, so later
                // entries with the same name are never tried.
                if (extraInfo.equals(apnentry.getName()) && apnentry.getMmsproxy() != null) {
                    proxyinfo = new ProxyInfo();
                    // Both proxy and port must be non-empty. Otherwise proxyinfo is reset to null
                    // and the proxy is cleared below.
                    if (!TextUtils.isEmpty(apnentry.getProxy()) && !TextUtils.isEmpty(apnentry.getPort())) {
                        proxyinfo.host = apnentry.getProxy();
                        // A port of "80" gives 80. A non-numeric port makes parseInt throw
                        // NumberFormatException, which propagates out of this method.
                        proxyinfo.port = Integer.parseInt(apnentry.getPort());
                    } else {
                        proxyinfo = null;
                    }
                    break;
                }
            }
        }
        //ProxyInfo 为 null 时，清除
        if (proxyinfo == null) {
            Log.i(MiscUtils.logTag, "***mobile,useProxy=false");
            HttpUtil.clearProxy();
        } else {
            Log.i(MiscUtils.logTag, "***mobile,useProxy=true");
            HttpUtil.setProxy(proxyinfo.host, proxyinfo.port);
        }
        return true;
    }
}
