/*
 * Takes the refetched aura, copies its current revision and trigger id into the action, and
 * resends the remove; a failed fetch ends the action.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class DeleteAuraFetchCallback implements DownloadListener
{
    final ActionDeleteAura action;

    DeleteAuraFetchCallback(ActionDeleteAura action)
    {
        this.action = action;
    }

    @Override
    public final void onProgress(int resourceId)
    {
        action.failWithResource(resourceId);
    }


    @Override
    public final void onResult(Object result)
    {
        AuraObject auraObj = (AuraObject) result;
        // removed was already set by DeleteAuraCallback, so this retry is the last one.
        action.linkRev = auraObj.rev;
        action.triggerId = auraObj.triggerId;
        action.sendRemove();
    }
}
