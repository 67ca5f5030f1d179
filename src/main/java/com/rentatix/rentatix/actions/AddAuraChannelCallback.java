package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

/**
 * Once the user's channels, the new aura's among them, are stored, the add goes on with that
 * channel.
 */
final class AddAuraChannelCallback implements DownloadListener
{
    final ActionAddAura owner;

    AddAuraChannelCallback(ActionAddAura owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int stringId)
    {
        owner.failWithResource(stringId);
    }

    @Override
    public final void onResult(Object result)
    {
        ActionAddAura.addAuraToChannel(owner);
    }
}
