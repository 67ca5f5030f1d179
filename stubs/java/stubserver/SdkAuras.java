/*
 * Auras, worlds and screenshots live in the one SdkData that ReplacementServer shares with
 * SdkChannels, so a channel removed there also takes its auras out of what these routes see.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.SdkData.*;

/**
 * The AR SDK back end's auras, worlds and screenshots (replacement server): /aura/add (into the
 * given channel, or the user's default channel of the given privacy), remove, move, get,
 * byChannel, byOverlay, like (once per user), getRating, getFailed (the user's auras whose world can't be
 * tracked); /happenings/nearby (visible auras in the box around a point, nearest first);
 * /world/add (multipart image, from which come its thumbnail, signature and training result),
 * getThumbnail, getTrainingImage; /phone/addScreenshot (multipart) and /phone/screenshot.
 */
class SdkAuras extends SdkRoutes {

    private static final Pattern POINT = Pattern.compile("\\(([^,()]+),([^,()]+),([^,()]+)\\)");

    SdkAuras(SdkData sdk) {
        super(sdk, "/aura/", "/happenings/", "/world/", "/phone/addScreenshot", "/phone/screenshot");
    }

    @Override
    void route(Call call, String path) throws IOException {
        JsonObject user = call.user;
        JsonObject aura = sdk.auras.get(String.valueOf(call.param(path.equals("/aura/remove") ? "linkId" : "id")));
        JsonObject world = sdk.worlds.get(String.valueOf(call.param(path.endsWith("TrainingImage") ? "worldId" : "id")));
        switch (path) {
            case "/aura/add":
                addAura(call);
                break;
            case "/aura/remove":
            case "/aura/move":
                boolean move = path.equals("/aura/move");
                if (call.needUser() == null) break;
                String to = call.param("to");
                JsonObject target = !move ? null : "public".equals(to) || "private".equals(to) ? sdk.defaultChannel(user, to)
                        : sdk.channels.get(String.valueOf(to));
                // Checks run in the order 404, 403, 409, so a stale rev is reported only to the
                // owner of an existing aura; remove compares linkRev and move compares rev.
                if (aura == null || move && target == null) call.fail(404, "no such aura or channel");
                else if (!sdk.owns(user, aura) || move && !sdk.owns(user, target)) call.fail(403, "not the owner");
                else if (!str(aura, "rev").equals(call.param(move ? "rev" : "linkRev"))) call.fail(409, "stale rev");
                else if (move) call.json(copy(sdk.save(sdk.auras, add(aura, "channelId", target.get("id"))), "id", "rev"));
                else call.json(obj("ok", true, "id", sdk.auras.remove(id(aura)).get("id")));
                break;
            case "/aura/get":
                if (aura == null || !sdk.auraVisible(user, aura)) call.fail(404, "no such aura");
                else call.json(sdk.auraView(aura, user, call.flag("includeImages", true)));
                break;
            case "/aura/byChannel":
            case "/aura/byOverlay":
                String channelId = call.param("channelId");
                List<JsonElement> rows = new ArrayList<>();
                for (JsonObject found : sdk.auras.values()) {
                    if (channelId != null ? channelId.equals(str(found, "channelId")) && sdk.auraVisible(user, found)
                            : sdk.uses(found, call.param("overlayId"))) {
                        rows.add(call.flag("includeDocs", true) ? sdk.auraView(found, user, call.flag("includeImages", true)) : copy(found, "id", "rev"));
                    }
                }
                call.json(results(page(call, rows)));
                break;
            case "/aura/like":
                if (call.needUser() == null) break;
                if (aura != null) sdk.like(aura, user);
                // fall through: the answer is the new rating
            case "/aura/getRating":
                if (aura == null) call.fail(404, "no such aura");
                else call.json(sdk.rating(aura, user));
                break;
            case "/aura/getFailed":
                if (call.needUser() == null) break;
                JsonArray failed = new JsonArray();
                for (JsonObject owned : sdk.auras.values()) {
                    JsonObject on = sdk.worlds.get(str(owned, "worldId"));
                    if (sdk.owns(user, owned) && on != null && flag(on, "failed")) {
                        failed.add(obj("_id", owned.get("id"), "name", owned.get("name"), "world", obj("_id", on.get("id"))));
                    }
                }
                call.json(failed);
                break;
            case "/happenings/nearby":
                nearby(call);
                break;
            case "/world/add":
                byte[] image = call.files.get("image");
                if (call.needUser() == null) break;
                if (image == null || image.length == 0) {
                    call.fail(400, "no image");
                    break;
                }
                Double latitude = call.decimal("latitude"), longitude = call.decimal("longitude");
                // A place is kept only as a pair: if either latitude or longitude is missing, both
                // are stored as null. Only a world that comes back with a thumbnail is saved;
                // otherwise ok is false and id null.
                JsonObject made = sdk.trained(obj("name", call.param("name"), "lat", longitude == null ? null : latitude,
                        "long", latitude == null ? null : longitude, "ownerId", user.get("id"), "image", b64(image), "mask", b64(call.files.get("mask"))));
                boolean ok = made.has("thumbnail");
                call.json(obj("ok", ok, "id", ok ? sdk.save(sdk.worlds, made).get("id") : null));
                break;
            case "/world/getThumbnail":
            case "/world/getTrainingImage":
                call.bytes(world == null ? null : bytes(world, path.endsWith("Thumbnail") ? "thumbnail" : "image"), null);
                break;
            case "/phone/addScreenshot":
                if (call.files.get("data") == null) {
                    call.fail(400, "no screenshot");
                    break;
                }
                JsonArray events = new JsonArray();
                call.all("triggerEventId").forEach(events::add);
                JsonObject shot = sdk.save(sdk.screenshots, obj("triggerEventIds", events, "description", call.param("description"),
                        "auraId", call.param("auraId"), "destination", call.param("destination"), "latitude", call.param("latitude"), "longitude", call.param("longitude"),
                        "userId", user == null ? null : user.get("id"), "image", b64(call.files.get("data"))));
                call.json(add(copy(shot, "id", "rev"), "url", call.base() + "/phone/screenshot?id=" + id(shot)));
                break;
            case "/phone/screenshot":
                JsonObject taken = sdk.screenshots.get(String.valueOf(call.param("id")));
                call.bytes(taken == null ? null : bytes(taken, "image"), null);
                break;
            default:
                ReplacementServer.notFound(call.exchange);
        }
    }

    private void addAura(Call call) throws IOException {
        JsonObject user = call.needUser();
        if (user == null) return;
        JsonObject overlay = sdk.overlays.get(String.valueOf(call.param("augId")));
        JsonObject world = sdk.worlds.get(String.valueOf(call.param("worldId")));
        String channelId = call.param("channelId");
        JsonObject channel = overlay == null || world == null ? null : channelId != null ? sdk.channels.get(channelId)
                : sdk.defaultChannel(user, "private".equals(call.param("privacy")) ? "private" : "public");
        JsonArray points = new JsonArray();
        // Input such as (1,2,3)(4,5,6)(7,8,9) gives three points; a part that is not a number
        // throws and answers 500, and any count but three answers 400.
        Matcher point = POINT.matcher(String.valueOf(call.param("anchorPoints")));
        while (point.find()) {
            points.add(obj("x", Double.valueOf(point.group(1).trim()), "y", Double.valueOf(point.group(2).trim()), "z", Double.valueOf(point.group(3).trim())));
        }
        if (channel == null) {
            call.fail(404, "no such overlay, world or channel");
        } else if (!sdk.owns(user, channel)) {
            call.fail(403, "not the channel's owner");
        } else if (points.size() != 3) {
            call.fail(400, "anchorPoints must be three (x,y,z)");
        } else {
            JsonObject aura = sdk.save(sdk.auras, obj("name", call.param("name"), "worldId", world.get("id"),
                    "channelId", channel.get("id"), "ownerId", user.get("id"), "ratingPrompt", false));
            JsonArray links = new JsonArray();
            links.add(obj("id", aura.get("id"), "layer", 0, "overlayId", overlay.get("id"), "anchorPoints", points, "actions", new JsonArray()));
            aura.add("links", links);
            call.json(obj("_id", aura.get("id"), "_rev", aura.get("rev"), "auraId", aura.get("id"), "channelId", channel.get("id")));
        }
    }

    private void nearby(Call call) throws IOException {
        // A missing latitude, longitude or distance throws on unboxing, and Route answers 500. The
        // box is distance degrees of latitude by latLongRatio (else distance) of longitude;
        // distance 0.1 around latitude 10 takes 9.9 to 10.1.
        double latitude = call.decimal("latitude"), longitude = call.decimal("longitude"), distance = call.decimal("distance");
        double across = call.decimal("latLongRatio") != null ? call.decimal("latLongRatio") : distance;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject aura : sdk.auras.values()) {
            JsonObject view = sdk.auraView(aura, call.user, call.flag("includeImages", true));
            if (sdk.auraVisible(call.user, aura) && view.has("latitude") && Math.abs(view.get("latitude").getAsDouble() - latitude) <= distance
                    && Math.abs(view.get("longitude").getAsDouble() - longitude) <= across) {
                found.add(view);
            }
        }
        found.sort(Comparator.comparingDouble(view -> Math.hypot(view.get("latitude").getAsDouble() - latitude,
                view.get("longitude").getAsDouble() - longitude)));
        call.json(results(page(call, found)));
    }
}
