/*
 * Adds an aura on the server for an overlay in a world, then fetches the stored aura back.
 * validate requires exactly nine anchor values. doExecute posts /aura/add with those values
 * written as three bracketed triples, and its reply goes to a ChannelInfoListener. The auraId and
 * aura fields are package-visible and never assigned in this class, so addAuraToChannel and
 * addAura rely on other classes in the package having set them first. addAura's /aura/get reply
 * goes to an AddAuraCompleteListener, and finishAdd delivers auraId, invalidates the aura cache
 * and posts an AuraAddRunnable.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class ActionAddAura extends DataManagerAction<String>
{

    /**
     * Holds the nine values that validate insists on; doExecute reads indices 0 to 8 in order, as
     * three groups of three.
     */
    private final double anchorPoints[];
    final String name;
    private final Overlay overlay;
    private final ChannelPrivacy privacy;
    final String worldId;
    /**
     * Not final, unlike worldId and name, so it can be assigned after construction within the
     * package.
     */
    String channelId;
    String auraId;

    public ActionAddAura(Overlay overlay, String auraTitle,
                          String worldId, String channelId,
                          ChannelPrivacy channelPrivacy,
                         double[] anchorPoints,
                         ActionListener<String> callback)
    {
        super(callback);
        this.overlay = overlay;
        this.name = auraTitle;
        this.worldId = worldId;
        this.channelId = channelId;
        this.privacy = channelPrivacy;

        this.anchorPoints = anchorPoints;
    }

    // Delivers the added aura's id, invalidates the aura cache and posts the follow-up work
    final void finishAdd()
    {
        // deliverResult only posts the dispatch to the main handler, so the cache invalidation on
        // the next line runs before the caller's callback does.
        deliverResult(auraId);
        dataManager.getAuraCache().invalidate();
        dataManager.getMainHandler().post(new AuraAddRunnable(this));
    }

    @Override
    protected final void validate() throws InvalidActionException
    {
        // doExecute indexes 0 to 8 without checking, so this check keeps it inside the array; a
        // six-value array fails here instead.
        if (anchorPoints.length != 9)
        {
            throw new InvalidActionException("Anchor points length must be exactly 9");
        }
    }

    private final DownloadListener addCallback = new ChannelInfoListener(this);

    @Override
    protected final void doExecute()
    {
        // add the aura on the server
        final JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE, "/aura/add", dataManager.getObjectMapper(), AuraReference.class);
        // Doubles concatenate with a decimal point, so {1,2,3,4,5,6,7,8,9} becomes "(1.0,2.0,3.0)
        // (4.0,5.0,6.0) (7.0,8.0,9.0)".
        String anchorString = "(" + anchorPoints[0] + "," + anchorPoints[1] + "," + anchorPoints[2] + ") (" + anchorPoints[3] + "," + anchorPoints[4] + "," + anchorPoints[5] + ") (" + anchorPoints[6] + "," + anchorPoints[7] + "," + anchorPoints[8] + ")";
        request.addParam("augId", overlay.getId());
        request.addParam("worldId", worldId);
        request.addParam("anchorPoints", anchorString);
        request.addParam("name", name);
        // An existing channelId takes precedence, and privacy is sent only without one; when both
        // are null, neither parameter is added.
        if (channelId != null)
        {
            request.addParam("channelId", channelId);
        }
        else if (privacy != null)
        {
            request.addParam("privacy", privacy.getValue());
        }
        request.setListener(addCallback);
        request.setPriority(2);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }
    
    final ActionListener<Boolean> existsCallback = new OwnedChannelsCheckCallback(this);

    final ActionListener<List<Channel>> channelsCallback = new MyChannelsListener(this);

    final DownloadListener channelCallback = new AddAuraChannelCallback(this);

    Aura aura;

    // Stores the added aura, then sends the last step.
    static void addAuraToChannel(ActionAddAura action)
    {
        // The aura is saved locally before the fetch is sent, so the repository already holds it
        // when the /aura/get reply arrives.
        action.dataManager.getRepository().saveAura(action.aura);
        action.addAura();
    }

    // Fetches the aura as the server now serves it; that reply ends the add.
    final void addAura()
    {
        final JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE, "/aura/get", false, dataManager.getObjectMapper(), Aura.class);
        request.addParam("id", auraId);
        request.setListener(new AddAuraCompleteListener(this));
        request.setPriority(2);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }

}
