package com.bralario.Instagram;

/**
 * One post of the media feed: its image address, caption text, caption time (Unix seconds, as
 * text) and link. Also carries a shark image's title and link on the shared gallery screen.
 */
public class Instagram {

	private String standard_resolution;
	String created_time;
	private String text;
	private String link;

	public String getStandard_resolution() {
		return standard_resolution;
	}

	public void setStandard_resolution(String standard_resolution) {
		this.standard_resolution = standard_resolution;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
