/*
 * Plain holder of a media entry's text fields and one Thumbnail reference.
 */
package com.bralario.beans;

public class MediaGroup {
	
	public String mediaUploaded;
	public String mediaDescription;
	public Thumbnail thumbnails;
	public String mediaVideoId;
	public String mediaDuration;
	public String mediaTitle;
	
}
