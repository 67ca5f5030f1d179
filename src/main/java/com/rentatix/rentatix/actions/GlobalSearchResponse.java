/*
 * Jackson-decoded body of a global search: the list of typed results that GlobalSearchCallback
 * resolves one by one.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

class GlobalSearchResponse extends ApiResponse
{
		public List<GlobalSearchResult> results;
		
			private GlobalSearchResponse()
			{
			}
}
