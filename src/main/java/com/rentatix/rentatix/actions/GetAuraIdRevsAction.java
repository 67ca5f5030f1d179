/*
 * Loads every id/rev entry the tracker holds and asks the repository for the matching auras.
 * AuraIdRevsCallback then sorts the entries by name before delivering an AuraSortResult.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.application.DataManager;

import java.util.List;

public final class GetAuraIdRevsAction extends DataManagerAction<AuraSortResult>
{
	DownloadListener callback5;
	List<BasicCouchObject> auraIdRevs;

	public GetAuraIdRevsAction()
	{
		this(null);
	}

	public GetAuraIdRevsAction(ActionListener<AuraSortResult> callback)
	{
		super(callback);
		this.callback5 = new AuraIdRevsCallback(this);
	}

	@Override
	protected final void doExecute()
	{
		// Kept on the action because the callback sorts this same list in place and returns it.
		this.auraIdRevs = DataManager.getInstance().getTracker().getAllAuraIdRevs();
		this.dataManager.getRepository().getAuraMap(this.auraIdRevs, this.callback5);
	}
}
