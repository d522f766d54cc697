package cn.callalin.xianxing.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

/**
 * 代理配置器，这个类是做什么滴？如果当前网络类型是 wifi 就不用代理啦，否则，从系统的 APN 信息里面找出当前 APN 对应的
 * 代理，仅此而已。
 */
public final class ProxyConfigurator {
    private ProxyConfigurator() {
    }

    /**
     * Returns false only when there is no active network. Otherwise it returns true whether or not
     * a proxy was set.
     */
    public static boolean configureProxy(Context context) {
        boolean flag = true;
        android.net.NetworkInfo networkinfo =
                ((ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        label0: {
            //无网络时，直接返回 false
            if (networkinfo == null) {
                flag = false;
                break label0;
            }
            //wifi 连接时，清除代理
            if (networkinfo.getType() == 1) {
                // Type 1 is ConnectivityManager.TYPE_WIFI; no proxy is used on wifi.
                HttpUtil.clearProxy();
                Log.i(MiscUtils.logTag, "current use wifi for connection");
                break label0;
            }
            Log.i(MiscUtils.logTag, "current use mobile for connection");
            // The active network is fetched again and may be null by now, hence the check.
            NetworkInfo networkinfo1 =
                    ((ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            String s = null;
            if (networkinfo1 != null) {
                Log.i("ProxyDebug",
                      (new StringBuilder()).append(networkinfo1.getTypeName())
                              .append(",").append(networkinfo1.getSubtypeName()).append(",")
                              .append(networkinfo1.getExtraInfo()).toString());
                // On mobile the extra info is compared against each APN entry's name. With no
                // extra info, no proxy is used.
                s = networkinfo1.getExtraInfo();
            }
            ProxyInfo proxyinfo = null;
            if (s != null) {
                Iterator iterator = ApnReader.readApnList(context).iterator();
                do {
                    //在APN列表中匹配，找出当前APN名称匹配且有 mms 代理的
                    if (!iterator.hasNext())
                        break;
                    ApnEntry apnentry = (ApnEntry) iterator.next();
                    // Only the first entry matching the name and having a non-null mmsproxy is
                    // considered. If it lacks a proxy host or port, no proxy is used, even if a
                    // later entry has both.
                    if (s.equals(apnentry.getName()) && apnentry.getMmsproxy() != null) {
                        proxyinfo = new ProxyInfo();
                        String s1 = apnentry.getProxy();
                        String s2 = apnentry.getPort();
                        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
                            proxyinfo.host = apnentry.getProxy();
                            // The port must be decimal digits; otherwise parseInt throws out of
                            // this method.
                            proxyinfo.port = Integer.parseInt(apnentry.getPort());
                        } else {
                            proxyinfo = null;
                        }
                        break;
                    }
                } while (true);
            }
            //ProxyInfo 为 null 时，清除
            if (proxyinfo == null) {
                Log.i(MiscUtils.logTag, "***mobile,useProxy=false");
                HttpUtil.clearProxy();
            } else {
                Log.i(MiscUtils.logTag, "***mobile,useProxy=true");
                HttpUtil.setProxy(proxyinfo.host, proxyinfo.port);
            }
        }
        return flag;
    }
}
