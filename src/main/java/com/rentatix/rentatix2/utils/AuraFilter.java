/*
 * Category filter that accepts only Aura instances; it stores the controller but matches never
 * reads it.
 */
package com.rentatix.rentatix2.utils;

import com.rentatix.rentatix.Aura;

final class AuraFilter implements ItemFilter<Object> {
		final SearchResultsController controller;

		AuraFilter(SearchResultsController controller) {
			this.controller = controller;
		}

		public final boolean matches(Object item) {
			return item instanceof Aura;
		}
	}
