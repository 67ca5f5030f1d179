package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * GET /tracker/api/species: each species of species.json with its map icons, as
 * {"<species>": {"mobile": {"blue": url, "red": url}}}.
 * species.json: [{"name", "blue", "red"}].
 */
class Species extends ReplacementServer.Route {

    private final ReplacementServer server;

    Species(ReplacementServer server) {
        this.server = server;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        String text = server.read("species.json");
        if (text == null) {
            ReplacementServer.notFound(exchange);
            return;
        }
        JsonObject reply = new JsonObject();
        for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject species = element.getAsJsonObject();
            JsonObject mobile = new JsonObject();
            mobile.add("blue", species.get("blue"));
            mobile.add("red", species.get("red"));
            JsonObject icons = new JsonObject();
            icons.add("mobile", mobile);
            reply.add(species.get("name").getAsString(), icons);
        }
        ReplacementServer.sendJson(exchange, reply.toString());
    }
}
