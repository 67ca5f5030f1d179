package com.rentatix.rentatix2;

import android.app.Dialog;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.SdkTestSupport;
import com.rentatix.rentatix.application.DataManager;

import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** Steps of the share screens' tests: the SDK set up behind the licence check, dialogs read. */
public final class ShareTestSupport {

    private ShareTestSupport() {
    }

    /** A fresh SDK launched against a new replacement server holding one aura, a1. */
    public static ReplacementServer launchSdk() throws Exception {
        ReplacementServer server = SdkTestSupport.serve("{\"channels\": [{\"id\": \"reef\", \"name\": \"Reef\", \"privacy\": \"public\", \"super\": true}],"
                + " \"worlds\": [{\"id\": \"w1\", \"name\": \"Fin\"}],"
                + " \"auras\": [{\"id\": \"a1\", \"name\": \"Shark\", \"worldId\": \"w1\", \"channelId\": \"reef\", \"links\": []}]}");
        SdkTestSupport.launchedWith(server, "a1");
        return server;
    }

    public static void stop(ReplacementServer server) {
        DataManager.getInstance().shutdown();
        server.stop();
    }

    /** The message of the error dialog on screen, or null if none is. */
    public static String errorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog instanceof ErrorDialog
                ? ((TextView) dialog.findViewById(R.id.rentatix_errorMessage)).getText().toString() : null;
    }
}
