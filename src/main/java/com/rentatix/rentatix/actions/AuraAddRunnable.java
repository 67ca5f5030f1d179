/*
 * Defers adding an aura: when run, it reads the owner's world id, name and aura id at that moment
 * and passes a TYPE_MY AuraInfo to the data manager's add-aura helper.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.AuraInfo;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback.ObservableAuraType;

final class AuraAddRunnable implements Runnable {
    final ActionAddAura owner;
    
    AuraAddRunnable(ActionAddAura ownerIn) {
        owner = ownerIn;
    }
    
    @Override
    public final void run() {
        owner.dataManager.getAddAuraHelper().addAura(owner.worldId,
            new AuraInfo(owner.name, owner.auraId, ObservableAuraType.TYPE_MY));
    }
}
