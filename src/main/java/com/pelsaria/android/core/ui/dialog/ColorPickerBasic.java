/*
 * Shows a modal dialog of fixed colour swatches with a before/after preview and reports the chosen
 * colour through a callback. The constructor inflates the layout and wires each swatch button to
 * overwrite selectedColor and repaint the "to" preview. It then builds the AlertDialog: OK hands
 * the latest selectedColor to the listener, while the Cancel button and a system cancel both call
 * onCancel. Both previews start at the colour passed in, so pressing OK without touching a swatch
 * returns that same colour. Callers construct the picker and then call show(); getDialog exposes
 * the underlying dialog.
 */
package com.pelsaria.android.core.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.pelsaria.android.core.ui.R;

public class ColorPickerBasic {
	/**
	 * Starts as the constructor's colour and is overwritten by each swatch click, so the last
	 * click before OK is the one reported.
	 */
	private int selectedColor;

	/**
	 * Callback contract for the dialog's outcome; the constructor accepts a null listener and
	 * every call site checks for null before calling it.
	 */
	public interface OnColorPickerListener {
		/**
		 * Called when the user clicks on colour selected
		 */
		public void onOk(ColorPickerBasic dialog, int color);

		public void onCancel(ColorPickerBasic dialog);
	}

	/**
	 * Built once in the constructor and reused by show(), so the swatch selection survives hiding
	 * and reshowing the same instance.
	 */
	final AlertDialog dialog;
	final OnColorPickerListener listener;

	public ColorPickerBasic(Context context, int color,
			OnColorPickerListener listener) {
		this.listener = listener;
		this.selectedColor = color;
		View view;

		// Inflated without a parent because the view is attached to the dialog later through
		// setView.
		view = LayoutInflater.from(context).inflate(
				R.layout.color_picker_basic_dialog, null);

		Button btnRed = (Button) view.findViewById(R.id.btn_red);
		// Each swatch handler follows this pattern: store the colour, then paint the "to" preview
		// so the pending choice sits beside the untouched "from" preview.
		btnRed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.RED;
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnGreen = (Button) view.findViewById(R.id.btn_green);
		btnGreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.GREEN;
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnBlue = (Button) view.findViewById(R.id.btn_blue);
		btnBlue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.BLUE;
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnYellow = (Button) view.findViewById(R.id.btn_yellow);
		btnYellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.YELLOW;
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnCyan = (Button) view.findViewById(R.id.btn_cyan);
		btnCyan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.CYAN;
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnMagenta = (Button) view.findViewById(R.id.btn_magenta);
		btnMagenta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.MAGENTA;
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnPink = (Button) view.findViewById(R.id.btn_pink);
		btnPink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// parseColor turns the hex string into an ARGB int and would throw
				// IllegalArgumentException on a malformed string.
				selectedColor = Color.parseColor("#FFBBCC");
				Log.d("PIXEL TESTTTTTT", "Selected color Pink = "
						+ selectedColor);
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnPurple = (Button) view.findViewById(R.id.btn_purple);
		btnPurple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.parseColor("#800080");
				Log.d("PIXEL TESTTTTTT", "Selected color Purple = "
						+ selectedColor);
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnOrange = (Button) view.findViewById(R.id.btn_orange);
		btnOrange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.parseColor("#FFA500");
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnBrown = (Button) view.findViewById(R.id.btn_brown);
		btnBrown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.parseColor("#996666");
				Log.d("PIXEL TESTTTTTT", "Selected color Brown = "
						+ selectedColor);
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnGray = (Button) view.findViewById(R.id.btn_gray);
		btnGray.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.LTGRAY;
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		Button btnWhite = (Button) view.findViewById(R.id.btn_white);
		btnWhite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedColor = Color.WHITE;
				View viewColorTo = view.findViewById(R.id.color_picker_to);
				viewColorTo.setBackgroundColor(selectedColor);
			}
		});

		// The OK handler reads selectedColor through getColor at click time, not at build time, so
		// swatch clicks made after creation are what gets reported.
		dialog = new AlertDialog.Builder(context)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (listener != null) {
									listener.onOk(ColorPickerBasic.this,
											getColor());
								}
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (listener != null) {
									listener.onCancel(ColorPickerBasic.this);
								}
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (listener != null) {
							listener.onCancel(ColorPickerBasic.this);
						}
					}
				}).create();
		// The "from" preview is set only here, so it stays as the reference colour while the "to"
		// preview follows the swatches.
		View viewColorFrom = view.findViewById(R.id.color_picker_from);
		viewColorFrom.setBackgroundColor(color);

		View viewColorTo = view.findViewById(R.id.color_picker_to);
		viewColorTo.setBackgroundColor(color);

		// Zero spacing lets the custom layout fill the dialog without the default padding around a
		// custom view.
		dialog.setView(view, 0, 0, 0, 0);
	}

	/**
	 * Private accessor used only by the OK handler.
	 */
	private int getColor() {
		return selectedColor;
	}

	/**
	 * Valid only after construction; each call shows the same dialog with any earlier selection
	 * still applied.
	 */
	public void show() {
		dialog.show();
	}

	public AlertDialog getDialog() {
		return dialog;
	}
}
