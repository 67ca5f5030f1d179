/*
 * Holds one tracked shark's record as strings, numbers and lists of images, videos and pings,
 * mostly through plain getters and setters. Two methods add logic. hasPings reports whether any
 * ping data is present, in the pings list or in the zping string. isNewest parses tagDate and,
 * when the tag falls within a few days of today in the same month and year, passes this object to
 * SharkDataBaseAccessLayer.insertNewShark and returns true. Only the active and is_alive getters
 * turn null into an empty string.
 */
package com.bralario.beans;

import android.util.Log;

import com.bralario.database.SharkDataBaseAccessLayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OcerachFilterResponse {

	
	private String description;
	private String gender;
	private Number id;
	private boolean isMobile;
	private Number latestPing;
	private String length;
	private String name;
	private String pingAge;
	private PingCriteria pingCriteria;
	/**
	 * Public as well as behind getActive, so code can read it directly and see null where
	 * getActive would give "".
	 */
	public String active;
	
	private String profile_url;
	private String species;
	private String stageOfLife;
	
	private String tagDate;
	private String tagIdNumber;
	private String tagLocation;
	private String weight;
	/**
	 * The three lists start empty rather than null, but their setters can replace them with null.
	 * hasPings checks for null for that reason.
	 */
	private List<Images> images = new ArrayList<Images>();
	private List<Videos> videos = new ArrayList<Videos>();
	private List<Pings> pings = new ArrayList<Pings>();
	
	/**
	 * Second source of ping data, consulted by hasPings only when the pings list is null or empty.
	 */
	private String zping;
	public String is_alive;
	
	public OcerachFilterResponse() {
		
	}
	
	public String getActive() {
		
		// A missing value reads as "", so the result can be compared without a null check.
		return active==null ? "" : active ;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getIs_alive() {
		
		return is_alive==null ? "" : is_alive;
		
	}

	public void setIs_alive(String is_alive) {
		this.is_alive = is_alive;
	}

	public String getProfile_url() {
		return profile_url;
	}

	public void setProfile_url(String profile_url) {
		this.profile_url = profile_url;
	}

	public String getZping() {
		return zping;
	}

	public void setZping(String zping) {
		this.zping = zping;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public Number getId() {
		return id;
	}
	public void setId(Number id) {
		this.id = id;
	}
	
	public boolean getIsMobile() {
		return isMobile;
	}
	
	public void setIsMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}
	
	
	public Number getLatestPing() {
		return latestPing;
	}
	public void setLatestPing(Number latestPing) {
		this.latestPing = latestPing;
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
	public String getPingAge() {
		return pingAge;
	}
	public void setPingAge(String pingAge) {
		this.pingAge = pingAge;
	}
	
	public PingCriteria getPingCriteria() {
		return pingCriteria;
	}
	public void setPingCriteria(PingCriteria pingCriteria) {
		this.pingCriteria = pingCriteria;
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
	public String getTagDate() {
		return tagDate;
	}
	public void setTagDate(String tagDate) {
		this.tagDate = tagDate;
	}
	public String getTagIdNumber() {
		return tagIdNumber;
	}
	public void setTagIdNumber(String tagIdNumber) {
		this.tagIdNumber = tagIdNumber;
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
	public List<Images> getImages() {
		return images;
	}
	public void setImages(List<Images> images) {
		this.images = images;
	}
	public List<Videos> getVideos() {
		return videos;
	}
	public void setVideos(List<Videos> videos) {
		this.videos = videos;
	}
	public List<Pings> getPings() {
		return pings;
	}
	public void setPings(List<Pings> pings) {
		this.pings = pings;
	}
	
	/**
	 * Writes the same isMobile field as setIsMobile.
	 */
	public void setMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}
	
	/**
	 * The list is checked first, then zping. For example, an empty list with zping "x" gives true,
	 * while a null list with zping "" gives false.
	 */
	public boolean hasPings() {
		boolean hasPing = false;
		if (pings != null && !pings.isEmpty()) {
			hasPing = true;
		}
		else if (zping != null && !zping.isEmpty()) {
			hasPing = true;
		}
		return hasPing;
	}
	
	public boolean isNewest(SharkDataBaseAccessLayer data)
	{
		// A null or empty tagDate returns false without touching the database.
		if(tagDate!=null&&tagDate.length()>0)
		{
			// if date is less then 3 is new
			SimpleDateFormat formater = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
			// The tag date is parsed as day, full month name and year, using English
			// month names. date2 is now.
			Date date1,date2 = new Date();
			// A tagDate that does not match the day, full English month name and year pattern
			// throws ParseException, which is printed and gives false.
			try {
				date1 = formater.parse(tagDate.trim());
				Calendar cal1 = Calendar.getInstance();
				cal1.setTime(date1);
				
				Calendar cal2 = Calendar.getInstance();
				cal2.setTime(date2);
				
				// The tag must be in the current calendar year and month. Otherwise the result is
				// false.
				if( cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
				{
					Log.e("title ", "SHARK is newest = "+tagDate);
					if(cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)){
						int updatedDateDays = cal1.get(Calendar.DATE);
						int currentDateDays = cal2.get(Calendar.DATE);
						// Only day-of-month numbers are subtracted. A tag on 10 March checked on
						// 12 March gives 2 and counts as new, while one checked on 14 March gives
						// 4 and returns false.
						int dayDiff= currentDateDays-updatedDateDays;
						if(dayDiff <= 3)
						{
							Log.e("shark name ", name +" day difference is  = "+dayDiff);
							Log.e("shark tagIdNumber ", "   = "+tagIdNumber);
							// insert record 
							long result = data.insertNewShark(this);
							// Both outcomes return true, including the -1 case that is logged as
							// not inserted. True therefore means the tag is recent, not that a row
							// was stored.
							if(result != -1)
							{
								Log.e("shark name ", name +" is new insereted ");
								return true;
							}
							else{
								Log.e("shark name ", name +" could not be  insereted ");
								return true;
							}
							
						}
						else 
						{
							return false;
						}
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			 
		}
		else
		{
			return false;
		}
	}
	/**
	 * Species icon data, null until setSpecies_icons is called.
	 */
	private SpeciesIcons species_icons;
	public SpeciesIcons getSpecies_icons() {
		return species_icons;
	}

	public void setSpecies_icons(SpeciesIcons species_icons) {
		this.species_icons = species_icons;
	}
}
