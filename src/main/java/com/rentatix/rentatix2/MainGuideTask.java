/*
 * A ProgressPage whose start hook counts one more visit to the main guide in private preferences,
 * releases one unit of StarterActivity's loadedSignal, and starts a logon when the session is not
 * logged in.
 */
package com.rentatix.rentatix2;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.views.guide.ProgressPage;

final class MainGuideTask extends ProgressPage {
    /**
     * Gives access to the StarterActivity whose preferences and loadedSignal are used.
     */
    final GuideSetupRunnable setupRunnable;

    MainGuideTask(GuideSetupRunnable setupRunnable) {
        this.setupRunnable = setupRunnable;
    }

    @Override // com.rentatix.rentatix2.views.guide.ProgressPage
    protected final void onStart() {
        SharedPreferences sharedPrefs = this.setupRunnable.activity.getApplicationContext().getSharedPreferences("rentatixPrefs", Context.MODE_PRIVATE);
        String seenGuideName = "rentatixSeenNewFirstTimeGuide_" + "mainGuide";
        // A missing key reads as 0, so the first visit stores 1.
        int guideVisits = sharedPrefs.getInt(seenGuideName, 0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(seenGuideName, guideVisits + 1);
        // apply writes asynchronously, so the new count may not be on disk yet when the next lines
        // run.
        editor.apply();
        // Counts toward the three permits StarterWaitRunnable waits for with acquire(3).
        this.setupRunnable.activity.loadedSignal.release();
        if (!DataManager.getInstance().getSessionManager().isLoggedIn()) {
            DataManager.getInstance().getSessionManager().logon();
        }
    }
}
