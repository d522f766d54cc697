package cn.callalin.xianxing.android.util;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * HTTP helpers. A proxy set by ProxyConfigurator (from the current APN) is used by every request
 * and client; with none set, the JVM's standard proxy settings apply.
 */
public final class HttpUtil {
    private static final int TIMEOUT_MILLIS = 20000;

    private static volatile String proxyHost;
    private static volatile int proxyPort;

    private HttpUtil() {
    }

    public static void setProxy(String host, int port) {
        proxyPort = port;
        proxyHost = host;
    }

    public static void clearProxy() {
        proxyHost = null;
    }

    /**
     * Returns the body of an HTTP GET of url as UTF-8 text. Throws IOException when the request
     * fails or the answer is not 200.
     */
    public static String getContent(String url) throws IOException {
        String host = proxyHost;
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) (host == null ? target.openConnection()
                : target.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, proxyPort))));
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream is = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } finally {
                MiscUtils.closeQuietly(is);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The caller executes its requests and then shuts the client down through
     * getConnectionManager().shutdown().
     */
    public static HttpClient createClient() {
        HttpClientBuilder builder = HttpClientBuilder.create().useSystemProperties();
        String host = proxyHost;
        if (host != null) {
            builder.setProxy(new HttpHost(host, proxyPort));
        }
        return builder.build();
    }
}
