package com.pelsaria.android.core.photo;

import static org.junit.Assert.assertEquals;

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
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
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
		tap(200, 300);

		assertEquals(120f, view.getTextPosX(), 0f);
		assertEquals(80f, view.getTextPosY(), 0f);

		view.setFontPos(PhotoTextView.TEXT_FOOTER);
		tap(200, 300);
		assertEquals(80f, view.getTextPosY(), 0f);
		tap(200, 550);
		assertEquals(550f, view.getTextPosY(), 0f);
	}
}
