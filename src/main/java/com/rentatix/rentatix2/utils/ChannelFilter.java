/*
 * Category filter that accepts only Channel instances; it stores the controller but matches never
 * reads it.
 */
package com.rentatix.rentatix2.utils;

import com.rentatix.rentatix.Channel;

final class ChannelFilter implements ItemFilter<Object> {
		final SearchResultsController controller;

		ChannelFilter(SearchResultsController controller) {
			this.controller = controller;
		}

		public final boolean matches(Object item) {
			return item instanceof Channel;
		}
	}
