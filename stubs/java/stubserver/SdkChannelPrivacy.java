package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The AR SDK back end's channel privacy change (part of the replacement server): POST
 * /channels/setPrivacy with channelId and privacy ("public" or "private") answers the channel's
 * id and new rev; only the channel's owner may change it.
 */
class SdkChannelPrivacy extends SdkRoutes {

    SdkChannelPrivacy(SdkData sdk) {
        super(sdk, "/channels/setPrivacy");
    }

    @Override
    void route(Call call, String path) throws IOException {
        JsonObject user = call.needUser();
        if (user == null) return;
        JsonObject channel = sdk.channels.get(String.valueOf(call.param("channelId")));
        if (channel == null) {
            call.fail(404, "no such channel");
        } else if (!sdk.owns(user, channel)) {
            call.fail(403, "not the owner");
        } else {
            channel.addProperty("privacy", "private".equals(call.param("privacy")) ? "private" : "public");
            call.json(SdkData.copy(sdk.save(sdk.channels, channel), "id", "rev"));
        }
    }
}
