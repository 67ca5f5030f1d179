/*
 * Channels and subscriptions live in the SdkData shared with SdkAuras; removing a channel here
 * also drops its auras from the map SdkAuras reads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import static stubserver.SdkData.*;

/**
 * The AR SDK back end's channels (replacement server), under /channels/: add (multipart, with an
 * icon), remove (with its auras), get, getThumbnail, shareLink (a rentatix:// link whose URL-safe base64
 * payload asks to subscribe to the channel, as the SDK's start reads it), subscriptions (changes the user's
 * subscribed set), like (once per user), getRating, and the paged lists listSuper (nearest first when a
 * place is given), listRecommended (public ones the user neither owns nor follows, most liked
 * first), listOwned and listSubscribed.
 */
class SdkChannels extends SdkRoutes {

    SdkChannels(SdkData sdk) {
        super(sdk, "/channels/");
    }

    @Override
    void route(Call call, String path) throws IOException {
        JsonObject user = call.user;
        // remove and like take channelId, every other path takes id; a missing parameter is looked
        // up as the string "null".
        JsonObject channel = sdk.channels.get(String.valueOf(call.param(path.matches(".*/(remove|like)") ? "channelId" : "id")));
        switch (path) {
            case "/channels/add":
                String name = call.param("caption");
                if (call.needUser() == null) break;
                if (name == null || name.isEmpty()) call.fail(400, "no caption");
                else call.json(copy(sdk.save(sdk.channels, obj("name", name, "description", Objects.toString(call.param("description"), ""),
                        "privacy", "private".equals(call.param("privacy")) ? "private" : "public", "ownerId", id(user),
                        "isDefault", false, "icon", b64(call.files.get("image")))), "id", "rev"));
                break;
            case "/channels/remove":
                if (call.needUser() == null) break;
                if (channel == null) call.fail(404, "no such channel");
                else if (!sdk.owns(user, channel)) call.fail(403, "not the owner");
                else if (!str(channel, "rev").equals(call.param("channelRev"))) call.fail(409, "stale rev");
                else {
                    sdk.channels.remove(id(channel));
                    sdk.auras.values().removeIf(aura -> id(channel).equals(str(aura, "channelId")));
                    call.json(obj("ok", true));
                }
                break;
            case "/channels/get":
                if (channel == null) call.fail(404, "no such channel");
                else call.json(sdk.channelView(channel));
                break;
            case "/channels/getThumbnail":
                // a channel without an icon answers no bytes
                call.bytes(channel == null ? null : channel.has("icon") ? bytes(channel, "icon") : new byte[0], null);
                break;
            case "/channels/shareLink":
                if (channel == null) call.fail(404, "no such channel");
                else call.json(obj("shareLink", "rentatix://" + Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(("action=subscribe&channelid=" + id(channel)).getBytes(StandardCharsets.UTF_8))));
                break;
            case "/channels/subscriptions":
                if (call.needUser() == null) break;
                Set<String> subscribed = sdk.subscribed(user);
                // An addId is added only if the channel exists, but a removeId is removed without
                // any check; the result replaces the user's subscribed array.
                for (String id : call.all("addId")) if (sdk.channels.containsKey(id)) subscribed.add(id);
                call.all("removeId").forEach(subscribed::remove);
                JsonArray ids = new JsonArray();
                subscribed.forEach(ids::add);
                user.add("subscribed", ids);
                call.json(obj("ok", true, "subscribed", ids));
                break;
            case "/channels/like":
                if (call.needUser() == null) break;
                if (channel != null) sdk.like(channel, user);
                // fall through: the answer is the new rating
            case "/channels/getRating":
                if (channel == null) call.fail(404, "no such channel");
                else call.json(sdk.rating(channel, user));
                break;
            case "/channels/listSuper":
            case "/channels/listRecommended":
            case "/channels/listOwned":
            case "/channels/listSubscribed":
                list(call, path.substring("/channels/list".length()));
                break;
            default:
                ReplacementServer.notFound(call.exchange);
        }
    }

    private void list(Call call, String kind) throws IOException {
        JsonObject user = call.user;
        if ((kind.equals("Owned") || kind.equals("Subscribed")) && call.needUser() == null) return;
        Set<String> subscribed = sdk.subscribed(user);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject channel : sdk.channels.values()) {
            boolean open = "public".equals(str(channel, "privacy")), owned = sdk.owns(user, channel);
            if (kind.equals("Super") ? open && flag(channel, "super") : kind.equals("Owned") ? owned
                    : kind.equals("Subscribed") ? subscribed.contains(id(channel)) : open && !owned && !subscribed.contains(id(channel))) {
                found.add(channel);
            }
        }
        Double latitude = call.decimal("latitude"), longitude = call.decimal("longitude");
        if (kind.equals("Super") && latitude != null && longitude != null) {
            found.sort(Comparator.comparingDouble(channel -> nearest(channel, latitude, longitude)));
        } else if (kind.equals("Recommended")) {
            // Recommended sorts by negated score, so a score of 5 comes before 2; List.sort is
            // stable, so ties keep the map's order.
            found.sort(Comparator.comparingInt(channel -> -sdk.rating(channel, null).get("score").getAsInt()));
        }
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject channel : page(call, found)) rows.add(row(call, channel, sdk.channelView(channel)));
        call.json(results(rows));
    }

    /** How far, in degrees, the channel's nearest placed aura is from the point. */
    private double nearest(JsonObject channel, double latitude, double longitude) {
        // A channel with no placed aura keeps Double.MAX_VALUE, so it sorts after every channel
        // that has one.
        double nearest = Double.MAX_VALUE;
        for (JsonObject aura : sdk.auras.values()) {
            JsonObject view = sdk.auraView(aura, null, false);
            if (id(channel).equals(str(aura, "channelId")) && view.has("latitude")) {
                nearest = Math.min(nearest, Math.hypot(view.get("latitude").getAsDouble() - latitude, view.get("longitude").getAsDouble() - longitude));
            }
        }
        return nearest;
    }
}
