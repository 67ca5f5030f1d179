package com.bralario.beans;

import com.bralario.database.video.VideoDatabaseAccessLayer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One entry of a video feed: a playlist, or a video with its media group. is_marked_favourite is
 * set while the user marks it in a list.
 */
public class Entry {

	private static final long NEWEST_MS = 3L * 24 * 60 * 60 * 1000;

	private String id;
	private String category;
	private String published;
	private String updated;
	private String title;
	private String videoLink;
	private String yt$playlistId;
	private MediaGroup mediaGroup;
	public boolean is_marked_favourite;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getYt$playlistId() {
		return yt$playlistId;
	}

	public void setYt$playlistId(String yt$playlistId) {
		this.yt$playlistId = yt$playlistId;
	}

	public MediaGroup getMediaGroup() {
		return mediaGroup;
	}

	public void setMediaGroup(MediaGroup mediaGroup) {
		this.mediaGroup = mediaGroup;
	}

	/**
	 * True for a video uploaded in the last three days; such a video is recorded as newest in
	 * data (when given), where it stays new until it is viewed.
	 */
	public boolean isNewest(VideoDatabaseAccessLayer data) {
		if (mediaGroup == null || mediaGroup.mediaUploaded == null)
			return false;
		try {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date uploaded = formater.parse(mediaGroup.mediaUploaded.replace("T", " "));
			if (System.currentTimeMillis() - uploaded.getTime() > NEWEST_MS)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (data != null)
			data.insertNewestData(this);
		return true;
	}
}
