/*
 * Mounted under /v1/users/, so any path below it lands here; the user segment and access_token are
 * never read, so every caller gets the same media.json feed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * GET /v1/users/{user}/media/recent/?access_token=...&page=N: the image feed of media.json, newest
 * first, perPage items a page; pagination.next_url (the same address with page=N+1) while items
 * are left. media.json: {"perPage": n, "media": [{"url", "time" (seconds), "text", "link"}]}.
 */
class MediaFeed extends ReplacementServer.Route {

    private final ReplacementServer server;

    MediaFeed(ReplacementServer server) {
        this.server = server;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        String text = server.read("media.json");
        if (text == null) {
            ReplacementServer.notFound(exchange);
            return;
        }
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        List<JsonObject> media = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("media")) media.add(item.getAsJsonObject());
        media.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        int perPage = data.has("perPage") ? data.get("perPage").getAsInt() : 20;
        String page = ReplacementServer.first(ReplacementServer.query(exchange), "page");
        // With page=3 and perPage 20, items 40 to 59 are sent; a page past the end gives an empty
        // data array and no next_url.
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * perPage;
        int to = Math.min(media.size(), from + perPage);

        JsonArray items = new JsonArray();
        for (JsonObject item : media.subList(Math.min(from, to), to)) {
            JsonObject resolution = new JsonObject();
            resolution.addProperty("url", item.get("url").getAsString());
            JsonObject images = new JsonObject();
            images.add("standard_resolution", resolution);
            JsonObject caption = new JsonObject();
            caption.addProperty("created_time", item.get("time").getAsString());
            caption.addProperty("text", item.get("text").getAsString());
            JsonObject entry = new JsonObject();
            entry.add("images", images);
            entry.add("caption", caption);
            entry.add("link", item.get("link"));
            items.add(entry);
        }
        JsonObject pagination = new JsonObject();
        if (to < media.size()) {
            String query = exchange.getRequestURI().getRawQuery();
            query = query == null ? "" : query.replaceAll("&?page=\\d+", "");
            pagination.addProperty("next_url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + exchange.getRequestURI().getRawPath() + "?" + query + (query.isEmpty() ? "" : "&")
                    + "page=" + (from / perPage + 2));
        }
        JsonObject reply = new JsonObject();
        reply.add("pagination", pagination);
        reply.add("data", items);
        ReplacementServer.sendJson(exchange, reply.toString());
    }
}
