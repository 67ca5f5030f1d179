package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import static stubserver.SdkData.*;

/**
 * The AR SDK back end's users and phone reports (replacement server): /user/register, login,
 * logout and check keep users and their "session" cookies; /user/edit sets the email; /owner/get
 * names a user; /phone/help redirects to sdk.json's helpUrl; /phone/saveUsageEvents and
 * saveErrorEvents store the posted events, once per eventId.
 */
class SdkUsers extends SdkRoutes {

    SdkUsers(SdkData sdk) {
        super(sdk, "/user/", "/owner/", "/phone/help", "/phone/saveUsageEvents", "/phone/saveErrorEvents");
    }

    @Override
    void route(Call call, String path) throws IOException {
        String username = call.param("username"), password = call.param("password"), email = call.param("email");
        JsonObject user = path.equals("/user/login") ? sdk.userNamed(username) : call.user;
        switch (path) {
            case "/user/register":
                if (empty(username) || empty(password)) call.fail(400, "username and password are needed");
                else if (sdk.userNamed(username) != null) call.fail(409, "username taken");
                else signIn(call, sdk.save(sdk.users, obj("username", username, "password", password, "email", empty(email) ? null : email)));
                break;
            case "/user/login":
                if (user == null || !str(user, "password").equals(password)) call.fail(401, "unknown user or wrong password");
                else signIn(call, user);
                break;
            case "/user/logout":
                sdk.sessions.remove(call.token);
                call.json(obj("ok", true));
                break;
            case "/user/check":
                if (call.needUser() != null) call.json(account(user));
                break;
            case "/user/edit":
                boolean valid = email != null && email.matches("[^@\\s]+@[^@\\s]+");
                if (call.needUser() == null) break;
                if (valid) sdk.save(sdk.users, add(user, "email", email));
                call.json(obj("ok", valid));
                break;
            case "/owner/get":
                String name = sdk.username(call.param("id"));
                if (name == null) call.fail(404, "no such user");
                else call.json(obj("name", name));
                break;
            case "/phone/help":
                if (sdk.helpUrl == null) {
                    call.fail(404, "no helpUrl in sdk.json");
                } else {
                    call.exchange.getResponseHeaders().set("Location", sdk.helpUrl);
                    ReplacementServer.send(call.exchange, 302, "text/plain", new byte[0]);
                }
                break;
            case "/phone/saveUsageEvents":
            case "/phone/saveErrorEvents":
                Map<String, JsonObject> events = path.endsWith("UsageEvents") ? sdk.usageEvents : sdk.errorEvents;
                int saved = 0;
                for (JsonElement event : JsonParser.parseString(String.valueOf(call.param("data"))).getAsJsonArray()) {
                    String id = str(event.getAsJsonObject(), "eventId");
                    if (events.putIfAbsent(id != null ? id : UUID.randomUUID().toString(), event.getAsJsonObject()) == null) saved++;
                }
                call.json(obj("ok", true, "saved", saved));
                break;
            default:
                ReplacementServer.notFound(call.exchange);
        }
    }

    private void signIn(Call call, JsonObject user) throws IOException {
        String token = UUID.randomUUID().toString().replace("-", "");
        sdk.sessions.put(token, id(user));
        call.exchange.getResponseHeaders().add("Set-Cookie", "session=" + token + "; Path=/");
        call.json(account(user));
    }

    private static JsonObject account(JsonObject user) {
        return add(copy(user, "username", "email"), "userId", user.get("id"));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
