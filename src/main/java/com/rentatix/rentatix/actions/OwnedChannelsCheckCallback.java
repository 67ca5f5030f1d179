/*
 * Continues ActionAddAura after a check that yields a Boolean. False starts an owned-only
 * OwnedChannelsAction that reports to the owner's channelsCallback. True saves the owner's aura in
 * the repository and adds it. A failure label ends the owner with the label's resource id.
 */
package com.rentatix.rentatix.actions;

final class OwnedChannelsCheckCallback implements ActionListener {
    final ActionAddAura owner;
    
    OwnedChannelsCheckCallback(ActionAddAura ownerIn) {
        owner = ownerIn;
    }

    @Override
    public final void onSuccess(DataManagerAction action, Object result) {
        if (!(Boolean) result) {
            final OwnedChannelsAction ownedChannels = new OwnedChannelsAction(
                owner.channelsCallback, (byte)0);
            owner.dataManager.executeAction(ownedChannels);
        }
        else {
            owner.dataManager.getRepository().saveAura(owner.aura);
            owner.addAura();
        }
    }

    @Override
    public final void onError(DataManagerAction action, LocalizedLabel label) {
        owner.failWithResource(label.getResourceId());
    }
}
