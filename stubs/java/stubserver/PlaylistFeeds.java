package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video playlist feeds, as feed.entry[] computed from youtube.json:
 * GET /feeds/api/users/{user}/playlists (each playlist, its duration the sum of its videos'),
 * GET /feeds/api/playlists/{id} (its videos) and GET /feeds/api/users/{user}/uploads
 * (every video, most viewed first with orderby=viewCount, from start-index, max-results of them).
 * youtube.json: {"playlists": [{"id", "title", "videos": [video ids]}],
 * "videos": [{"id", "title", "uploaded" (yyyy-MM-ddTHH:mm:ss), "seconds", "views"}]}.
 */
class PlaylistFeeds extends ReplacementServer.Route {

    private final ReplacementServer server;

    PlaylistFeeds(ReplacementServer server) {
        this.server = server;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        String text = server.read("youtube.json");
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (text == null || path.length < 5) {
            ReplacementServer.notFound(exchange);
            return;
        }
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        Map<String, JsonObject> videos = new LinkedHashMap<>();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            videos.put(video.getAsJsonObject().get("id").getAsString(), video.getAsJsonObject());
        }
        JsonArray entries = new JsonArray();
        // Every video of the playlist comes back in one answer, because start-index and
        // max-results are ignored on this feed. The YouTube Data API's feeds honour both and
        // return 25 entries unless max-results asks for another number.
        if ("playlists".equals(path[3])) {
            for (JsonElement playlist : data.getAsJsonArray("playlists")) {
                if (playlist.getAsJsonObject().get("id").getAsString().equals(path[4])) {
                    for (JsonElement id : playlist.getAsJsonObject().getAsJsonArray("videos")) {
                        entries.add(video(videos.get(id.getAsString())));
                    }
                }
            }
        } else if (path.length > 5 && "playlists".equals(path[5])) {
            // Every playlist of youtube.json is listed whatever user the path names, and
            // start-index and max-results are ignored here too, unlike the YouTube feed, which
            // pages its entries.
            for (JsonElement element : data.getAsJsonArray("playlists")) {
                entries.add(playlist(element.getAsJsonObject(), videos));
            }
        } else if (path.length > 5 && "uploads".equals(path[5])) {
            Map<String, List<String>> query = ReplacementServer.query(exchange);
            List<JsonObject> all = new ArrayList<>(videos.values());
            if ("viewCount".equals(ReplacementServer.first(query, "orderby"))) {
                all.sort((a, b) -> Long.compare(b.get("views").getAsLong(), a.get("views").getAsLong()));
            }
            String start = ReplacementServer.first(query, "start-index");
            String max = ReplacementServer.first(query, "max-results");
            int from = Math.min(all.size(), start == null ? 0 : Integer.parseInt(start) - 1);
            int to = Math.min(all.size(), from + (max == null ? 25 : Integer.parseInt(max)));
            for (JsonObject video : all.subList(from, to)) entries.add(video(video));
        } else {
            ReplacementServer.notFound(exchange);
            return;
        }
        JsonObject feed = new JsonObject();
        feed.add("entry", entries);
        JsonObject reply = new JsonObject();
        reply.add("feed", feed);
        ReplacementServer.sendJson(exchange, reply.toString());
    }

    private static JsonObject playlist(JsonObject playlist, Map<String, JsonObject> videos) {
        String id = playlist.get("id").getAsString();
        long seconds = 0;
        String updated = "";
        for (JsonElement video : playlist.getAsJsonArray("videos")) {
            JsonObject known = videos.get(video.getAsString());
            seconds += known.get("seconds").getAsLong();
            String uploaded = known.get("uploaded").getAsString();
            if (uploaded.compareTo(updated) > 0) updated = uploaded;
        }
        JsonObject entry = entry(id, playlist.get("title").getAsString(), updated,
                "http://www.youtube.com/playlist?list=" + id);
        entry.add("yt$playlistId", value(id));
        JsonObject group = new JsonObject();
        group.add("yt$duration", duration(seconds));
        entry.add("media$group", group);
        return entry;
    }

    private static JsonObject video(JsonObject video) {
        String id = video.get("id").getAsString();
        String uploaded = video.get("uploaded").getAsString();
        JsonObject entry = entry(id, video.get("title").getAsString(), uploaded,
                "http://www.youtube.com/watch?v=" + id);
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", "http://i.ytimg.com/vi/" + id + "/hqdefault.jpg");
        thumbnail.addProperty("height", "360");
        thumbnail.addProperty("width", "480");
        thumbnail.addProperty("yt$name", "hqdefault");
        JsonArray thumbnails = new JsonArray();
        thumbnails.add(thumbnail);
        JsonObject group = new JsonObject();
        group.add("media$thumbnail", thumbnails);
        group.add("yt$duration", duration(video.get("seconds").getAsLong()));
        group.add("yt$uploaded", value(uploaded));
        group.add("yt$videoid", value(id));
        entry.add("media$group", group);
        return entry;
    }

    private static JsonObject entry(String id, String title, String time, String link) {
        JsonObject entry = new JsonObject();
        entry.add("id", value(id));
        entry.add("published", value(time));
        entry.add("updated", value(time));
        entry.add("title", value(title));
        JsonObject href = new JsonObject();
        href.addProperty("href", link);
        JsonArray links = new JsonArray();
        links.add(href);
        entry.add("link", links);
        return entry;
    }

    private static JsonObject duration(long seconds) {
        JsonObject duration = new JsonObject();
        duration.addProperty("seconds", String.valueOf(seconds));
        return duration;
    }

    private static JsonObject value(String text) {
        JsonObject value = new JsonObject();
        value.addProperty("$t", text);
        return value;
    }
}
