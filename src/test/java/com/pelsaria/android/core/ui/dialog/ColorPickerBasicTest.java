/*
 * Opens a ColorPickerBasic that starts on black, with the test class itself as the listener.
 * Tapping a swatch shows the old and new colours side by side. OK reports the tapped colour, or
 * the starting colour when nothing was tapped. The Cancel button and cancelling the dialog both
 * reach onCancel.
 */
package com.pelsaria.android.core.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.pelsaria.android.core.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerBasicTest implements ColorPickerBasic.OnColorPickerListener {
	/**
	 * This field is boxed, so null shows that onOk was never called.
	 */
	private Integer picked;
	private boolean cancelled;
	private ColorPickerBasic picker;

	@Override
	public void onOk(ColorPickerBasic dialog, int color) {
		picked = color;
	}

	@Override
	public void onCancel(ColorPickerBasic dialog) {
		cancelled = true;
	}

	@Before
	public void setUp() {
		picker = new ColorPickerBasic(RuntimeEnvironment.getApplication(), Color.BLACK, this);
		picker.show();
	}

	private int swatch(int id) {
		return ((ColorDrawable) picker.getDialog().findViewById(id).getBackground()).getColor();
	}

	private void press(int button) {
		picker.getDialog().getButton(button).performClick();
		// Idling the main looper runs any work the click posted, so the listener fields are set
		// before the assertions read them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void okHandsOnThePickedColour() {
		picker.getDialog().findViewById(R.id.btn_purple).performClick();

		assertEquals(Color.BLACK, swatch(R.id.color_picker_from));
		// The "to" swatch shows the colour of the tapped purple button, #800080, while the "from"
		// swatch keeps the starting black.
		assertEquals(Color.parseColor("#800080"), swatch(R.id.color_picker_to));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Integer.valueOf(Color.parseColor("#800080")), picked);
	}

	@Test
	public void okWithoutATapHandsOnTheColourItOpenedWith() {
		press(DialogInterface.BUTTON_POSITIVE);

		assertEquals(Integer.valueOf(Color.BLACK), picked);
	}

	@Test
	public void cancelAndBackCallOnCancel() {
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(cancelled);

		cancelled = false;
		// The dialog is shown again because the Cancel press closed it; cancel() then covers the
		// back-key path.
		picker.show();
		picker.getDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled);
	}
}
