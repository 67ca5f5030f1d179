/*
 * Asks the repository's getCount for its data and passes whatever comes back to the listener,
 * typed as a list of strings, through ActionCallback.
 */
package com.rentatix.rentatix.actions;

import java.util.List;

public final class ListNamesAction extends DataManagerAction<List<String>> {
	public ListNamesAction() {
		this(null);
	}

	public ListNamesAction(ActionListener<List<String>> callback) {
		super(callback);
	}

	@Override
	protected final void doExecute() {
		this.dataManager.getRepository().getCount(new ActionCallback(this));
	}
}
