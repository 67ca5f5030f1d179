// Stand-in for the Facebook SDK's Session (a sign-in service that can't be had here). Signed out by
// default: no session is active, and none opens without the login screen. Opening one with the
// login screen signs a local stand-in user in at once; a request for more permissions grants them
// with a new token. Status callbacks come later on the main looper, as after the real screens.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class NewPermissionsRequest {
        final List<String> permissions;
        StatusCallback callback;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }

        public void setCallback(StatusCallback callback) {
            this.callback = callback;
        }
    }

    private static final String TOKEN = "com.facebook.Session.token";
    private static final String PERMISSIONS = "com.facebook.Session.permissions";
    private static Session active;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StatusCallback callback;
    private final ArrayList<String> permissions = new ArrayList<String>();
    private final List<Bundle> posts = new ArrayList<Bundle>();
    private String token;

    private Session(String token, List<String> permissions, StatusCallback callback) {
        this.token = token;
        this.permissions.addAll(permissions);
        this.callback = callback;
    }

    public static Session getActiveSession() {
        return active;
    }

    public static void setActiveSession(Session session) {
        active = session;
    }

    /** The session that saveSession kept in the bundle, or null. */
    public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle saved) {
        String token = saved == null ? null : saved.getString(TOKEN);
        return token == null ? null : new Session(token, saved.getStringArrayList(PERMISSIONS), callback);
    }

    public static void saveSession(Session session, Bundle out) {
        if (session != null && session.isOpened()) {
            out.putString(TOKEN, session.token);
            out.putStringArrayList(PERMISSIONS, session.permissions);
        }
    }

    /** Without the login screen there is no stored sign-in to open, so nothing opens. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (!allowLoginUI) {
            return null;
        }
        Session session = new Session(UUID.randomUUID().toString(), Collections.singletonList("public_profile"), callback);
        setActiveSession(session);
        session.notify(callback, SessionState.OPENED);
        return session;
    }

    public boolean isOpened() {
        return token != null;
    }

    public String getAccessToken() {
        return token;
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }

    public void closeAndClearTokenInformation() {
        token = null;
        permissions.clear();
        notify(callback, SessionState.CLOSED);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        token = UUID.randomUUID().toString();
        notify(request.callback != null ? request.callback : callback, SessionState.OPENED_TOKEN_UPDATED);
    }

    /** No login screen was started, so no result is this session's. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** What this user posted to their feed (for tests). */
    public List<Bundle> getPosts() {
        return posts;
    }

    Response post(Bundle parameters) {
        if (!isOpened()) {
            return new Response(new FacebookRequestError(FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION, "The session is closed."));
        }
        if (!permissions.contains("publish_actions")) {
            return new Response(new FacebookRequestError(FacebookRequestError.Category.PERMISSION, "Posting needs publish_actions."));
        }
        posts.add(parameters);
        return new Response(null);
    }

    private void notify(final StatusCallback target, final SessionState state) {
        if (target != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.call(Session.this, state, null);
                }
            });
        }
    }
}
