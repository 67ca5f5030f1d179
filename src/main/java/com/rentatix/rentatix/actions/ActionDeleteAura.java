package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.ServerRequest;

/**
 * Removes one aura by id and revision. If the first remove fails with
 * R.string.rentatix_usernameTakenError, the aura is fetched again and the remove is retried once
 * with its current revision.
 */
public class ActionDeleteAura extends DataManagerAction<String>
{
    final String auraId;
    String triggerId;
    String linkRev;
    boolean removed;

    public ActionDeleteAura(Aura aura)
    {
        this(aura, null);
    }

    public ActionDeleteAura(Aura aura, ActionListener<String> callback)
    {
        super(callback);
        // The constructor returns early here, so every final field must still be assigned on this
        // path.
        if (aura == null || aura.getAuraRev() == null) {
            auraId = null;
            triggerId = null;
            linkRev = null;
            return;
        }
        auraId = aura.getUuid();
        triggerId = aura.getWorldId();
        // Strips the marker so the server gets the bare revision; "rev-overlay_bad_version"
        // becomes "rev".
        linkRev = aura.getAuraRev().replaceAll("-overlay_bad_version", "");
        removed = false;
    }

    // Without an aura or its revision the action fails with the action error when it is attached.
    @Override
    protected final void validate() throws InvalidActionException
    {
        if (linkRev == null)
        {
            throw new InvalidActionException("Aura and revision needed");
        }
    }

    DownloadListener removeCallback = new DeleteAuraCallback(this);

    DownloadListener fetchCallback = new DeleteAuraFetchCallback(this);

    final DownloadListener trackerCallback = new DeleteAuraTrackerCallback(this);


    @Override
    protected final void doExecute()
    {
        sendRemove();
    }

    /**
     * The fetch callback calls this again, after it has replaced linkRev with the server's current
     * revision.
     */
    final void sendRemove()
    {
        final ServerRequest request = new ServerRequest(ServerType.PHONE, "/aura/remove");
        request.addParam("linkId", auraId);
        request.addParam("linkRev", linkRev);
        request.setListener(removeCallback);
        request.setPriority(1);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }


}
