/*
 * Wraps one id string, stored as given, in a protected field.
 */
package com.pelsaria.android.core.media.youtube;

public class YouTubeId {

	protected String mId;

	public YouTubeId(String pId) {
		mId = pId;
	}

}
