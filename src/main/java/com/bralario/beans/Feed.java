package com.bralario.beans;

import java.util.ArrayList;

/**
 * A parsed video feed: its entries (playlists or videos).
 */
public class Feed {

	private ArrayList<Entry> entry;

	public ArrayList<Entry> getEntry() {
		return entry;
	}

	public void setEntry(ArrayList<Entry> entry) {
		this.entry = entry;
	}
}
