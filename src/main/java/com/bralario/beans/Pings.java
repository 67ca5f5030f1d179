package com.bralario.beans;

/**
 * One position report of a shark, as the feed's pings[] gives it. The feed sends numbers or
 * strings; Gson reads either into these strings.
 */
public class Pings {

	private String id;
	private String tz_datetime;
	private String latitude;
	private String longitude;

	public String getId() {
		return id;
	}

	public String getTz_datetime() {
		return tz_datetime;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
