/*
 * Checks PhotoTextView at 600 by 600. A tap places the text anchor, but in header or footer mode a
 * tap counts only inside the matching band. The coloured band is drawn over the top or the bottom
 * of the photo.
 */
package com.pelsaria.android.core.photo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoTextViewTest {
	private PhotoTextView view;

	@Before
	public void setUp() {
		view = new PhotoTextView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 600, 600);
	}

	private void tap(float x, float y) {
		// The view lies 40 px right of and 100 px below the screen's corner
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 40, y + 100, 0);
		// Shifting the event back by the same offset makes the view-local x and y equal the
		// arguments while the raw coordinates differ, so the assertions show that the view uses
		// local coordinates.
		event.offsetLocation(-40, -100);
		view.onTouchEvent(event);
	}

	@Test
	public void aTapPlacesTheText() {
		tap(120, 300);

		assertEquals(120f, view.getTextPosX(), 0f);
		assertEquals(300f, view.getTextPosY(), 0f);
	}

	@Test
	public void aTapOutsideTheBandLeavesTheText() {
		view.setFontPos(PhotoTextView.TEXT_HEADER);
		tap(120, 80);
		// In header mode the tap at y 80 is taken and the tap at y 300 is ignored, so the anchor
		// stays at (120,80).
		tap(200, 300);

		assertEquals(120f, view.getTextPosX(), 0f);
		assertEquals(80f, view.getTextPosY(), 0f);

		view.setFontPos(PhotoTextView.TEXT_FOOTER);
		tap(200, 300);
		assertEquals(80f, view.getTextPosY(), 0f);
		// In footer mode y 300 still falls outside the band, while y 550, near the bottom edge, is
		// accepted.
		tap(200, 550);
		assertEquals(550f, view.getTextPosY(), 0f);
	}

	@Test
	public void theBandIsDrawnOverThePhoto() {
		Bitmap photo = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		view.setImageBitmap(photo);
		// The band is blue and the 6 by 6 photo is red, so each probed pixel shows which of the
		// two covers that spot.
		view.setBgColor(Color.BLUE);
		Bitmap out = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);

		view.setFontPos(PhotoTextView.TEXT_HEADER);
		view.draw(new Canvas(out));
		assertEquals(Color.BLUE, out.getPixel(300, 50));
		assertEquals(Color.RED, out.getPixel(300, 300));

		view.setFontPos(PhotoTextView.TEXT_FOOTER);
		// Clearing the output stops the header band from the first draw passing as part of this
		// draw's result.
		out.eraseColor(Color.TRANSPARENT);
		view.draw(new Canvas(out));
		assertEquals(Color.RED, out.getPixel(300, 50));
		assertEquals(Color.BLUE, out.getPixel(300, 550));
	}
}
