package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * GET /tracker/api/sharks/?version=2&timestamp=T: the sharks and deletions of sharks.json that
 * changed after T (an empty T means all), with the newest change time as the next timestamp.
 * sharks.json: {"sharks": [{...feed fields..., "updated": seconds}],
 * "deletions": [{"kind": "sharks"|"pings"|"images", "id": "...", "time": seconds}]}.
 */
class SharkFeed extends ReplacementServer.Route {

    private final ReplacementServer server;

    SharkFeed(ReplacementServer server) {
        this.server = server;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        String text = server.read("sharks.json");
        if (text == null) {
            ReplacementServer.notFound(exchange);
            return;
        }
        String since = ReplacementServer.first(ReplacementServer.query(exchange), "timestamp");
        long after = since == null || since.isEmpty() ? 0 : Long.parseLong(since);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        long newest = after;

        JsonArray sharks = new JsonArray();
        for (JsonElement element : array(data, "sharks")) {
            JsonObject shark = element.getAsJsonObject().deepCopy();
            long updated = shark.has("updated") ? shark.remove("updated").getAsLong() : 0;
            newest = Math.max(newest, updated);
            if (updated > after) sharks.add(shark);
        }
        JsonObject deletions = new JsonObject();
        for (String kind : new String[] {"sharks", "pings", "images"}) deletions.add(kind, new JsonArray());
        for (JsonElement element : array(data, "deletions")) {
            JsonObject deletion = element.getAsJsonObject();
            long time = deletion.get("time").getAsLong();
            newest = Math.max(newest, time);
            if (time > after) deletions.getAsJsonArray(deletion.get("kind").getAsString()).add(deletion.get("id").getAsString());
        }

        JsonObject reply = new JsonObject();
        reply.addProperty("timestamp", newest);
        reply.add("sharks", sharks);
        reply.add("deletions", deletions);
        ReplacementServer.sendJson(exchange, reply.toString());
    }

    private static JsonArray array(JsonObject data, String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }
}
