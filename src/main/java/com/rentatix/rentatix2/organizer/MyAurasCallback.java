package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.AurasByChannelAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the user's channels into the public and private pages, then fetches each channel's auras
 * into the same page; once all have come the grid and the map show the page shown (both pages
 * while neither is shown).
 */
final class MyAurasCallback implements ActionListener {
    final MeActivity activity;
    int pending;

    MyAurasCallback(MeActivity activity) {
        this.activity = activity;
    }

    private List page(Channel channel, boolean auras) {
        MeActivity$MY_AURAS_MODE mode = channel.getPrivacy() == ChannelPrivacy.PRIVATE
                ? MeActivity$MY_AURAS_MODE.PRIVATE : MeActivity$MY_AURAS_MODE.PUBLIC;
        return auras ? activity.aurasByMode.get(mode) : activity.channelsByMode.get(mode);
    }

    @Override
    public final void onSuccess(DataManagerAction action, Object result) {
        if (action instanceof AurasByChannelAction) {
            page((Channel) action.getUserData(), true).addAll((List<Aura>) result);
            pending--;
        } else {
            MeActivity.clearMyAurasAction(activity);
            for (MeActivity$MY_AURAS_MODE mode : activity.aurasByMode.keySet()) {
                activity.aurasByMode.get(mode).clear();
                activity.channelsByMode.get(mode).clear();
            }
            for (Channel channel : (List<Channel>) result) {
                page(channel, false).add(channel);
                AurasByChannelAction auras = new AurasByChannelAction(channel.getChannelId(), 0, 0, false, this);
                auras.setUserData(channel);
                pending++;
                DataManager.getInstance().executeAction(auras);
            }
        }
        if (pending == 0) {
            showLoaded();
        }
    }

    @Override
    public final void onError(DataManagerAction action, LocalizedLabel label) {
        // Without the channels, or a channel's auras, the pages show what did come.
        if (action instanceof AurasByChannelAction) {
            pending--;
        } else {
            MeActivity.clearMyAurasAction(activity);
        }
        if (pending == 0) {
            showLoaded();
        }
    }

    private void showLoaded() {
        MyAurasAdapter adapter = (MyAurasAdapter) activity.myAurasGrid.getAdapter();
        if (adapter == null) {
            adapter = new MyAurasAdapter(activity);
            activity.myAurasGrid.setAdapter(adapter);
            activity.myAurasGrid.setOnItemClickListener(adapter);
        }
        adapter.setEditMode(activity.editButton.isChecked());
        List<Aura> all = new ArrayList<Aura>();
        for (List<Aura> auras : activity.aurasByMode.values()) {
            all.addAll(auras);
        }
        List<Aura> shown = activity.aurasByMode.get(activity.myAurasMode);
        if (activity.mapView != null) {
            // Both pages while neither is shown yet (the first page then is the private one).
            MeActivity.showAurasOnMap(activity, shown != null ? shown : all);
        }
        MeActivity.markLoaded(activity, MeActivity$PROFILE_MODE.MY_AURAS);
    }
}
