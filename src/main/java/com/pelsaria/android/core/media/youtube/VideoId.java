/*
 * Marks an ID as a video ID by passing the string to YouTubeId's constructor.
 */
package com.pelsaria.android.core.media.youtube;

public class VideoId extends YouTubeId {

	public VideoId(String pId) {
		super(pId);
	}
	
}
