/*
 * Mutable bean holding one shark's descriptive fields as strings, plus a list of Pings and a
 * profile URL. Each of these fields is read and written through a matching getter and setter with
 * no validation or conversion. The one exception is getName, which gives an empty string for null.
 * hasZping is a public flag set directly rather than through an accessor. The ping list is kept by
 * reference, so callers sharing it see each other's changes.
 */
package com.bralario.objects;

import com.bralario.beans.Pings;

import java.util.ArrayList;

public class SharkInfoObject {

	private String id;
	private String tagIdNumber;
	private String redImage;
	private String blueImage;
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
	/**
	 * Held as a string, not a boolean; this class gives no meaning to its values.
	 */
	private String isSelected;
	private String zping;
	private String zpingDuration;
	/**
	 * profile_url and pingList are package-private, unlike the fields above, so classes in this
	 * package can reach them without the accessors.
	 */
	String profile_url;
	ArrayList<Pings> pingList;
	/**
	 * Public flag with no accessor; nothing in this class keeps it in step with the zping string.
	 */
	public boolean hasZping;

	public ArrayList<Pings> getPingList() {
		return pingList;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setPingList(ArrayList<Pings> pingList) {
		this.pingList = pingList;
	}

	public String getProfile_url() {
		return profile_url;
	}
	
	public void setProfile_url(String profile_url){
		this.profile_url = profile_url;
	}

	public String getZpingDuration() {
		return zpingDuration;
	}

	public void setZpingDuration(String zpingDuration) {
		this.zpingDuration = zpingDuration;
	}

	public String getZping() {
		return zping;
	}

	public void setZping(String zping) {
		this.zping = zping;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTagIdNumber() {
		return tagIdNumber;
	}

	/**
	 * The parameter is named id but it sets tagIdNumber, not the id field.
	 */
	public void setTagIdNumber(String id) {
		this.tagIdNumber = id;
	}

	public String getLatestPing() {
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

	/**
	 * Returns an empty string instead of null, so callers can display or compare the name without
	 * a null check; the other getters here can still return null.
	 */
	public String getName() {
		if (name == null)
			return "";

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

	public String getBlueImage() {
		return blueImage;
	}

	public void setBlueImage(String blueImage) {
		this.blueImage = blueImage;
	}

	public String getRedImage() {
		return redImage;
	}

	public void setRedImage(String redImage) {
		this.redImage = redImage;
	}
}
