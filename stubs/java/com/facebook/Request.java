// Stand-in for the Facebook SDK's Request (a share service that can't be had here, see Session):
// a request posts its parameters to the feed of its session's stand-in user, which needs an open
// session with the publish_actions permission.
package com.facebook;

import android.os.Bundle;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final Bundle parameters;
    final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.session = session;
        this.parameters = parameters;
        this.callback = callback;
    }

    Response execute() {
        return session.post(parameters);
    }
}
