package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One search hit; type "aura" or "channel" chooses how doc is converted.
 */
final class GlobalSearchResult extends ApiResponse
{
	@JsonProperty("doc")
	public ActionGlobalSearch.GlobalSearchObject doc;
  
	@JsonProperty("type")
	public String type;

	private GlobalSearchResult()
	{
	}

	public final Object resolve()
			throws RentatixNumberedException {
		// Matching is case-sensitive. Any other type, null included, throws the generic download
		// error.
		if ("aura".equals(this.type))
		return this.doc.toAura();
		if ("channel".equals(this.type)) {
			return this.doc.toChannel();
		}
		// the message is built but not logged
		Logger log = DataManagerAction.log;
		String message = "GlobalSearchResult is not of typpe aura or channel, type: " + this.type;
		throw new RentatixNumberedException(R.string.rentatix_basicDownloadManagerError);
	}
}
