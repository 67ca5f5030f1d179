/*
 * Handles one page of the channel count: it parses the results array, adds its length to the
 * action's count, and either delivers a count or asks for the next page.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelAuraCountCallback implements DownloadListener
{
  final ChannelAuraCountAction action;
  
  ChannelAuraCountCallback(ChannelAuraCountAction action)
  {
    this.action = action;
  }
  
  @Override
  public final void onProgress(int resourceId) {
		this.action.failWithResource(resourceId);
	}

	@Override
	public final void onResult(Object object) {
		try {
			JSONObject countResponse = (JSONObject) object;
			JSONArray results = countResponse.getJSONArray("results");

			int elementCount = results == null ? 0 : results.length();
			this.action.loadedCount += elementCount;
			// A short page ends the count, so 37 results on the first page deliver 37. A full page
			// of 100 delivers the fixed value 101 while autoPage is set, as the constructor sets
			// it; otherwise the next page is fetched.
			if (elementCount != 100)
				this.action.deliverResult(Integer.valueOf(this.action.loadedCount));
			else if (this.action.autoPage)
				this.action.deliverResult(Integer.valueOf(101));
			else
				this.action.fetchPage();
		} catch (JSONException e) {
			// org.json's getJSONArray throws when "results" is missing or is not an array, which
			// ends up here.
			this.action.fail(R.string.rentatix_basicDownloadManagerError);
		}
	}
}
