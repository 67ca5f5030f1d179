/*
 * Holds three strings of a shark image; writeToParcel and the private Parcel constructor, reached
 * through CREATOR, move them through a Parcel in one fixed order.
 */
package com.bralario.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a shark, as the feed's images[] gives it. Parcelable, so lists of images travel in
 * intents to the gallery screens.
 */
public class Images implements Parcelable {

	private String id;
	private String filename;
	private String encrypted_name;

	public Images() {
	}

	/**
	 * Reads the strings in the order writeToParcel wrote them (id, filename, encrypted_name);
	 * changing one order without the other swaps the fields.
	 */
	private Images(Parcel in) {
		id = in.readString();
		filename = in.readString();
		encrypted_name = in.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getEncrypted_name() {
		return encrypted_name;
	}

	public void setEncrypted_name(String encrypted_name) {
		this.encrypted_name = encrypted_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(filename);
		dest.writeString(encrypted_name);
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild Images, and arrays of
	 * them, from a Parcel.
	 */
	public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
		@Override
		public Images createFromParcel(Parcel in) {
			return new Images(in);
		}

		@Override
		public Images[] newArray(int size) {
			return new Images[size];
		}
	};
}
