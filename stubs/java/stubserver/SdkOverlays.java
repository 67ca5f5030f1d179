package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubserver.SdkData.*;

/**
 * The AR SDK back end's overlays (augmentations) and their data (replacement server), under
 * /augmentation/: add (multipart augData: a video/* upload makes a video overlay, any other an
 * image one), remove (refused while auras use it), get, listOwned, search (library overlays by
 * name text and augType), counts (library overlays per augType); the data at getAugData?augId=
 * and /videos/<id>-0/<file>.
 */
class SdkOverlays extends SdkRoutes {

    SdkOverlays(SdkData sdk) {
        super(sdk, "/augmentation/", "/videos/");
    }

    @Override
    void route(Call call, String path) throws IOException {
        JsonObject user = call.user;
        JsonObject overlay = sdk.overlays.get(path.startsWith("/videos/") ? path.replaceAll("/videos/(.*)-0/.*", "$1")
                : String.valueOf(call.param(path.endsWith("remove") ? "_id" : path.endsWith("getAugData") ? "augId" : "id")));
        List<JsonElement> rows = new ArrayList<>();
        switch (path.startsWith("/videos/") ? "/augmentation/getAugData" : path) {
            case "/augmentation/add":
                byte[] data = call.files.get("augData");
                if (call.needUser() == null) break;
                if (data == null) {
                    call.fail(400, "no augData");
                    break;
                }
                String type = call.fileTypes.get("augData");
                call.json(sdk.overlayView(sdk.save(sdk.overlays, sdk.illustrated(obj("name", call.param("name"),
                        "augType", type.startsWith("video/") ? "video" : "image", "ownerId", user.get("id"), "library", false,
                        "data", b64(data), "dataType", type, "crop", call.param("crop")))), true));
                break;
            case "/augmentation/remove":
                if (call.needUser() == null) break;
                if (overlay == null) call.fail(404, "no such overlay");
                else if (!sdk.owns(user, overlay)) call.fail(403, "not the owner");
                else if (!str(overlay, "rev").equals(call.param("_rev"))) call.fail(409, "stale rev");
                else {
                    boolean unused = sdk.auras.values().stream().noneMatch(aura -> sdk.uses(aura, id(overlay)));
                    if (unused) sdk.overlays.remove(id(overlay));
                    JsonArray answer = new JsonArray();
                    answer.add(add(copy(overlay, "id", "rev"), "ok", unused));
                    call.json(answer);
                }
                break;
            case "/augmentation/get":
                if (overlay == null) call.fail(404, "no such overlay");
                else call.json(sdk.overlayView(overlay, true));
                break;
            case "/augmentation/getAugData":
                call.bytes(overlay == null ? null : bytes(overlay, "data"), overlay == null ? null : str(overlay, "dataType"));
                break;
            case "/augmentation/listOwned":
                if (call.needUser() == null) break;
                for (JsonObject owned : sdk.overlays.values()) {
                    if (sdk.owns(user, owned)) rows.add(row(call, owned, sdk.overlayView(owned, call.flag("includeImages", true))));
                }
                call.json(results(page(call, rows)));
                break;
            case "/augmentation/search":
                String text = call.param("searchText"), augType = call.param("augType");
                for (JsonObject found : sdk.overlays.values()) {
                    if (flag(found, "library") && (text == null || String.valueOf(str(found, "name")).toLowerCase(Locale.ROOT)
                            .contains(text.toLowerCase(Locale.ROOT))) && (augType == null || augType.isEmpty() || augType.equals(str(found, "augType")))) {
                        rows.add(sdk.overlayView(found, call.flag("includeImages", true)));
                    }
                }
                call.json(results(page(call, rows)));
                break;
            case "/augmentation/counts":
                JsonObject counts = new JsonObject();
                for (JsonObject found : sdk.overlays.values()) {
                    String kind = str(found, "augType");
                    if (flag(found, "library")) counts.addProperty(kind, counts.has(kind) ? counts.get(kind).getAsInt() + 1 : 1);
                }
                call.json(obj("augType", counts));
                break;
            default:
                ReplacementServer.notFound(call.exchange);
        }
    }
}
