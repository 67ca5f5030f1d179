/*
 * Bridges a download callback to ActionAddAura: a progress report passes its string id to the
 * owner's failWithResource, and any result, whatever it holds, calls finishAdd.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class AddAuraCompleteListener implements DownloadListener
{

    final ActionAddAura owner;

    AddAuraCompleteListener(final ActionAddAura actionAddAura)
    {
        owner = actionAddAura;
    }

    @Override
    public final void onProgress(final int stringId)
    {
        owner.failWithResource(stringId);
    }

    @Override
    public final void onResult(final Object result)
    {
        owner.finishAdd();
    }
}
