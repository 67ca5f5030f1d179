package com.rentatix.rentatix2.organizer;

import android.content.Intent;
import android.view.View;

/**
 * The add button of My Auras: a new channel, public on the public page. Request 102 makes the
 * next mode switch reset the map.
 */
final class AddButtonClickListener implements View.OnClickListener {
    final MeActivity activity;

    AddButtonClickListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, CreateChannelActivity.class);
        intent.putExtra("isPublic", activity.myAurasMode == MeActivity$MY_AURAS_MODE.PUBLIC);
        activity.pendingRequestCode = 102;
        activity.startActivityForResult(intent, 102);
    }
}
