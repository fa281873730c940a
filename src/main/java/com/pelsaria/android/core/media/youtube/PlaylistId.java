/*
 * Marks an ID as a playlist ID by passing the string to YouTubeId's constructor.
 */
package com.pelsaria.android.core.media.youtube;

public class PlaylistId extends YouTubeId {

	public PlaylistId(String pId) {
		super(pId);
	}
}
