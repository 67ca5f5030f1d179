/*
 * Plain holder of four public string fields describing one media item.
 */
package com.bralario.beans;

public class MediaContent {
	
	public String url;
	public String type;
	public String Medium;
	public String duration;
}
