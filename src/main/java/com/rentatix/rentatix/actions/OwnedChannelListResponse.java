package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

/**
 * JSON response holding the channel entries under "results".
 */
class OwnedChannelListResponse extends ApiResponse
{
		public List<ChannelResult> results;
			private OwnedChannelListResponse()
			{
			}
}
