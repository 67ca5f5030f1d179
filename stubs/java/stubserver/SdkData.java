package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What the AR SDK's back end holds (part of the replacement server, which stands in for it), in
 * memory, seeded from stubs/data/sdk.json when it exists: {"helpUrl", "users": [{id, username,
 * password, email, subscribed: [channelId]}], "channels": [{id, name, description, privacy,
 * ownerId, isDefault, super, icon, likedBy: [userId]}], "worlds": [{id, name, lat, long, heading,
 * ownerId, image}], "overlays": [{id, name, augType, ownerId, library, data, dataType}], "auras":
 * [{id, name, worldId, channelId, ownerId, ratingPrompt, likedBy, links: [{id, layer, overlayId,
 * anchorPoints, actions}]}]}, images and data in base64. Missing ids, revs and times are made.
 */
class SdkData {

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final Map<String, JsonObject> worlds = new LinkedHashMap<>();
    final Map<String, JsonObject> overlays = new LinkedHashMap<>();
    final Map<String, JsonObject> auras = new LinkedHashMap<>();
    final Map<String, JsonObject> screenshots = new LinkedHashMap<>();
    final Map<String, JsonObject> usageEvents = new LinkedHashMap<>();
    final Map<String, JsonObject> errorEvents = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    String helpUrl;

    SdkData(String seed) {
        if (seed == null) return;
        JsonObject data = JsonParser.parseString(seed).getAsJsonObject();
        helpUrl = str(data, "helpUrl");
        load(data, "users", users);
        load(data, "channels", channels);
        load(data, "overlays", overlays);
        load(data, "auras", auras);
        load(data, "worlds", worlds);
        worlds.values().forEach(this::trained);
        overlays.values().forEach(this::illustrated);
    }

    private void load(JsonObject data, String name, Map<String, JsonObject> into) {
        if (data.has(name)) for (JsonElement doc : data.getAsJsonArray(name)) put(into, doc.getAsJsonObject());
    }

    /** Stores a changed document, raising its rev. */
    JsonObject save(Map<String, JsonObject> into, JsonObject doc) {
        String rev = str(doc, "rev");
        if (rev != null) doc.addProperty("rev", Integer.parseInt(rev.substring(0, rev.indexOf('-'))) + 1 + "-" + hex());
        doc.addProperty("updateTime", System.currentTimeMillis() / 1000);
        return put(into, doc);
    }

    /** Stores a document, giving it the id, first rev and times it lacks. */
    private JsonObject put(Map<String, JsonObject> into, JsonObject doc) {
        if (!doc.has("id")) doc.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        if (!doc.has("rev")) doc.addProperty("rev", "1-" + hex());
        if (!doc.has("creationTime")) doc.addProperty("creationTime", System.currentTimeMillis() / 1000);
        if (!doc.has("updateTime")) doc.add("updateTime", doc.get("creationTime"));
        into.put(id(doc), doc);
        return doc;
    }

    private static String hex() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** A world with its thumbnail, signature and training result, computed from its image. */
    JsonObject trained(JsonObject world) {
        byte[] image = bytes(world, "image");
        BufferedImage read = read(image);
        if (read != null) world.addProperty("thumbnail", b64(thumbnail(read)));
        world.addProperty("failed", read == null || featureless(read));
        world.addProperty("signature", UUID.nameUUIDFromBytes(image == null ? new byte[0] : image).toString().replace("-", ""));
        return world;
    }

    /** An overlay with a thumbnail of its data when that is an image. */
    JsonObject illustrated(JsonObject overlay) {
        BufferedImage image = read(bytes(overlay, "data"));
        if (image != null) overlay.addProperty("thumbnail", b64(thumbnail(image)));
        return overlay;
    }

    JsonObject session(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : users.get(userId);
    }

    JsonObject userNamed(String username) {
        for (JsonObject user : users.values()) if (user.get("username").getAsString().equals(username)) return user;
        return null;
    }

    String username(String userId) {
        JsonObject user = userId == null ? null : users.get(userId);
        return user == null ? null : str(user, "username");
    }

    Set<String> subscribed(JsonObject user) {
        Set<String> ids = new HashSet<>();
        if (user != null && user.has("subscribed")) for (JsonElement id : user.getAsJsonArray("subscribed")) ids.add(id.getAsString());
        return ids;
    }

    boolean owns(JsonObject user, JsonObject doc) {
        return user != null && doc != null && id(user).equals(str(doc, "ownerId"));
    }

    /** A channel anyone may see is public; a private one only its owner and its subscribers see. */
    boolean visible(JsonObject user, JsonObject channel) {
        return channel != null && ("public".equals(str(channel, "privacy")) || owns(user, channel) || subscribed(user).contains(id(channel)));
    }

    boolean auraVisible(JsonObject user, JsonObject aura) {
        return visible(user, channels.get(str(aura, "channelId")));
    }

    boolean uses(JsonObject aura, String overlayId) {
        if (aura.has("links")) for (JsonElement link : aura.getAsJsonArray("links")) {
            if (String.valueOf(overlayId).equals(str(link.getAsJsonObject(), "overlayId"))) return true;
        }
        return false;
    }

    /** The user's default channel of that privacy, made when it doesn't exist yet. */
    JsonObject defaultChannel(JsonObject user, String privacy) {
        for (JsonObject channel : channels.values()) {
            if (owns(user, channel) && flag(channel, "isDefault") && privacy.equals(str(channel, "privacy"))) return channel;
        }
        return save(channels, obj("name", str(user, "username") + ("private".equals(privacy) ? " (private)" : ""),
                "description", "", "privacy", privacy, "ownerId", id(user), "isDefault", true));
    }

    /** Adds the user to the document's likes; one who already likes it changes nothing. */
    void like(JsonObject doc, JsonObject user) {
        if (!doc.has("likedBy")) doc.add("likedBy", new JsonArray());
        JsonArray likedBy = doc.getAsJsonArray("likedBy");
        if (!likedBy.contains(user.get("id"))) likedBy.add(id(user));
    }

    JsonObject rating(JsonObject doc, JsonObject user) {
        JsonArray likedBy = doc.has("likedBy") ? doc.getAsJsonArray("likedBy") : new JsonArray();
        return obj("score", likedBy.size(), "liked", user != null && likedBy.contains(user.get("id")));
    }

    JsonObject channelView(JsonObject channel) {
        return copy(channel, "id", "rev", "name", "description", "privacy", "ownerId", "isDefault", "creationTime", "updateTime");
    }

    /** An aura in the fields that Aura and AuraObject read; its place is its world's. */
    JsonObject auraView(JsonObject aura, JsonObject user, boolean thumbnail) {
        JsonObject view = copy(aura, "id", "rev", "name", "worldId", "channelId", "links", "ratingPrompt", "creationTime", "updateTime");
        JsonObject world = worlds.getOrDefault(str(aura, "worldId"), new JsonObject());
        JsonObject channel = channels.getOrDefault(str(aura, "channelId"), new JsonObject());
        return add(view, "auraId", aura.get("id"), "auraRev", aura.get("rev"), "triggerId", aura.get("worldId"),
                "latitude", world.get("lat"), "longitude", world.get("long"), "thumbnail", thumbnail ? world.get("thumbnail") : null,
                "channelName", channel.get("name"), "creatorUsername", username(str(aura, "ownerId")), "owned", owns(user, aura),
                "subscribed", subscribed(user).contains(str(aura, "channelId")));
    }

    /** A world in the fields that WorldModel reads; its model data is its training image. */
    JsonObject worldView(JsonObject world, boolean modelData, boolean thumbnail) {
        return add(copy(world, "id", "rev", "signature", "lat", "long", "heading"), "uuid", world.get("id"),
                "modeldata", modelData ? world.get("image") : null, "thumbnail", thumbnail ? world.get("thumbnail") : null);
    }

    /** An overlay in the fields of an augmentation, with its thumbnail when asked. */
    JsonObject overlayView(JsonObject overlay, boolean thumbnail) {
        return add(copy(overlay, "id", "rev", "name", "augType", "ownerId", "crop", "creationTime", "updateTime"),
                "augId", overlay.get("id"), "augRev", overlay.get("rev"), "layer", "0",
                "creatorUsername", username(str(overlay, "ownerId")), "thumbnail", thumbnail ? overlay.get("thumbnail") : null);
    }

    /** A new object of the name, value pairs that have a value. */
    static JsonObject obj(Object... pairs) {
        return add(new JsonObject(), pairs);
    }

    static JsonObject add(JsonObject into, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            String name = (String) pairs[i];
            if (value instanceof JsonElement) into.add(name, (JsonElement) value);
            else if (value instanceof Number) into.addProperty(name, (Number) value);
            else if (value instanceof Boolean) into.addProperty(name, (Boolean) value);
            else if (value != null) into.addProperty(name, value.toString());
        }
        return into;
    }

    static JsonObject copy(JsonObject doc, String... names) {
        JsonObject view = new JsonObject();
        for (String name : names) if (doc.has(name)) view.add(name, doc.get(name));
        return view;
    }

    static String id(JsonObject doc) {
        return doc.get("id").getAsString();
    }

    static String str(JsonObject doc, String name) {
        JsonElement value = doc.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean flag(JsonObject doc, String name) {
        return doc.has(name) && doc.get(name).getAsBoolean();
    }

    static byte[] bytes(JsonObject doc, String name) {
        String text = str(doc, name);
        return text == null ? null : Base64.getMimeDecoder().decode(text);
    }

    static String b64(byte[] bytes) {
        return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
    }

    static BufferedImage read(byte[] image) {
        try {
            return image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            return null;
        }
    }

    /** A JPEG of the image at most 160 pixels wide and high. */
    static byte[] thumbnail(BufferedImage image) {
        double scale = Math.min(1, 160.0 / Math.max(image.getWidth(), image.getHeight()));
        BufferedImage small = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = small.createGraphics();
        graphics.drawImage(image, 0, 0, small.getWidth(), small.getHeight(), null);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(small, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An image that can't be tracked: its grey levels span less than 16 steps. */
    static boolean featureless(BufferedImage image) {
        int min = 255, max = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int grey = (((rgb >> 16) & 255) * 30 + ((rgb >> 8) & 255) * 59 + (rgb & 255) * 11) / 100;
                min = Math.min(min, grey);
                max = Math.max(max, grey);
            }
        }
        return max - min < 16;
    }
}
