package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.SdkData.*;

/**
 * What the AR SDK's phone syncs and finds (replacement server). /phone/activeData: the auras to
 * track (of channels the user owns or follows, and super channels; near the given point or placed
 * nowhere), with their triggers and overlays, that the phone lacks or holds at another rev than
 * its a_/t_/o_ id=rev parameters say, at most limit auras a time; held ids the server lost are
 * deleted, those it no longer serves to this phone inactive. /match (a posted JPEG) recognises no
 * images: an aura matches when the bytes equal its world's training image or thumbnail.
 * /search/global: visible channels and auras whose name holds the text.
 */
class SdkContent extends SdkRoutes {

    SdkContent(SdkData sdk) {
        super(sdk, "/phone/activeData", "/match", "/search/global");
    }

    @Override
    void route(Call call, String path) throws IOException {
        switch (path) {
            case "/phone/activeData":
                activeData(call);
                break;
            case "/match":
                JsonArray auras = new JsonArray(), worlds = new JsonArray();
                Set<String> matched = new HashSet<>();
                for (JsonObject aura : sdk.auras.values()) {
                    JsonObject world = sdk.worlds.get(str(aura, "worldId"));
                    if (world != null && sdk.auraVisible(call.user, aura) && (Arrays.equals(call.body, bytes(world, "image"))
                            || Arrays.equals(call.body, bytes(world, "thumbnail")))) {
                        auras.add(sdk.auraView(aura, call.user, true));
                        if (matched.add(id(world))) worlds.add(sdk.worldView(world, call.flag("includeModelData", true), true));
                    }
                }
                call.json(obj("results", auras, "modelData", worlds));
                break;
            case "/search/global":
                search(call);
                break;
            default:
                ReplacementServer.notFound(call.exchange);
        }
    }

    private void activeData(Call call) throws IOException {
        JsonObject user = call.user;
        Map<String, String> heldAuras = held(call, "a_"), heldWorlds = held(call, "t_"), heldOverlays = held(call, "o_");
        Set<String> auraIds = new HashSet<>(), worldIds = new HashSet<>(), overlayIds = new HashSet<>(), sent = new HashSet<>();
        JsonArray auras = new JsonArray(), triggers = new JsonArray(), overlays = new JsonArray();
        Set<String> followed = sdk.subscribed(user);
        int limit = call.number("limit", 0);
        for (JsonObject aura : sdk.auras.values()) {
            JsonObject channel = sdk.channels.get(str(aura, "channelId"));
            JsonObject world = sdk.worlds.get(str(aura, "worldId"));
            if (channel == null || world == null || !near(call, world) || !(sdk.owns(user, channel) || followed.contains(id(channel))
                    || call.flag("includeSupers", true) && flag(channel, "super") && "public".equals(str(channel, "privacy")))) {
                continue;
            }
            auraIds.add(id(aura));
            boolean changed = changed(aura, heldAuras), send = changed && (limit <= 0 || auras.size() < limit);
            if (send) auras.add(sdk.auraView(aura, user, call.flag("includeThumbnails", false)));
            worldIds.add(id(world));
            if ((send || !changed) && changed(world, heldWorlds) && call.flag("includeWorlds", true) && sent.add(id(world))) {
                triggers.add(sdk.worldView(world, call.flag("includeModelData", true), call.flag("includeThumbnails", false)));
            }
            for (JsonElement link : aura.has("links") ? aura.getAsJsonArray("links") : new JsonArray()) {
                JsonObject overlay = sdk.overlays.get(str(link.getAsJsonObject(), "overlayId"));
                if (overlay == null) continue;
                overlayIds.add(id(overlay));
                if ((send || !changed) && changed(overlay, heldOverlays) && call.flag("includeOverlays", true) && sent.add(id(overlay))) {
                    overlays.add(sdk.overlayView(overlay, call.flag("includeThumbnails", false)));
                }
            }
        }
        JsonArray deleted = new JsonArray(), inactive = new JsonArray();
        gone(heldAuras.keySet(), sdk.auras, auraIds, deleted, inactive);
        gone(heldWorlds.keySet(), sdk.worlds, worldIds, deleted, inactive);
        gone(heldOverlays.keySet(), sdk.overlays, overlayIds, deleted, inactive);
        call.json(obj("auras", auras, "triggers", triggers, "overlays", overlays, "deleted", deleted, "inactive", inactive));
    }

    /** The id=rev pairs of the phone's parameters with that prefix. */
    private static Map<String, String> held(Call call, String prefix) {
        Map<String, String> held = new HashMap<>();
        call.params.forEach((name, revs) -> {
            if (name.startsWith(prefix)) held.put(name.substring(prefix.length()), revs.get(0));
        });
        return held;
    }

    private static boolean changed(JsonObject doc, Map<String, String> held) {
        return !doc.get("rev").getAsString().equals(held.get(id(doc)));
    }

    /** Whether a world is placed nowhere or within the call's distance (in degrees) of its point. */
    private static boolean near(Call call, JsonObject world) {
        Double latitude = call.decimal("latitude"), longitude = call.decimal("longitude"), distance = call.decimal("distance");
        return latitude == null || longitude == null || distance == null || !world.has("lat") || !world.has("long")
                || Math.hypot(world.get("lat").getAsDouble() - latitude, world.get("long").getAsDouble() - longitude) <= distance;
    }

    private static void gone(Set<String> held, Map<String, JsonObject> kept, Set<String> served, JsonArray deleted, JsonArray inactive) {
        for (String id : held) {
            if (!kept.containsKey(id)) deleted.add(id);
            else if (!served.contains(id)) inactive.add(id);
        }
    }

    private void search(Call call) throws IOException {
        String type = String.valueOf(call.param("type")), text = call.param("searchText");
        text = text == null ? "" : text.toLowerCase(Locale.ROOT);
        if (!type.equals("all") && !type.equals("aura") && !type.equals("channel")) {
            call.fail(400, "type is all, aura or channel");
            return;
        }
        boolean images = call.flag("includeImages", true);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject channel : type.equals("aura") ? List.<JsonObject>of() : sdk.channels.values()) {
            if (sdk.visible(call.user, channel) && holds(channel, text)) {
                rows.add(hit(call, "channel", channel, add(copy(channel, "id", "rev", "name"),
                        "username", sdk.username(str(channel, "ownerId")), "imageData", images ? channel.get("icon") : null)));
            }
        }
        for (JsonObject aura : type.equals("channel") ? List.<JsonObject>of() : sdk.auras.values()) {
            if (sdk.auraVisible(call.user, aura) && holds(aura, text)) {
                JsonObject view = sdk.auraView(aura, call.user, images);
                rows.add(hit(call, "aura", aura, add(copy(view, "id", "rev", "name", "channelId", "triggerId", "latitude", "longitude"),
                        "username", view.get("creatorUsername"), "imageData", view.get("thumbnail"))));
            }
        }
        call.json(results(page(call, rows)));
    }

    private static boolean holds(JsonObject doc, String text) {
        return String.valueOf(str(doc, "name")).toLowerCase(Locale.ROOT).contains(text);
    }

    private static JsonObject hit(Call call, String type, JsonObject doc, JsonObject view) {
        return add(row(call, doc, view), "type", type);
    }
}
