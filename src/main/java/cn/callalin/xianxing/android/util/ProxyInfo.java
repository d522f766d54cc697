/*
 * Carries a proxy host and port from ProxyConfigurator to HttpUtil.setProxy.
 */
package cn.callalin.xianxing.android.util;

/**
 * 存放当前代理信息的思路是这样，如果需要代理，则存放代理信息，否则不存，判断是否要代理的标志是判断这两个字段是否为 null。
 */
public final class ProxyInfo {
    String host;
    int port;
}
