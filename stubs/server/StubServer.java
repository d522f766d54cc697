/*
 * Stub server: stands in for the app's update server (GET /update.ashx and the data package that
 * the release names) and its feedback server (GET /post.ashx?type=feedback). Own code, run by
 * ./start with `java stubs/server/StubServer.java STUB_DIR FEEDBACK_FILE`; it listens on a free
 * loopback port and prints that port as its first line. The app reaches it as an HTTP proxy, so
 * the hosts written in the code stay as they are.
 *
 * - /update.ashx answers with release.txt (the format that DataLoader.parseUpdateInfo documents)
 *   when the client's ver parameter is older than the release's version, else with an empty body.
 * - the release's download address serves a zip built from package/: desc.txt and the files
 *   that it names.
 * - /post.ashx?type=feedback appends each feedback (time, content, phone) to FEEDBACK_FILE and
 *   answers OK when content is present, else an error text.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    private final Path dir;
    private final Path feedbackFile;

    StubServer(Path dir, Path feedbackFile) {
        this.dir = dir;
        this.feedbackFile = feedbackFile;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Path.of(args[0]), Path.of(args[1]));
        List<String> release = Files.readAllLines(stub.dir.resolve("release.txt"), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update.ashx", exchange -> stub.update(exchange, release));
        server.createContext(URI.create(release.get(3)).getPath(), stub::dataPackage);
        server.createContext("/post.ashx", stub::feedback);
        server.start();
        System.out.println(server.getAddress().getPort());
        System.out.flush();
    }

    private void update(HttpExchange exchange, List<String> release) throws IOException {
        String clientVersion = query(exchange).getOrDefault("ver", "");
        boolean older = compareVersions(clientVersion, release.get(0)) < 0;
        log(exchange, older ? "newer release offered" : "client is up to date");
        respond(exchange, older ? String.join("\n", release) + "\n" : "");
    }

    /** Compares the first four numeric fields (major.minor.patch.build); a missing field is 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < 4; i++) {
            int diff = Integer.compare(field(x, i), field(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int field(String[] fields, int i) {
        try {
            return i < fields.length ? Integer.parseInt(fields[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void dataPackage(HttpExchange exchange) throws IOException {
        Path packageDir = dir.resolve("package");
        Properties desc = new Properties();
        try (InputStream in = Files.newInputStream(packageDir.resolve("desc.txt"))) {
            desc.load(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("desc.txt"));
            zip.write(Files.readAllBytes(packageDir.resolve("desc.txt")));
            for (String name : desc.stringPropertyNames()) {
                String file = desc.getProperty(name);
                zip.putNextEntry(new ZipEntry(file));
                zip.write(Files.readAllBytes(packageDir.resolve(file)));
            }
        }
        log(exchange, "data package, " + bytes.size() + " bytes");
        send(exchange, "application/zip", bytes.toByteArray());
    }

    private void feedback(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String content = params.getOrDefault("content", "").trim();
        if (!"feedback".equals(params.get("type")) || content.isEmpty()) {
            log(exchange, "feedback refused");
            respond(exchange, "ERROR: content is missing");
            return;
        }
        String line = LocalDateTime.now().withNano(0) + "\tcontent=" + content
                + "\tphone=" + params.getOrDefault("phone", "") + System.lineSeparator();
        Files.writeString(feedbackFile, line, StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        log(exchange, "feedback recorded");
        respond(exchange, "OK");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void log(HttpExchange exchange, String what) {
        System.err.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + what);
    }

    private static void respond(HttpExchange exchange, String body) throws IOException {
        send(exchange, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
