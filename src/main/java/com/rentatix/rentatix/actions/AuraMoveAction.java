/*
 * Moves an aura to a channel, or to a privacy value when no channel is given, and reports a
 * Boolean. The handler fields form a chain that shares this action's mutable revision, channelId
 * and conflictHandled. fetchHandler takes the move reply, revisionHandler refreshes the revision
 * after a conflict, and moveHandler resends the move. channelHandler learns the destination
 * channel, and permissionHandler finishes.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.data.ServerType;
import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class AuraMoveAction extends DataManagerAction<Boolean> {

   DownloadListener fetchHandler = new AuraFetchHandler(this);
   DownloadListener revisionHandler = new AuraRevisionHandler(this);
   DownloadListener moveHandler = new AuraMoveRetryHandler(this);
   DownloadListener channelHandler = new AuraChannelHandler(this);
   DownloadListener permissionHandler = new AuraPermissionHandler(this);

   final String auraId;
   /**
    * Revision sent with each move; replaced with the fresh one after a conflict.
    */
   String revision;
   /**
    * Destination channel. It is null for a privacy move until AuraChannelHandler fills it in from
    * the fetched aura.
    */
   String channelId;
   private final ChannelPrivacy privacy;
   /**
    * Allows only one conflict retry per action.
    */
   boolean conflictHandled;

   public AuraMoveAction(String auraId, String revision, String channelId, ActionListener<Boolean> listener) {
      this(auraId, revision, channelId, null, listener);
   }

   public AuraMoveAction(String auraId, String revision, ChannelPrivacy privacy, ActionListener<Boolean> listener) {
      this(auraId, revision, null, privacy, listener);
   }

   private AuraMoveAction(String auraId, String revision, String channelId, ChannelPrivacy privacy, ActionListener<Boolean> listener) {
      super(listener);
      this.auraId = auraId;
      this.revision = revision;
      this.channelId = channelId;
      this.privacy = privacy;
      conflictHandled = false;
   }

   @Override
   protected final void doExecute() {
      sendMove();
   }

   final void sendMove() {
      JsonDownloadRequest request = new JsonDownloadRequest(
            ServerType.PHONE,
            "/aura/move",
            dataManager.getObjectMapper(),
            BasicCouchObject.class);
      request.addParam("id", auraId);
      request.addParam("rev", revision);
      if (channelId != null) {
         request.addParam("to", channelId);
      } else {
         // With neither target given, the action fails without sending anything.
         if (privacy == null) {
            failWithResource(R.string.rentatix_actionError);
            return;
         }
         request.addParam("to", privacy.getValue());
      }
      request.setListener(fetchHandler);
      request.setPriority(2);
      dataManager.getSessionManager().sendRequest(actionId, request);
   }
}
