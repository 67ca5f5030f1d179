/*
 * Counts a channel's auras by requesting /aura/byChannel pages of up to 100 entries without images
 * or docs. ChannelAuraCountCallback adds each page's size to loadedCount and decides whether to
 * deliver or fetch again.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.GetRequest;

import com.rentatix.rentatix.data.ServerType;

public final class ChannelAuraCountAction extends DataManagerAction<Integer>
{
	private final DownloadListener pageCallback;
	private final String channelId;
	int loadedCount;
	final boolean autoPage;
  
  public ChannelAuraCountAction(String channelId, ActionListener<Integer> callback)
  {
    super(callback);
    this.pageCallback = new ChannelAuraCountCallback(this);
    this.channelId = channelId;
    this.autoPage = true;
  }
  
  @Override
  protected final void doExecute() {
		// Reset so that a repeated execute counts from zero and the first page starts at skip 0.
		this.loadedCount = 0;
		fetchPage();
	}
  
 
  final void fetchPage()
  {
    GetRequest request = new GetRequest(ServerType.PHONE, "/aura/byChannel");
    request.addParam("channelId", this.channelId);
    request.addParam("includeImages", false);
    request.addParam("includeDocs", false);
    request.addParam("limit", 100);
    // Skip equals the count already loaded, so a second page would start at 100.
    request.addParam("skip", this.loadedCount);
    request.setListener(this.pageCallback);
    request.setPriority(1);
    this.dataManager.getSessionManager().sendRequest(this.actionId, request);
  }
}
