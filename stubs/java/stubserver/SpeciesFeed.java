package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * GET /tracker/api/species: each species of sharks.json with the icons its sharks carry,
 * {"<species>": {"mobile": {"blue": url, "red": url}}} (the first shark with icons names them).
 */
class SpeciesFeed extends ReplacementServer.Route {

    private final ReplacementServer server;

    SpeciesFeed(ReplacementServer server) {
        this.server = server;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        String text = server.read("sharks.json");
        if (text == null) {
            ReplacementServer.notFound(exchange);
            return;
        }
        JsonObject species = new JsonObject();
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        if (data.has("sharks")) {
            for (JsonElement element : data.getAsJsonArray("sharks")) {
                JsonObject shark = element.getAsJsonObject();
                if (shark.has("species") && shark.has("species_icons") && !species.has(shark.get("species").getAsString()))
                    species.add(shark.get("species").getAsString(), shark.get("species_icons"));
            }
        }
        ReplacementServer.sendJson(exchange, species.toString());
    }
}
