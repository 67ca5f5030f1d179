/*
 * Reacts to the yes/no channel radio group. It stores the choice in the activity's
 * channelsSelected flag, then runs a 300 ms alpha animation on the channel list with the
 * activity's matching show or hide listener.
 */
package com.rentatix.rentatix2.addaura;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RadioGroup;

import com.rentatix.rentatix.R;

/**
 * Whether the aura goes in a channel of the user's: fades the channel list in or out.
 */
final class UseChannelRadioListener implements RadioGroup.OnCheckedChangeListener {
    final AddNameAndSelectChannelActivity activity;

    UseChannelRadioListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id counts as no, including the -1 that Android passes when the group
        // is cleared.
        activity.channelsSelected = checkedId == R.id.rentatix_use_chan_yes_radio;
        Animation animation = activity.channelsSelected ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(activity.channelsSelected ? activity.showAnimationListener : activity.hideAnimationListener);
        activity.channelListLayout.startAnimation(animation);
    }
}
