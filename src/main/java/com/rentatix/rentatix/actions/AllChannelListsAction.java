/*
 * Collects channel ids from four server lists in turn (SUPER, RECOMMENDED, MY, then SUBSCRIBED),
 * paging through each 50 at a time. requestNextPage sends a page request for the flag at the head
 * of flagOrder. ChannelPageHandler stores that page through the repository. ChannelAppendHandler
 * then adds the returned ids to channels, drops the head flag once its list is exhausted, and
 * calls requestNextPage again. When flagOrder is empty, the gathered ids are delivered.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.repository.ChannelFlags;
import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AllChannelListsAction extends DataManagerAction<List<String>> {

   private final DownloadListener pageHandler;
   final DownloadListener appendHandler;
   final List<String> channels;
   /**
    * Path, skip offset and fetch bookkeeping for each list, keyed by flag; the handlers update
    * these states between pages.
    */
   final Map<ChannelFlags, ChannelPageState> pageStates;
   /**
    * Queue of lists still to page. Index 0 is the list in progress, and the handlers read it to
    * know which list a response belongs to.
    */
   final List<ChannelFlags> flagOrder;

   public AllChannelListsAction() {
      this(null);
   }

   public AllChannelListsAction(ActionListener<List<String>> listener) {
      super(listener);
      this.pageHandler = new ChannelPageHandler(this);
      this.appendHandler = new ChannelAppendHandler(this);
      this.channels = new ArrayList<>();
      this.pageStates = new HashMap<>(5);
      pageStates.put(ChannelFlags.SUPER, new ChannelPageState(this, "/channels/listSuper"));
      pageStates.put(ChannelFlags.RECOMMENDED, new ChannelPageState(this, "/channels/listRecommended"));
      pageStates.put(ChannelFlags.MY, new ChannelPageState(this, "/channels/listOwned"));
      pageStates.put(ChannelFlags.SUBSCRIBED, new ChannelPageState(this, "/channels/listSubscribed"));
      this.flagOrder = new ArrayList<>(5);
      flagOrder.add(ChannelFlags.SUPER);
      flagOrder.add(ChannelFlags.RECOMMENDED);
      flagOrder.add(ChannelFlags.MY);
      flagOrder.add(ChannelFlags.SUBSCRIBED);
   }

   @Override
   protected final void doExecute() {
      requestNextPage();
   }

   @Override
   protected final long getLoginWait() {
      return 60000L;
   }

   final void requestNextPage() {
      if (!flagOrder.isEmpty()) {
         ChannelFlags flag = flagOrder.get(0);
         JsonDownloadRequest request = new JsonDownloadRequest(
            ServerType.PHONE,
            pageStates.get(flag).path,
            flag == ChannelFlags.SUBSCRIBED,
            dataManager.getObjectMapper(),
            ChannelListPageResponse.class);
         request.addParam("includeDocs", "true");
         request.addParam("limit", 50);
         request.addParam("skip", pageStates.get(flag).skip);
         // Only the SUPER list gets the device position, and only when the tracker has one.
         if (flag == ChannelFlags.SUPER) {
            LatLong latLong = DataManager.getInstance().getLocationTracker().getLatLong();
            if (latLong != null) {
               request.addParam("latitude", Double.toString(latLong.getLatitude()));
               request.addParam("longitude", Double.toString(latLong.getLongitude()));
            }
         }
         request.setListener(pageHandler);
         request.setPriority(4);
         // skip is advanced before sending, so ChannelPageHandler recovers this page's offset as
         // skip - 50. For example, the second page sends skip 50 and leaves skip at 100.
         pageStates.get(flag).skip += 50;
         dataManager.getSessionManager().sendRequest(actionId, request);
      } else {
         // Reached once every list is exhausted. channels holds ids in list order with no
         // de-duplication across lists.
         deliverResult(channels);
      }
   }
}
