/*
 * Listener for the AurasByOverlayAction started by ActionDeleteOverlay. It decides whether the
 * overlay can be removed, and it passes an error from that lookup straight on. The action
 * parameters of both methods hide the field, so the field is reached through this.action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;

import java.util.List;

final class DeleteOverlayAurasCallback implements ActionListener
{
    final ActionDeleteOverlay action;

    DeleteOverlayAurasCallback(ActionDeleteOverlay action)
    {
        this.action = action;
    }

    @Override
    public final void onSuccess(DataManagerAction action, Object result)
    {
        @SuppressWarnings("unchecked")
        List<Aura> auras = (List<Aura>) result;

        // If Overlay has any associated auras stop deletion and alert the user
        if (auras.size() == 0)
        {
            this.action.sendRemove();
        }
        else
        {
            LabelledList mess = new LabelledList(this.action.dataManager, R.string.rentatix_error_overlay_has_associated_auras, auras);
            this.action.deliverFailure(mess);
        }
    }

    @Override
    public final void onError(DataManagerAction action, LocalizedLabel displayError)
    {
        // The lookup's error is passed on unchanged as this action's failure.
        this.action.deliverFailure(displayError);
    }
}
