/*
 * Holds four string filter values, each behind a plain getter and setter. All start null and are
 * stored exactly as given, with no checking or conversion.
 */
package com.bralario.beans;

public class HomeMapInfoRequest {

	private String gender;
	private String sharks;
	private String stageOfLife;
	private String trackingActivity;
	
	
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getSharks() {
		return sharks;
	}
	public void setSharks(String sharks) {
		this.sharks = sharks;
	}
	public String getStageOfLife() {
		return stageOfLife;
	}
	public void setStageOfLife(String stageOfLife) {
		this.stageOfLife = stageOfLife;
	}
	public String getTrackingActivity() {
		return trackingActivity;
	}
	public void setTrackingActivity(String trackingActivity) {
		this.trackingActivity = trackingActivity;
	}
	
	
	
}
