/*
 * Holds a frame's title, URL, name and download status, defaulting to empty strings and status 0;
 * the setters store any value unchecked.
 */
package com.pelsaria.photo.naturalframes.item;

public class FrameUpdatedItem {

	private String title = "";
	private String url = "";
	private String name = "";
	// 0 not downloaded, 1 downloaded
	private int status = 0;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
