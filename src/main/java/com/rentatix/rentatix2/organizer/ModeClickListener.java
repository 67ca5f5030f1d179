package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * A mode button of the Me tab: shows its page and checks the buttons that match it.
 */
final class ModeClickListener implements View.OnClickListener {
    final MeActivity activity;
    final MeActivity$PROFILE_MODE profileMode;
    final MeActivity$MY_AURAS_MODE myAurasMode;

    ModeClickListener(MeActivity activity, MeActivity$PROFILE_MODE profileMode, MeActivity$MY_AURAS_MODE myAurasMode) {
        this.activity = activity;
        this.profileMode = profileMode;
        this.myAurasMode = myAurasMode;
    }

    @Override
    public final void onClick(View view) {
        MeActivity.changeMode(activity, profileMode, myAurasMode);
        MeActivity.syncModeButtons(activity);
    }
}
