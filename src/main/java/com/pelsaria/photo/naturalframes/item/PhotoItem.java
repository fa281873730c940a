/*
 * Holds a photo's name, thumbnail URL and full-size URL, set only by the constructor.
 */
package com.pelsaria.photo.naturalframes.item;

public class PhotoItem {

	private String name = "";
	private String thumbUrl = "";
	private String photoUrl = "";

	public PhotoItem(String name, String thumbUrl, String photoUrl) {
		this.name = name;
		this.thumbUrl = thumbUrl;
		this.photoUrl = photoUrl;
	}

	public String getName() {
		return name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

}
