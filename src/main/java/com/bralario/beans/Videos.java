package com.bralario.beans;

/**
 * A video link of a shark, as the feed's videos[] gives it.
 */
public class Videos {

	private String url;

	public String getUrl() {
		return url;
	}
}
