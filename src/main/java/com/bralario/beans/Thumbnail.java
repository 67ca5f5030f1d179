/*
 * Plain holder of five public string fields describing one thumbnail image.
 */
package com.bralario.beans;

public class Thumbnail {
	
	public String url;
	public String height;
	public String Width;
	public String time;
	public String name;

}
