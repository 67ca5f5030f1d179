/*
 * Jackson-decoded page of owned overlays, each wrapped in an OverlayResult.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

class OverlayListResponse extends ApiResponse
{
		public List<OverlayResult> results;
			private OverlayListResponse()
			{
			}
}
