/*
 * Deletes an overlay only when no aura uses it. doExecute runs an AurasByOverlayAction through the
 * data manager, and DeleteOverlayAurasCallback receives the list. On an empty list it calls
 * sendRemove; otherwise it fails with the list of auras. sendRemove posts /augmentation/remove
 * with the overlay id and revision, and DeleteOverlayCallback handles the reply.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class ActionDeleteOverlay extends DataManagerAction<String>
{
    private final Overlay overlay;

    public ActionDeleteOverlay(final Overlay overlay, final ActionListener<String> finishedCallback)
    {
        super(finishedCallback);
        this.overlay = overlay;
    }

    private final ActionListener<List<Aura>> listCallback = new DeleteOverlayAurasCallback(this );

    private final DownloadListener removeCallback = new DeleteOverlayCallback(this);

    @Override
    protected final void doExecute()
    {
        //Get all auras with the overlay
        AurasByOverlayAction getAuras = new AurasByOverlayAction(overlay.getId(), listCallback);
        // The nested action reports to listCallback, not to this action's callback, so this action
        // finishes only through the two callback classes.
        dataManager.executeAction(getAuras);
    }

    protected final void sendRemove()
    {
        SessionManager manager = dataManager.getSessionManager();
        final int actionId = this.actionId;
        // The type reference makes the reply parse into a List<CouchOkResponse>, which
        // DeleteOverlayCallback casts the result to.
        JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE, "/augmentation/remove", dataManager.getObjectMapper(), new OverlayAurasTypeReference(this));
        request.addParam("_id", overlay.getId());
        request.addParam("_rev", overlay.getRev());
        request.setListener(removeCallback);
        request.setPriority(1);
        manager.sendRequest(actionId, request);
    }
}
