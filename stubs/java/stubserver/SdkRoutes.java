package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A family of the AR SDK back end's routes (replacement server, standing in for that back end).
 * A request is read into a {@link Call}: parameters from the query and a form or multipart body,
 * uploads, raw body, and the user of its session cookie. Routes run one at a time on the data.
 */
abstract class SdkRoutes extends ReplacementServer.Route {

    final SdkData sdk;
    private final String[] prefixes;

    SdkRoutes(SdkData sdk, String... prefixes) {
        this.sdk = sdk;
        this.prefixes = prefixes;
    }

    void register(HttpServer server) {
        for (String prefix : prefixes) server.createContext(prefix, this);
    }

    @Override
    final void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (sdk) {
            try {
                route(new Call(exchange, sdk), path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            } catch (IllegalArgumentException | JsonParseException e) {
                ReplacementServer.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** Answers the call, or 404 for a path the family doesn't have. */
    abstract void route(Call call, String path) throws IOException;

    /** The page of the list that the call's skip and limit ask for. */
    static <T> List<T> page(Call call, List<T> all) {
        int skip = Math.min(all.size(), Math.max(0, call.number("skip", 0)));
        int limit = call.number("limit", 0);
        return all.subList(skip, limit <= 0 ? all.size() : Math.min(all.size(), skip + limit));
    }

    static JsonObject results(List<? extends JsonElement> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return SdkData.obj("results", array);
    }

    /** A list row: id and rev, with the document when the call includes docs. */
    static JsonObject row(Call call, JsonObject doc, JsonObject view) {
        JsonObject row = SdkData.copy(doc, "id", "rev");
        if (call.flag("includeDocs", true)) row.add("doc", view);
        return row;
    }

    static final class Call {
        final HttpExchange exchange;
        final Map<String, List<String>> params;
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileTypes = new HashMap<>();
        final byte[] body;
        final String token;
        final JsonObject user;

        Call(HttpExchange exchange, SdkData sdk) throws IOException {
            this.exchange = exchange;
            params = ReplacementServer.query(exchange);
            body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                ReplacementServer.parseForm(new String(body, StandardCharsets.UTF_8))
                        .forEach((name, values) -> params.computeIfAbsent(name, k -> new ArrayList<>()).addAll(values));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
            Matcher cookie = Pattern.compile("(?:^|;)\\s*session=([^;]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            token = cookie.find() ? cookie.group(1).trim() : null;
            user = sdk.session(token);
        }

        /** Splits a multipart body: parts with a filename are uploads, the others fields. */
        private void multipart(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
                int start = at + delimiter.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delimiter, start);
                if (headEnd < 0 || next < 0) return;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attribute(head, "[; ]name"), filename = attribute(head, "filename");
                if (filename == null) {
                    params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                } else {
                    files.put(name, content);
                    Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    fileTypes.put(name, type.find() ? type.group(1).trim() : "application/octet-stream");
                }
                at = next;
            }
        }

        private static String attribute(String head, String name) {
            Matcher value = Pattern.compile(name + "=\"([^\"]*)\"").matcher(head);
            return value.find() ? value.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            for (int i = from; i <= data.length - part.length; i++) {
                int j = 0;
                while (j < part.length && data[i + j] == part[j]) j++;
                if (j == part.length) return i;
            }
            return -1;
        }

        String param(String name) {
            return ReplacementServer.first(params, name);
        }

        List<String> all(String name) {
            return params.getOrDefault(name, List.of());
        }

        int number(String name, int otherwise) {
            String value = param(name);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        }

        Double decimal(String name) {
            String value = param(name);
            return value == null || value.isEmpty() ? null : Double.valueOf(value);
        }

        boolean flag(String name, boolean otherwise) {
            String value = param(name);
            return value == null ? otherwise : Boolean.parseBoolean(value);
        }

        /** The session's user; answers 401 and gives null when there is none. */
        JsonObject needUser() throws IOException {
            if (user == null) fail(401, "no valid session");
            return user;
        }

        /** http://host of the request, for the addresses that answers carry. */
        String base() {
            return "http://" + exchange.getRequestHeaders().getFirst("Host");
        }

        void json(JsonElement answer) throws IOException {
            ReplacementServer.sendJson(exchange, answer.toString());
        }

        void bytes(byte[] data, String type) throws IOException {
            if (data == null) {
                fail(404, "no data");
            } else {
                String magic = new String(data, 0, Math.min(4, data.length), StandardCharsets.ISO_8859_1);
                ReplacementServer.send(exchange, 200, type != null ? type : magic.startsWith("\u00FF\u00D8") ? "image/jpeg"
                        : magic.equals("\u0089PNG") ? "image/png" : "application/octet-stream", data);
            }
        }

        void fail(int status, String why) throws IOException {
            ReplacementServer.send(exchange, status, "text/plain", why.getBytes(StandardCharsets.UTF_8));
        }
    }
}
