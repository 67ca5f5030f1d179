/*
 * One search hit: a "doc" payload plus a "type" string that decides how resolve converts it.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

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
		// The type must match exactly and case-sensitively; a null type matches neither check.
		if ("aura".equals(this.type))
		return this.doc.toAura();
		if ("channel".equals(this.type)) {
			return this.doc.toChannel();
		}
		// Any other type is reported as the generic download error.
		throw new RentatixNumberedException(R.string.rentatix_basicDownloadManagerError);
	}
}
