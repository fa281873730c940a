/*
 * An ImageView that draws one line of styled text over its image and can paint a band behind a
 * header or footer. With fontPos set to TEXT_HEADER, the top sixth of the canvas is filled; with
 * TEXT_FOOTER, the bottom sixth is filled, and in either case only touches inside that band move
 * the text anchor. Any other fontPos value lets a touch place the text anywhere. The band uses
 * bgPattern when it is set and bgColor otherwise.
 */
package com.pelsaria.android.core.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoTextView extends ImageView {

	private Context context = null;

	private Paint mPaint;

	private String text;
	private float textPosX;
	private float textPosY;
	private String fontName;
	private int fontSize;
	private int fontColor;
	/**
	 * Starts at 0, which is TEXT_ANYWHERE, until it is set; resetText also restores that value.
	 */
	private int fontPos;

	private Shader bgPattern;
	private int bgColor;

	public static final int TEXT_ANYWHERE = 0;
	public static final int TEXT_HEADER = 1;
	public static final int TEXT_FOOTER = 2;

	public PhotoTextView(Context context) {
		super(context);

		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.context = context;

		text = "";
		textPosX = 0;
		textPosY = 20;
		fontName = "";
		fontSize = 12;
		fontColor = Color.RED;

		bgPattern = null;
		bgColor = Color.TRANSPARENT;
	}

	public PhotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.context = context;

		text = "";
		textPosX = 0;
		textPosY = 20;
		fontName = "";
		fontSize = 12;
		fontColor = Color.RED;

		bgPattern = null;
		bgColor = Color.TRANSPARENT;
	}

	public PhotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.context = context;

		text = "";
		textPosX = 0;
		textPosY = 20;
		fontName = "";
		fontSize = 12;
		fontColor = Color.RED;

		bgPattern = null;
		bgColor = Color.TRANSPARENT;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (fontPos == TEXT_HEADER) {
			if (bgPattern == null) {
				mPaint.setColor(bgColor);
			} else {
				// Once a shader is set on the paint, it fills the band in place of the plain
				// colour.
				mPaint.setShader(bgPattern);
			}
			// The header band is the top sixth: on a 600-pixel-high canvas it covers y from 0 to
			// 100.
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight() * 1 / 6, mPaint);
		} else if (fontPos == TEXT_FOOTER) {
			if (bgPattern == null) {
				mPaint.setColor(bgColor);
			} else {
				mPaint.setShader(bgPattern);
			}
			// The footer band starts at five sixths of the height, which is 500 on a 600-pixel
			// canvas.
			canvas.drawRect(0, canvas.getHeight() * 5 / 6, canvas.getWidth(), canvas.getHeight(), mPaint);
		}

		if (!text.equalsIgnoreCase("")) {

			final float scale = this.context.getResources().getDisplayMetrics().density;
			// The paint is rebuilt for the text so the band's shader or colour does not carry over
			// into the glyphs.
			mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			mPaint.setColor(fontColor);
			// Size is scaled by density: 12 on a density-1.5 screen gives 18-pixel text.
			mPaint.setTextSize(fontSize * scale);

			if (!fontName.equalsIgnoreCase("")) {
				Typeface mFace = Typeface.createFromAsset(this.context.getAssets(), fontName);
				mPaint.setTypeface(mFace);
			}

			canvas.drawText(text, textPosX, textPosY, mPaint);

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int positionX = (int) event.getX();
		int positionY = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (fontPos == TEXT_HEADER) {
				// Touches outside the band are ignored, keeping the anchor inside it; with integer
				// division, a 100-pixel-high view gives a limit of 16.
				if (positionY <= getHeight() * 1 / 6) {
					textPosX = positionX;
					textPosY = positionY;
					invalidate();
				}
			} else if (fontPos == TEXT_FOOTER) {
				if (positionY >= getHeight() * 5 / 6) {
					textPosX = positionX;
					textPosY = positionY;
					invalidate();
				}
			} else {
				textPosX = positionX;
				textPosY = positionY;
				invalidate();
			}
			break;
		}

		// Returning false on ACTION_DOWN means the view gets no further events from that gesture,
		// so only the initial touch places the text.
		return false;
	}

	/**
	 * Also returns fontPos to TEXT_ANYWHERE, but keeps the background pattern and colour and does
	 * not request a redraw.
	 */
	public void resetText() {
		text = "";
		textPosX = 0;
		textPosY = 20;
		fontName = "";
		fontSize = 12;
		fontColor = Color.RED;
		fontPos = TEXT_ANYWHERE;
	}

	public float getTextPosX() {
		return textPosX;
	}

	public void setTextPosX(float textPosX) {
		this.textPosX = textPosX;
	}

	public float getTextPosY() {
		return textPosY;
	}

	public void setTextPosY(float textPosY) {
		this.textPosY = textPosY;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getFontPos() {
		return fontPos;
	}

	public void setFontPos(int fontPos) {
		this.fontPos = fontPos;
	}

	public Shader getBgPattern() {
		return bgPattern;
	}

	public void setBgPattern(Shader bgPattern) {
		this.bgPattern = bgPattern;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

}
