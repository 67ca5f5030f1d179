/*
 * Follow button handler on the channel info screen that also listens to the ChannelSubscribeAction
 * it starts. A tap from someone who is not logged in calls ChannelInfoActivity.access$1800 and
 * shows the loading dialog, and nothing else starts. Otherwise the button is locked with a waiting
 * background and the action is started. Success flips following and the channel's own state; an
 * error keeps them. showState redraws the button either way.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.Button;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.ChannelSubscribeAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.utils.ViewUtils;

/**
 * Follows the channel, or stops following it. Someone not signed in is asked to sign in first.
 */
final class SubscribeClickListener implements View.OnClickListener, ActionListener<Channel> {

    final ChannelInfoActivity activity;
    final Button button;

    SubscribeClickListener(ChannelInfoActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (!DataManager.getInstance().getAccount().isLoggedIn()) {
            ChannelInfoActivity.access$1800(activity);
            activity.loadingDialog.show();
            return;
        }
        button.setClickable(false);
        button.setBackgroundResource(R.drawable.rentatix_follow_background_wait);
        // The flag is the opposite of the current state: when following is true, the action is
        // asked to stop following.
        activity.subscribeAction = new ChannelSubscribeAction(activity.channel, this, !activity.following);
        DataManager.getInstance().executeAction(activity.subscribeAction);
    }

    @Override
    public void onSuccess(DataManagerAction<Channel> action, Channel channel) {
        activity.subscribeAction = null;
        ChannelInfoActivity.access$1600(activity);
        // Flipped only here, after the action succeeded, so an error leaves following as it was.
        activity.following = !activity.following;
        if (activity.following) {
            activity.channel.subscribe();
        } else {
            activity.channel.unsubscribe();
        }
        showState();
    }

    @Override
    public void onError(DataManagerAction<Channel> action, LocalizedLabel label) {
        activity.subscribeAction = null;
        showState();
        activity.showDialog(label.getResourceId());
    }

    /**
     * Re-enables the button and draws it for the current value of following. The following style
     * sets 8 dp of left padding and 40 dp of right padding. The other branch leaves the padding as
     * it is.
     */
    private void showState() {
        button.setClickable(true);
        if (activity.following) {
            button.setText(R.string.rentatix_Following);
            button.setBackgroundResource(R.drawable.rentatix_follow_background_on);
            button.setPadding((int) ViewUtils.dpToPx(activity.getResources(), 8), 0,
                    (int) ViewUtils.dpToPx(activity.getResources(), 40), 0);
        } else {
            button.setText(R.string.rentatix_Follow);
            button.setBackgroundResource(R.drawable.rentatix_follow_background_off);
        }
    }
}
