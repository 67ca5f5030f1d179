/*
 * devices.txt is rewritten whole under the server's lock, so concurrent registrations keep each
 * other's ids; an id is checked only for being non-empty.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * POST /tracker/api/registerDevice with the form body regId=ID: records the device's push
 * registration id in devices.txt of the data folder (one id a line, each once); 400 without one.
 */
class RegisterDevice extends ReplacementServer.Route {

    private final ReplacementServer server;

    RegisterDevice(ReplacementServer server) {
        this.server = server;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String regId = ReplacementServer.first(ReplacementServer.parseForm(body), "regId");
        if (!"POST".equals(exchange.getRequestMethod()) || regId == null || regId.isEmpty()) {
            ReplacementServer.send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        synchronized (server) {
            String known = server.read("devices.txt");
            Set<String> devices = new LinkedHashSet<>();
            if (known != null) devices.addAll(known.lines().toList());
            devices.add(regId);
            Files.writeString(server.dataFolder().resolve("devices.txt"), String.join("\n", devices) + "\n");
        }
        ReplacementServer.send(exchange, 200, "text/plain", new byte[0]);
    }
}
