/*
 * Three worker threads take queued requests from one priority queue. For each one they build an
 * HttpURLConnection from the request's server type, parameters and uploads, and map the status, or
 * any exception from handling the body, to a string id that deliver posts to the handler. The
 * session half keeps the user mode, cookie token, user details and a salted PBKDF2 password hash
 * in the preferences. SessionRequest serves as its own listener, so a successful register, login
 * or check stores the user and notifies the logon listeners.
 */
package com.rentatix.rentatix.data;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;

import com.rentatix.rentatix.AppContext;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;
import com.fasterxml.jackson.core.JsonProcessingException;

import obbenia.DownloadListener;
import obbenia.DownloadRequest;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Runs the SDK's requests against its back end and holds the login session. Requests run on
 * worker threads in priority order; their listeners hear of the outcome on the handler's thread,
 * failures as the string id of the error. The session is a cookie kept in the preferences.
 */
public final class SessionManager {

    /** Who uses the SDK: nobody yet, a guest without an account, or a signed-in user. */
    public enum UserMode {
        NOUSER,
        GUEST,
        USER
    }

    /**
     * Preference keys. PASSWORD holds the "salt:key" string from hash, not the password.
     */
    private static final String MODE = "userMode";
    private static final String TOKEN = "sessionToken";
    private static final String USER_ID = "userId";
    private static final String USERNAME = "username";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "passwordHash";
    /**
     * PBKDF2 iteration count. checkPassword derives the key again with it, so changing it makes
     * every stored hash fail until the user signs in again.
     */
    private static final int HASH_ROUNDS = 100000;

    private final SharedPreferences preferences;
    private final Handler handler;
    /**
     * Ordered by Queued.compareTo, so take returns whichever request compareRequests ranks first.
     */
    private final PriorityBlockingQueue<Queued> queue = new PriorityBlockingQueue<Queued>();
    /**
     * Requests a worker has taken and is performing, kept so that cancelAction can reach them too.
     */
    private final Set<Queued> running = ConcurrentHashMap.newKeySet();
    /**
     * Copy-on-write, so the handler thread can walk the list while other threads add or remove
     * listeners.
     */
    private final List<SessionManagerLogonEvents> logonListeners = new CopyOnWriteArrayList<SessionManagerLogonEvents>();
    /**
     * Started in the constructor, so up to three requests run at once.
     */
    private final Thread[] workers = new Thread[3];
    /** The stored session was confirmed by the server in this run. */
    private volatile boolean loggedIn = false;
    /**
     * Set by logout and cleared by continueLogout, so the logout body runs once per logout call.
     */
    private volatile boolean logoutPending = false;

    public SessionManager(SharedPreferences preferences, Handler handler) {
        this.preferences = preferences;
        this.handler = handler;
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "SessionManager" + i);
            workers[i].start();
        }
    }

    public static UserMode getUserMode(SharedPreferences preferences) {
        // A stored name that is not a UserMode makes valueOf throw IllegalArgumentException.
        return UserMode.valueOf(preferences.getString(MODE, UserMode.NOUSER.name()));
    }

    /** The base address of a server, from the settings phoneServerUrl and matchServerUrl. */
    public String getServerUrl(ServerType type) {
        switch (type) {
            case PHONE:
                return preferences.getString("phoneServerUrl", "http://api.rentatix.example/");
            case MATCH:
                return preferences.getString("matchServerUrl", "http://api.rentatix.example/match");
            default:
                // NONE gives an empty base; open does not call this for NONE requests.
                return "";
        }
    }

    /** Queues a request of an action; cancelAction drops it with the action's other requests. */
    public void sendRequest(int actionId, DownloadRequest request) {
        // The queue is unbounded, so add never blocks and a waiting worker wakes at once.
        queue.add(new Queued(actionId, request));
    }

    public void cancelAction(Integer actionId) {
        // The queue's iterator is weakly consistent, so removing during the loop is allowed. A
        // null actionId throws when it is unboxed for the comparison.
        for (Queued queued : queue) {
            if (queued.actionId == actionId) {
                queued.request.cancel();
                queue.remove(queued);
            }
        }
        // A running request is only marked cancelled; perform still finishes it, and deliver skips
        // the listener if the request reports cancelled.
        for (Queued queued : running) {
            if (queued.actionId == actionId) {
                queued.request.cancel();
            }
        }
    }

    public void shutdown() {
        // A worker blocked in take stops at once. A worker inside perform finishes that request,
        // then its next take throws and it exits.
        for (Thread worker : workers) {
            worker.interrupt();
        }
        queue.clear();
    }

    /**
     * Runs on each worker until it is interrupted. The request sits in running only while perform
     * handles it.
     */
    private void work() {
        try {
            while (true) {
                Queued queued = queue.take();
                // Requests cancelled while queued but not yet removed are skipped here.
                if (!queued.request.isCancelled()) {
                    running.add(queued);
                    perform(queued.request);
                    running.remove(queued);
                }
            }
        } catch (InterruptedException e) {
            // shut down
        }
    }

    private void perform(final DownloadRequest request) {
        HttpURLConnection connection = null;
        int error;
        try {
            connection = open(request);
            HttpResponse response = new HttpResponse(connection);
            int status = response.getStatusCode();
            // For example, 401 gives loginAuthenticationError, 409 usernameTakenError, 413
            // requestEntityTooLargeError, and any other such as 500 gives serverError. Below 400,
            // including 3xx since open turns redirects off, the body goes to handleResponse.
            if (status >= 400) {
                error = status == 401 ? R.string.rentatix_loginAuthenticationError
                        : status == 409 ? R.string.rentatix_usernameTakenError
                        : status == 413 ? R.string.rentatix_requestEntityTooLargeError
                        : R.string.rentatix_serverError;
            } else {
                try {
                    request.handleResponse(response);
                    deliver(request, 0);
                    return;
                } catch (OutOfMemoryError e) {
                    error = R.string.rentatix_out_of_memory_error;
                } catch (JsonProcessingException e) {
                    error = R.string.rentatix_basicDownloadManagerError;
                } catch (IOException e) {
                    error = R.string.rentatix_networkError;
                } catch (Exception e) {
                    // This also catches runtime exceptions, such as a body that org.json cannot
                    // parse.
                    error = R.string.rentatix_basicDownloadManagerError;
                }
            }
        } catch (IOException e) {
            // Covers failures in opening, sending and reading the status.
            error = R.string.rentatix_networkError;
        } finally {
            // Runs on every path, including the return after success, by which time deliver has
            // already posted.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only on failure; success returned above.
        deliver(request, error);
    }

    /** Tells the request's listener on the handler's thread; 0 means success. */
    private void deliver(final DownloadRequest request, final int error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the handler's thread, so a cancel between perform and now still
                // silences the listener.
                if (request.isCancelled()) {
                    return;
                }
                if (error == 0) {
                    request.notifySuccess();
                } else {
                    // Failures reach the listener through notifyProgress with the error's string
                    // id, as SessionRequest.onProgress shows.
                    request.notifyProgress(error);
                }
            }
        });
    }

    private HttpURLConnection open(DownloadRequest request) throws IOException {
        String address = request.url;
        if (request.type != ServerType.NONE) {
            String base = getServerUrl(request.type);
            String path = request.url.startsWith("/") ? request.url.substring(1) : request.url;
            address = path.isEmpty() ? base : (base.endsWith("/") ? base : base + "/") + path;
        }
        // Encoded once, then used either in the query string or as the form body.
        String form = encode(request.getParams());
        // Three body kinds: multipart when uploads are set, raw when getPayload gives a content
        // type, and otherwise a url-encoded form.
        boolean multipart = request.post && request.uploads != null;
        boolean raw = request.post && !multipart && request.getPayload() != null;
        // GET requests and raw POSTs carry their parameters in the query string, joined with "&"
        // if the url already has a "?".
        if ((!request.post || raw) && !form.isEmpty()) {
            address += (address.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setInstanceFollowRedirects(false);
        // 20 s to connect and 60 s per read; a timeout surfaces as an IOException, which perform
        // maps to networkError.
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("Accept-Language", LocaleHelper.getAcceptLanguage());
        // A SessionRequest built with its own token sends that token. continueLogout removes the
        // stored token right after queuing its logout request, so that request needs its own copy.
        // All other requests use the stored session.
        String token = request instanceof SessionRequest && ((SessionRequest) request).token != null
                ? ((SessionRequest) request).token : getSessionId();
        if (token != null) {
            connection.setRequestProperty("Cookie", "session=" + token);
        }
        if (request.post) {
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (multipart) {
                    // The nanoTime suffix gives each request its own boundary.
                    String boundary = "rentatix" + System.nanoTime();
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    writeMultipart(connection.getOutputStream(), boundary, request);
                } else if (raw) {
                    // Here getPayload supplies the content type, and writeBody writes the bytes.
                    connection.setRequestProperty("Content-Type", request.getPayload());
                    OutputStream out = connection.getOutputStream();
                    request.writeBody(out);
                    out.close();
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                    out.close();
                }
            } catch (IOException e) {
                connection.disconnect();
                throw e;
            }
        }
        return connection;
    }

    /**
     * Keys repeat once per value, so {a:[1,2]} gives "a=1&a=2". An empty map gives "", which adds
     * nothing to the url.
     */
    private static String encode(Map<String, List<String>> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return form.toString();
    }

    private static void writeMultipart(OutputStream out, String boundary, DownloadRequest request)
            throws IOException {
        // Each parameter value becomes a text part and is written as it is, not escaped.
        Map<String, List<String>> params = request.getParams();
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + value + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        Map<String, Upload> uploads = request.uploads;
        // Each upload writes its own bytes between its part header and the CRLF that ends the
        // part.
        for (Map.Entry<String, Upload> upload : uploads.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + upload.getKey()
                    + "\"; filename=\"" + upload.getValue().getFileName() + "\"\r\nContent-Type: "
                    + upload.getValue().getContentType() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            upload.getValue().writeTo(out);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary ends with two dashes. Closing out completes the body before perform
        // reads the status.
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    // ---- the session

    public void addLogonListener(SessionManagerLogonEvents listener) {
        logonListeners.add(listener);
    }

    public void removeLogonListener(SessionManagerLogonEvents listener) {
        logonListeners.remove(listener);
    }

    public void register(String username, String password, String email) {
        // The password stays on the request so that onResult can store its hash once the server
        // accepts.
        SessionRequest request = new SessionRequest("/user/register", password, null);
        request.addParam("username", username);
        request.addParam("password", password);
        request.addParam("email", email);
        sendRequest(DataManagerAction.nextActionId(), request);
    }

    public void logon(String username, String password) {
        SessionRequest request = new SessionRequest("/user/login", password, null);
        request.addParam("username", username);
        request.addParam("password", password);
        sendRequest(DataManagerAction.nextActionId(), request);
    }

    /** Resumes the stored session; someone using the SDK without an account becomes a guest. */
    public void logon() {
        // Only NOUSER moves to GUEST; a stored USER or GUEST mode is kept.
        if (getUserMode(preferences) == UserMode.NOUSER) {
            preferences.edit().putString(MODE, UserMode.GUEST.name()).apply();
        }
        checkLogon();
    }

    /** Resumes the session of that user only. */
    public void logon(String userId) {
        // A null or different id fails at once through the logon listeners, without a request.
        if (userId != null && userId.equals(getUserId())) {
            checkLogon();
        } else {
            notifyFailed(R.string.rentatix_loginAuthenticationError);
        }
    }

    /** Asks the server whether the stored session still holds; with none there is nothing to check. */
    public void checkLogon() {
        if (getSessionId() == null) {
            // With no token the listeners hear onCompleted, though loggedIn stays false.
            notifyCompleted();
        } else {
            sendRequest(DataManagerAction.nextActionId(), new SessionRequest("/user/check", null, null));
        }
    }

    /** Tells the listeners, then ends the session here and on the server. */
    public void logout() {
        // Set before the listeners run. A listener that calls continueLogout itself ends the
        // logout there, and the call below then returns at once.
        logoutPending = true;
        for (SessionManagerLogonEvents listener : logonListeners) {
            listener.onBeforeLogout();
        }
        continueLogout();
    }

    /** Ends a logout that is still pending. */
    public void continueLogout() {
        if (!logoutPending) {
            return;
        }
        logoutPending = false;
        String token = getSessionId();
        if (token != null) {
            SessionRequest request = new SessionRequest("/user/logout", null, token);
            // Drops the listener the constructor set, so the reply to the logout is not stored as
            // a user.
            request.setListener(null);
            sendRequest(DataManagerAction.nextActionId(), request);
        }
        loggedIn = false;
        // A registered user falls back to GUEST and a guest to NOUSER; the stored token, user data
        // and hash are removed either way.
        UserMode mode = getUserMode(preferences) == UserMode.USER ? UserMode.GUEST : UserMode.NOUSER;
        preferences.edit().remove(TOKEN).remove(USER_ID).remove(USERNAME).remove(EMAIL).remove(PASSWORD)
                .putString(MODE, mode.name()).apply();
    }

    public boolean needsLogon() {
        // True when a token is stored but no login, register or check has succeeded in this run.
        return getSessionId() != null && !loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isRegistered() {
        return getUserMode(preferences) == UserMode.USER;
    }

    public boolean isGuest() {
        return getUserMode(preferences) == UserMode.GUEST;
    }

    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    public String getSessionId() {
        return preferences.getString(TOKEN, null);
    }

    /** "" when nobody is signed in. */
    public String getUsername() {
        return preferences.getString(USERNAME, "");
    }

    public void setEmail(String email) {
        preferences.edit().putString(EMAIL, email).apply();
    }

    /** The signed-in user, or null. */
    public AppContext getCurrentUser() {
        return isRegistered() ? new AppContext(getUsername(), preferences.getString(EMAIL, null)) : null;
    }

    /** Whether that is the password the signed-in user gave. */
    public boolean checkPassword(String password) {
        String stored = preferences.getString(PASSWORD, null);
        // The salt is the Base64 part before the colon. The password is hashed again with it, and
        // the whole "salt:key" string is compared.
        return stored != null && stored.equals(hash(password, Base64.decode(stored.split(":")[0], Base64.NO_WRAP)));
    }

    /** "salt:key", both Base64, the key derived from the password and the salt by PBKDF2. */
    private static String hash(String password, byte[] salt) {
        try {
            // A 256-bit key from PBKDF2 with HMAC-SHA1 at HASH_ROUNDS iterations.
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, HASH_ROUNDS, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (Exception e) {
            // A missing algorithm or a bad key spec becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private void notifyCompleted() {
        // Posted, so the listeners always run on the handler's thread, as they do for request
        // results.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerLogonEvents listener : logonListeners) {
                    listener.onCompleted();
                }
            }
        });
    }

    private void notifyFailed(final int stringId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerLogonEvents listener : logonListeners) {
                    listener.onFailed(stringId);
                }
            }
        });
    }

    /** A request queued for an action; ordered as its request. */
    private static final class Queued implements Comparable<Queued> {
        final int actionId;
        final DownloadRequest request;

        Queued(int actionId, DownloadRequest request) {
            this.actionId = actionId;
            this.request = request;
        }

        @Override
        public int compareTo(Queued other) {
            // The order comes from the requests alone; actionId plays no part.
            return request.compareRequests(other.request);
        }
    }

    /**
     * A session route: /user/register, /user/login and /user/check answer the user and (the first
     * two) a new session cookie; /user/logout goes with the cookie of the session it ends.
     */
    private final class SessionRequest extends DownloadRequest<JSONObject> implements DownloadListener {
        final String password;
        final String token;
        String newToken;

        SessionRequest(String url, String password, String token) {
            // Every route except /user/check is sent as a POST.
            super(ServerType.PHONE, url, !url.equals("/user/check"));
            this.password = password;
            this.token = token;
            setListener(this);
        }

        @Override
        public void handleResponse(HttpResponse response) throws Exception {
            String cookie = response.getHeader("Set-Cookie");
            // Only the value of the session cookie is kept. For "session=abc; Path=/" the token is
            // "abc", the substring from 8 (the length of "session=") up to the first ";".
            if (cookie != null && cookie.startsWith("session=")) {
                int end = cookie.indexOf(';');
                newToken = cookie.substring(8, end < 0 ? cookie.length() : end);
            }
            // Reads the whole body and parses it as one JSON object. A body that is not JSON
            // throws here, and perform maps that to basicDownloadManagerError.
            result = new JSONObject(new String(LocaleHelper.toByteArray(response.getEntity().getContent()),
                    StandardCharsets.UTF_8));
        }

        @Override
        public void onResult(Object body) {
            JSONObject user = (JSONObject) body;
            // Any accepted reply sets the mode to USER. A missing userId or username is stored as
            // "", while a missing email stays null.
            SharedPreferences.Editor editor = preferences.edit().putString(MODE, UserMode.USER.name())
                    .putString(USER_ID, user.optString("userId")).putString(USERNAME, user.optString("username"))
                    .putString(EMAIL, user.optString("email", null));
            // /user/check gets no new cookie, so the stored token is kept.
            if (newToken != null) {
                editor.putString(TOKEN, newToken);
            }
            // Only register and login carry a password, and each stores a hash with a fresh
            // 16-byte salt.
            if (password != null) {
                byte[] salt = new byte[16];
                new SecureRandom().nextBytes(salt);
                editor.putString(PASSWORD, hash(password, salt));
            }
            editor.apply();
            loggedIn = true;
            notifyCompleted();
        }

        @Override
        public void onProgress(int stringId) {
            // Only an authentication error on /user/check drops the stored session and falls back
            // to GUEST. A failed login keeps the previous state and only notifies.
            if (stringId == R.string.rentatix_loginAuthenticationError && url.equals("/user/check")) {
                loggedIn = false;
                preferences.edit().remove(TOKEN).remove(USER_ID).remove(USERNAME).remove(EMAIL).remove(PASSWORD)
                        .putString(MODE, UserMode.GUEST.name()).apply();
            }
            notifyFailed(stringId);
        }
    }
}
