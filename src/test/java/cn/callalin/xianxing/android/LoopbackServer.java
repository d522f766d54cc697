package cn.callalin.xianxing.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A server on the loopback that the app reaches as its HTTP proxy (the JVM's standard proxy
 * settings), so the hosts written in the code stay. It answers each path with a set body and
 * records the requests.
 */
public final class LoopbackServer implements AutoCloseable {
    public final List<URI> requests = new CopyOnWriteArrayList<URI>();
    private final Map<String, byte[]> answers = new ConcurrentHashMap<String, byte[]>();
    private final HttpServer server;

    public LoopbackServer() throws IOException, InterruptedException {
        // Background work left by earlier tests (a start-up update check) must not reach this server.
        long end = System.currentTimeMillis() + 15000;
        while (appThreadsAlive() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            byte[] body = answers.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Whether a thread of the app's own (an update check, a feedback being sent) still runs. */
    public static boolean appThreadsAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String type = thread.getClass().getName();
            if (thread.isAlive() && (type.startsWith("cn.callalin.") || type.startsWith("com.dramenia."))) {
                return true;
            }
        }
        return false;
    }

    public void answer(String path, String body) {
        answer(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void answer(String path, byte[] body) {
        answers.put(path, body);
    }

    /** The decoded value of a query parameter of request i. */
    public String param(int i, String name) {
        for (String pair : requests.get(i).getRawQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
