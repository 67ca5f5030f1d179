package com.rentatix.rentatix2;

import static org.junit.Assert.assertEquals;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.util.function.Function;

import stubserver.ReplacementServer;

/** The SDK set up behind the licence check and launched against a replacement server, for its screens' tests. */
public final class MeCreateSupport {
    public final ReplacementServer server;
    public final DataManager dataManager;

    /** Serves sdkJson and launches the SDK against it. */
    public MeCreateSupport(String sdkJson) throws Exception {
        server = SdkTestSupport.serve(sdkJson);
        dataManager = SdkTestSupport.launched(server);
    }

    /** Registers and signs in the user (password "secret"), as the account screens do. */
    public void signUp(String username) throws InterruptedException {
        logon(() -> dataManager.getSessionManager().register(username, "secret", username + "@example.com"));
    }

    /** Signs in a user the server holds with the password "secret". */
    public void signIn(String username) throws InterruptedException {
        logon(() -> dataManager.getSessionManager().logon(username, "secret"));
    }

    private void logon(Runnable start) throws InterruptedException {
        int[] outcome = {-1};
        SessionManagerLogonEvents events = new SessionManagerLogonEvents() {
            @Override
            public void onCompleted() {
                outcome[0] = 0;
            }

            @Override
            public void onFailed(int stringId) {
                outcome[0] = stringId;
            }

            @Override
            public void onBeforeLogout() {
            }
        };
        dataManager.getSessionManager().addLogonListener(events);
        start.run();
        AppTestSupport.runUntil(() -> outcome[0] != -1);
        dataManager.getSessionManager().removeLogonListener(events);
        assertEquals(0, outcome[0]);
    }

    /** Executes the action made with the listener given and waits for its result. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T> T result(Function<ActionListener, DataManagerAction> make) throws InterruptedException {
        Object[] outcome = new Object[2];
        dataManager.executeAction(make.apply(new ActionListener() {
            @Override
            public void onSuccess(DataManagerAction action, Object result) {
                outcome[0] = result;
                outcome[1] = true;
            }

            @Override
            public void onError(DataManagerAction action, LocalizedLabel label) {
                outcome[1] = label.getText();
            }
        }));
        AppTestSupport.runUntil(() -> outcome[1] != null);
        assertEquals(true, outcome[1]);
        return (T) outcome[0];
    }

    /** What the server answers the request, sent in the signed-in user's session. */
    public Object fetch(obbenia.DownloadRequest request) throws InterruptedException {
        return SdkTestSupport.result(cb -> {
            request.setListener(cb);
            dataManager.getSessionManager().sendRequest(1, request);
        });
    }

    public void stop() {
        dataManager.shutdown();
        server.stop();
    }
}
