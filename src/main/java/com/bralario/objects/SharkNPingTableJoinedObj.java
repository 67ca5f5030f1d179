/*
 * Flat bean combining a shark's descriptive fields with the fields of one ping row (id, datetime,
 * latitude, longitude, colour, zping), plus an optional list of Pings. All values are kept as
 * strings. The getters for profile_url, zping, latestPing, latitude and longitude return an empty
 * string instead of null, while the other getters pass null through. The colour setter is private,
 * so whichColorPing cannot be set from outside this class.
 */
package com.bralario.objects;

import com.bralario.beans.Pings;

import java.util.ArrayList;

public class SharkNPingTableJoinedObj {
	
	/**
	 * idShark, tagIdNumber and profile_url share one declaration; of the three, only profile_url
	 * has a null-safe getter.
	 */
	private String idShark, tagIdNumber,profile_url;
	private String latestPing;
	private String tagDate;
	private String gender;
	private String length;
	private String name;
	private String description;
	private String species;
	private String stageOfLife;
	private String tagLocation;
	private String weight;
	private String isSelected;
	
	//From ZPing Table
	private String idPing;
	private String datetime;
	private String latitude;
	private String longitude;
	/**
	 * Readable from outside but writable only through the private setter below.
	 */
	private String whichColorPing;
	private String zping;
	/**
	 * Package-private and stored by reference in setPingList, with no copy made.
	 */
	ArrayList<Pings> pingList;
	
	public ArrayList<Pings> getPingList() {
		return pingList;
	}
	public void setPingList(ArrayList<Pings> pingList) {
		this.pingList = pingList;
	}
	/**
	 * Null becomes an empty string, so callers can build a URL or test its length without a null
	 * check.
	 */
	public String getProfile_url() {
		return profile_url == null ? "" : profile_url;
	}
	public void setProfile_url(String profile_url) {
		this.profile_url = profile_url;
	}
	public String getZping() {
		return zping == null ? "" : zping;
	}
	public void setZping(String zping) {
		this.zping = zping;
	}
	public void print(){
	}
	
	public String getIdShark() {
		return idShark;
	}
	public void setIdShark(String idShark) {
		this.idShark = idShark;
	}
	public String getTagIdNumber() {
		return tagIdNumber;
	}
	public void setTagIdNumber(String tagIdNumber) {
		this.tagIdNumber = tagIdNumber;
	}
	/**
	 * Same null-to-empty rule as profile_url and zping; getTagDate and the remaining shark getters
	 * below do not apply it.
	 */
	public String getLatestPing() {
		if(latestPing == null)
			return "";
		
		return latestPing;
	}
	public void setLatestPing(String latestPing) {
		this.latestPing = latestPing;
	}
	public String getTagDate() {
		return tagDate;
	}
	public void setTagDate(String tagDate) {
		this.tagDate = tagDate;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSpecies() {
		return species;
	}
	public void setSpecies(String species) {
		this.species = species;
	}
	public String getStageOfLife() {
		return stageOfLife;
	}
	public void setStageOfLife(String stageOfLife) {
		this.stageOfLife = stageOfLife;
	}
	public String getTagLocation() {
		return tagLocation;
	}
	public void setTagLocation(String tagLocation) {
		this.tagLocation = tagLocation;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getIdPing() {
		return idPing;
	}
	public void setIdPing(String idPing) {
		this.idPing = idPing;
	}
	/**
	 * Returns an empty string for a missing coordinate; a caller parsing it as a number must
	 * handle that itself, since Double.parseDouble("") throws NumberFormatException.
	 */
	public String getLatitude() {
		return latitude == null ? "" : latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude == null ? "" : longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getWhichColorPing() {
		return whichColorPing;
	}
	/**
	 * Private, so the colour can only change from within this class.
	 */
	private void setWhichColorPing(String whichColorPing) {
		this.whichColorPing = whichColorPing;
	}
}
