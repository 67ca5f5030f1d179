/*
 * Opens a channel from a search result: a click builds extras holding the aura's channel id and
 * the host activity's tab code, then starts ChannelInfoActivity in that activity's SimpleTabGroup.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;
import com.rentatix.rentatix2.organizer.TabCodeProvider;

/**
 * An aura found by the search opens the info of its channel in the search's tab.
 */
final class AuraClickListener implements View.OnClickListener {

    final FindResultView view;
    final Aura aura;

    AuraClickListener(FindResultView view, Aura aura) {
        this.view = view;
        this.aura = aura;
    }

    @Override
    public void onClick(View clicked) {
        Activity activity = (Activity) view.getContext();
        Bundle extras = new Bundle();
        extras.putString("channelUID", aura.getChannelId());
        // The cast requires the host activity to implement TabCodeProvider; otherwise the click
        // throws a ClassCastException.
        extras.putInt("TabFrom", ((TabCodeProvider) activity).getTabCode());
        SimpleTabGroup.getTabGroup(activity).startTab(ChannelInfoActivity.class, extras);
    }
}
