/*
 * Continues ActionAddAura once the server answers with an AuraReference. It records the new aura's
 * id and builds a local Aura around it with the owner's name and world. It then either checks a
 * channel name first or adds the aura to its channel right away.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;

import obbenia.DownloadListener;

final class ChannelInfoListener
implements DownloadListener {
    final ActionAddAura owner;

    ChannelInfoListener(ActionAddAura owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int code) {
        this.owner.failWithResource(code);
    }

    @Override
    public final void onResult(Object object) {
        this.owner.auraId = ((AuraReference)object).auraId;
        String channelId = ((AuraReference)object).channelId;
        // The owner's own channelId wins over the one in the reply.
        this.owner.aura = new Aura(this.owner.auraId, ((AuraReference)object).rev, this.owner.name, null, null, null,
                this.owner.worldId, this.owner.channelId != null ? this.owner.channelId : channelId);
        // When only the reply names a channel, that channel is adopted and its name is checked,
        // and the owner's existsCallback handles the answer. Otherwise the repository checks the
        // channel and the aura is added directly.
        if (this.owner.channelId == null && channelId != null) {
            this.owner.channelId = channelId;
            ActionCheckChannelName checkAction = new ActionCheckChannelName(this.owner.channelId, this.owner.existsCallback);
            this.owner.dataManager.executeAction(checkAction);
        } else {
            this.owner.dataManager.getRepository().checkChannel(this.owner.channelId);
            ActionAddAura.addAuraToChannel(this.owner);
        }
    }
}
