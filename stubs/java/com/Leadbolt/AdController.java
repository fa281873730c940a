/*
 * Stand-in for Leadbolt's ad SDK (com.Leadbolt.AdController), which can't be had here.
 * It has just the two members that BootReceiver calls, shows no ad and only logs the
 * request under the tag "AdController".
 */
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("AdController", "notification requested for section " + sectionId);
	}
}
