/*
 * Tests a PhotoEditorView laid out at 100 by 100 under Robolectric. It draws the view into a
 * bitmap and reads pixels to check that the frame covers the view, that text shows in a band and
 * that a photo behind is fitted and centred. It also feeds built touch events to check text
 * placement and the drag and pinch results in the image matrix. setUp builds a fresh view for each
 * test, so settings never carry from one test to the next.
 */
package com.pelsaria.android.core.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorViewTest {
	private PhotoEditorView view;

	@Before
	public void setUp() {
		view = new PhotoEditorView(RuntimeEnvironment.getApplication());
		// The pixel positions checked below assume these 100 by 100 bounds.
		view.layout(0, 0, 100, 100);
	}

	private static Bitmap filled(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private Bitmap draw() {
		// The bitmap starts transparent, so any pixel the view leaves undrawn reads as
		// Color.TRANSPARENT; the centring checks rely on this.
		Bitmap out = filled(100, 100, Color.TRANSPARENT);
		view.draw(new Canvas(out));
		return out;
	}

	@Test
	public void laysTheFrameOverThePhotoAndDrawsTheText() {
		// A 4 by 4 frame is stretched over the whole 100 by 100 output, so both corners, (0,0) and
		// (99,99), read green.
		view.setFrontBitmap(filled(4, 4, Color.GREEN));
		view.setText("Hello");
		view.setFontColor(Color.BLUE);
		Bitmap out = draw();

		assertEquals(Color.GREEN, out.getPixel(0, 0));
		assertEquals(Color.GREEN, out.getPixel(99, 99));
		boolean text = false;
		// Any pixel in rows 30 to 49 that is not green counts as text; one such pixel is enough,
		// so the exact text position within the band is left open.
		for (int x = 0; x < 100; x++) {
			for (int y = 30; y < 50; y++) {
				text |= out.getPixel(x, y) != Color.GREEN;
			}
		}
		assertTrue(text);

		// A photo behind is scaled to fit and centred
		view.setText("");
		// Fitting a 4 by 2 photo into 100 by 100 scales it by min(100/4, 100/2) = 25, giving 100
		// by 50, centred between rows 25 and 75; row 50 falls inside and reads red, while rows 10
		// and 90 fall outside and stay transparent.
		view.setBehindBitmap(filled(4, 2, Color.RED));
		out = draw();
		assertEquals(Color.TRANSPARENT, out.getPixel(50, 10));
		assertEquals(Color.RED, out.getPixel(50, 50));
		assertEquals(Color.TRANSPARENT, out.getPixel(50, 90));
	}

	@Test
	public void aTapInTextModePlacesTheText() {
		view.setEditMode(PhotoEditorView.TEXT_EDITOR);
		// In TEXT_EDITOR mode a single ACTION_DOWN at (30,70) moves the text anchor straight to
		// the touch point, with no offset.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 70, 0));

		assertEquals(30f, view.getTextPosX(), 0f);
		assertEquals(70f, view.getTextPosY(), 0f);
	}

	private void photoWithMatrix() {
		// With ScaleType.MATRIX, getImageMatrix holds the view's own transform, so the drag and
		// pinch results can be compared with a Matrix built by hand.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setImageBitmap(filled(50, 50, Color.RED));
		view.setFrontBitmap(filled(4, 4, Color.GREEN));
	}

	/**
	 * Builds a two-pointer event with pointer ids 0 and 1, both at y 50 and at the given x
	 * positions; the single-pointer obtain overload cannot describe a second finger.
	 */
	private static MotionEvent twoFingers(int action, float x0, float x1) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[] xs = { x0, x1 };
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 50;
		}
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void aDragMovesThePhoto() {
		photoWithMatrix();
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A down at (10,10) followed by a move to (30,50) shifts the photo by the difference, 20
		// right and 40 down, which gives a pure translation.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 50, 0));

		Matrix expected = new Matrix();
		expected.setTranslate(20, 40);
		assertEquals(expected, view.getImageMatrix());
	}

	@Test
	public void aPinchZoomsAboutTheFingersMidpoint() {
		photoWithMatrix();
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 50, 0));
		// The action code carries the index of the pointer that went down, 1, shifted into the
		// pointer-index bits.
		view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 60));
		// The fingers start 20 apart (x 40 and 60) and end 40 apart (x 30 and 70), so the scale is
		// 40/20 = 2; it is taken about their midpoint (50,50), which stays fixed.
		view.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 30, 70));

		Matrix expected = new Matrix();
		expected.setScale(2, 2, 50, 50);
		assertEquals(expected, view.getImageMatrix());
	}

	@Test
	public void withoutAPhotoOrFrameTouchesAreNotTaken() {
		// With neither a photo nor a frame set, onTouchEvent returns false and so does not consume
		// the touch.
		assertEquals(false, view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}
}
