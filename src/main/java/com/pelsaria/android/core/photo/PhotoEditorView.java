/*
 * An ImageView that layers an optional bitmap behind or in front of its own image and draws one
 * line of styled text on top. In photo mode, one-finger drags and two-finger pinches update a
 * matrix applied to the view's image; in text mode, a touch moves the text anchor. The front and
 * behind bitmaps exclude each other: setting either to non-null clears the other. onDraw reads the
 * text fields each time it draws, so changes made by setters appear on the next redraw.
 */
package com.pelsaria.android.core.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pelsaria.android.core.photo.utils.PhotoUtils;

public class PhotoEditorView extends ImageView {
	
	private Context context = null;

	private Bitmap frontBitmap = null;
	private Bitmap behindBitmap = null;
	
	public static final int PHOTO_EDITOR = 0;
	public static final int TEXT_EDITOR = 1;
	
	private int editMode = PHOTO_EDITOR;
	
	private String text;
	private float textPosX;
	private float textPosY;
	private String fontName;
	private int fontSize;
	private int fontColor;
	
	private Paint mPaint;

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * ACTION_DOWN starts DRAG, a second finger far enough away switches to ZOOM, and any finger
	 * lifting returns to NONE.
	 */
	int mode = NONE;

	// Remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began; each zoom step scales by newDist / oldDist, so going
	 * from 100 to 150 apart gives a factor of 1.5.
	 */
	float oldDist = 1f;

	Matrix matrix = new Matrix();
	/**
	 * Snapshot of matrix taken when a gesture starts; each move rebuilds from it, so transforms do
	 * not pile up per event.
	 */
	Matrix savedMatrix = new Matrix();
	
	public PhotoEditorView(Context context) {
		super(context);

		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.context = context;

		text = "";
		textPosX = 0;
		textPosY = 50;
		fontName = "";
		fontSize = 15;
		fontColor = Color.RED;

	}

	public PhotoEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.context = context;
		
		text = "";
		textPosX = 0;
		textPosY = 50;
		fontName = "";
		fontSize = 15;
		fontColor = Color.RED;
	}

	public PhotoEditorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.context = context;
		
		text = "";
		textPosX = 0;
		textPosY = 50;
		fontName = "";
		fontSize = 15;
		fontColor = Color.RED;
	}

	/**
	 * Passing null clears only the front bitmap and leaves any behind bitmap in place.
	 */
	public void setFrontBitmap(Bitmap bitmap) {
		this.frontBitmap = bitmap;
		if(bitmap != null) {
			this.behindBitmap = null;
		}
	}

	public void setBehindBitmap(Bitmap bitmap) {
		this.behindBitmap = bitmap;
		if(bitmap != null) {
			this.frontBitmap = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		int imgWidth = MeasureSpec.getSize(getWidth());
		int imgHeight = MeasureSpec.getSize(getHeight());

		if(behindBitmap != null) {
			float rw = ((float) imgWidth) / behindBitmap.getWidth();
			float rh = ((float) imgHeight) / behindBitmap.getHeight();
			
			int nW = imgWidth, nH = imgHeight;
			// Fits the behind bitmap inside the view, keeping its aspect ratio: a 200x100 bitmap
			// in a 400x400 view gives rw=2 and rh=4, so nH=200, and it is centred with a 100-pixel
			// top offset.
			if(rh < rw) {
				nW = (int) (behindBitmap.getWidth() * rh);
			} else {
				nH = (int) (behindBitmap.getHeight() * rw);
			}
			
			Bitmap out = Bitmap.createScaledBitmap(behindBitmap, nW, nH, true);
			canvas.drawBitmap(out, (imgWidth - nW) / 2, (imgHeight - nH) / 2, mPaint);
		}

		// The behind bitmap is drawn before super.onDraw so it sits under the view's own image;
		// the front bitmap is drawn after it, stretched to the full view size without keeping its
		// aspect ratio.
		super.onDraw(canvas);

		if(frontBitmap != null) {
			Bitmap out = Bitmap.createScaledBitmap(frontBitmap, imgWidth, imgHeight, true);
			canvas.drawBitmap(out, 0, 0, mPaint);
		}
		
		if (!text.equalsIgnoreCase("")) {

			final float scale = this.context.getResources().getDisplayMetrics().density;
			// A fresh paint means the text starts from default settings on each draw.
			mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			mPaint.setColor(fontColor);
			// Font size is scaled by screen density: 15 on a density-2.0 screen gives 30-pixel
			// text.
			mPaint.setTextSize(fontSize * scale);

			if (!fontName.equalsIgnoreCase("")) {
				// fontName is an asset path; the typeface is loaded from assets on every draw
				// where the name is not empty.
				Typeface mFace = Typeface.createFromAsset(this.context.getAssets(), fontName);
				mPaint.setTypeface(mFace);
			}

			// textPosX and textPosY give the left end of the text baseline in view pixels.
			canvas.drawText(text, textPosX, textPosY, mPaint);

		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (editMode == PHOTO_EDITOR) {
			
			// With no front or behind bitmap, photo-mode touches are not consumed and the matrix
			// stays unchanged.
			if(frontBitmap == null && behindBitmap == null) return false;
			
			// Handle touch events here...
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// Masking removes the pointer-index bits, so second-finger down and up events reach
			// the POINTER cases.
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = PhotoUtils.spacing(event);
				// A pinch starts only when the fingers are more than 10 apart, which also keeps
				// the later division by oldDist away from zero.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					PhotoUtils.midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag offsets the saved matrix by the total movement since ACTION_DOWN.
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, 
							event.getY() - start.y); // create the transformation in the matrix of points
				} else if (mode == ZOOM) {
					// pinch zooming
					float newDist = PhotoUtils.spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						float scale = newDist / oldDist; // setting the scaling of the matrix...
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				break;
			}
			
			// The matrix moves only the view's own image, not the front or behind bitmaps drawn in
			// onDraw; ImageView applies it only with the MATRIX scale type.
			setImageMatrix(matrix);
		} else if (editMode == TEXT_EDITOR) {
			int positionX = (int) event.getX();
			int positionY = (int)event.getY();
			
			 // The action is not masked here, so only a first-finger ACTION_DOWN moves the text.
			 switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        	textPosX = positionX;
		    		textPosY = positionY;
		    		invalidate();
		            break;
		     }
		}
		
		// Consuming the event keeps the rest of the gesture coming to this view.
		return true;
		
	}

	/**
	 * Restores the constructor defaults but neither redraws nor changes editMode.
	 */
	public void resetText() {
		text = "";
		textPosX = 0;
		textPosY = 50;
		fontName = "";
		fontSize = 15;
		fontColor = Color.RED;
	}
	
	public int getEditMode() {
		return editMode;
	}

	public void setEditMode(int editMode) {
		this.editMode = editMode;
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
	
}
