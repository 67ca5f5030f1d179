/*
 * Jackson-decoded body of the nearby query, holding only the list of auras found.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

class NearbyAurasResponse extends ApiResponse
{
		public List<Aura> results;
		
			private NearbyAurasResponse()
			{
			}
}
