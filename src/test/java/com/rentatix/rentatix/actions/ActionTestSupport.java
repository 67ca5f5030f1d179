package com.rentatix.rentatix.actions;

import com.bralario.testing.AppTestSupport;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.application.AuraSyncer;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.SessionManager;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;

import stubserver.ReplacementServer;

/**
 * The SDK set up behind the licence check (as the launch does) against the replacement server,
 * serving the content the test gives, and its actions run as the SDK runs them.
 */
abstract class ActionTestSupport {

    ReplacementServer server;
    DataManager dataManager;
    SessionManager session;

    /** The back end's sdk.json; its users' password is "secret". */
    abstract String content();

    @Before
    public void launch() throws Exception {
        server = SdkTestSupport.serve(content());
        dataManager = SdkTestSupport.launched(server);
        session = dataManager.getSessionManager();
    }

    @After
    public void stop() throws Exception {
        Field scheduler = AuraSyncer.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        ((ExecutorService) scheduler.get(dataManager.getAuraSyncer())).shutdownNow();
        server.stop();
    }

    void signIn(String username) throws InterruptedException {
        session.logon(username, "secret");
        AppTestSupport.runUntil(session::isLoggedIn);
    }

    /** What an action's callback heard. */
    static final class Outcome<T> implements ActionListener<T> {
        volatile T result;
        volatile LocalizedLabel error;
        volatile boolean done;

        @Override
        public void onSuccess(DataManagerAction<T> action, T response) {
            result = response;
            done = true;
        }

        @Override
        public void onError(DataManagerAction<T> action, LocalizedLabel label) {
            error = label;
            done = true;
        }
    }

    /** Executes the action made with the callback and waits for its outcome. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    <T> Outcome<T> run(Function<ActionListener, DataManagerAction> make) throws InterruptedException {
        Outcome<T> outcome = new Outcome<T>();
        dataManager.executeAction(make.apply(outcome));
        AppTestSupport.runUntil(() -> outcome.done);
        return outcome;
    }

    @SuppressWarnings("rawtypes")
    <T> T result(Function<ActionListener, DataManagerAction> make) throws InterruptedException {
        Outcome<T> outcome = run(make);
        if (outcome.error != null) {
            throw new AssertionError("failed: " + outcome.error.getText());
        }
        return outcome.result;
    }
}
