package com.pelsaria.android.core.photo.utils;

import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;

public class PhotoUtils {

	/**
	 * The distance between the first two pointers of the event.
	 */
	public static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Sets the point to the midpoint of the first two pointers of the event.
	 */
	public static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Whether the platform has the action bar (API 11 and up).
	 */
	public static boolean hasActionBar() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
