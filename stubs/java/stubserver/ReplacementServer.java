package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement server (stand-in for the app's back ends, which can't be had here): one JDK
 * HttpServer on 127.0.0.1 that answers by path and query, computing every answer from the files
 * of its data folder (stubs/data/ by default; tests give a folder of their own). The app's
 * http:// addresses reach it through Java's proxy settings (see {@link #useAsHttpProxy()}), so a
 * request arrives with its original host in the request line and is routed by its path alone.
 */
public class ReplacementServer {

    private final HttpServer server;
    private final Path data;

    private ReplacementServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/tracker/api/sharks/", new SharkFeed(this));
        server.createContext("/tracker/phpThumb/phpThumb.php", new PhpThumb(this));
        server.createContext("/v1/users/", new MediaFeed(this));
        server.createContext("/feeds/api/", new PlaylistFeeds(this));
        server.createContext("/tracker/api/registerDevice", new RegisterDevice(this));
        server.createContext("/tracker/api/species", new SpeciesFeed(this));
        SdkData sdk = new SdkData(read("sdk.json"));
        new SdkUsers(sdk).register(server);
        new SdkChannels(sdk).register(server);
        new SdkAuras(sdk).register(server);
        new SdkOverlays(sdk).register(server);
        new SdkContent(sdk).register(server);
        new SdkChannelPrivacy(sdk).register(server);
    }

    /** Starts a server on a free port of 127.0.0.1, answering from the given data folder. */
    public static ReplacementServer start(Path data) throws IOException {
        ReplacementServer replacement = new ReplacementServer(data);
        replacement.server.start();
        return replacement;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends every http:// request of this JVM through this server. */
    public ReplacementServer useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    /** Points the app's https:// addresses at this server (the app's bralario.https.base setting). */
    public ReplacementServer useForHttps() {
        System.setProperty("bralario.https.base", "http://127.0.0.1:" + port());
        return this;
    }

    public void stop() {
        System.clearProperty("bralario.https.base");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** A file of the data folder, read anew on each request so that tests can change it. */
    String read(String name) throws IOException {
        Path file = data.resolve(name);
        return Files.exists(file) ? Files.readString(file, StandardCharsets.UTF_8) : null;
    }

    Path dataFolder() {
        return data;
    }

    /** The query parameters of a request, each name with all of its values. */
    static Map<String, List<String>> query(HttpExchange exchange) {
        return parseForm(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Runs a route and answers 500 with the failure's message if it throws. */
    abstract static class Route implements HttpHandler {
        @Override
        public final void handle(HttpExchange exchange) throws IOException {
            try {
                answer(exchange);
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        }

        abstract void answer(HttpExchange exchange) throws IOException;
    }

    /** Runs the server on stubs/data (or the folder given) until the process ends. */
    public static void main(String[] args) throws IOException {
        ReplacementServer replacement = start(Path.of(args.length > 0 ? args[0] : "stubs/data"));
        System.out.println("replacement server on 127.0.0.1:" + replacement.port());
    }
}
