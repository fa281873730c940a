/*
 * Holds a frame image source, either an app resource id or a Uri; each constructor sets one and
 * clears the other.
 */
package com.pelsaria.photo.naturalframes.item;

import android.net.Uri;

public class FrameItem {

	private Uri uri = null;
	/**
	 * 0 marks that the frame comes from a Uri instead.
	 */
	private int resourceId = 0;

	public FrameItem(int resourceId) {
		setResourceId(resourceId);
		setUri(null);
	}

	public FrameItem(Uri uri) {
		setUri(uri);
		setResourceId(0);
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

}
