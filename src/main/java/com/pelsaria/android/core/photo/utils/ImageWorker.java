package com.pelsaria.android.core.photo.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images off the main thread and sets each on its ImageView, if that view
 * still waits for that image. Subclasses turn the data into a bitmap.
 */
public abstract class ImageWorker {

	// The load that each ImageView waits for; touched on the main thread only
	private static final Map<ImageView, BitmapWorkerTask> pendingWork = new WeakHashMap<ImageView, BitmapWorkerTask>();

	protected ImageWorkerAdapter mImageWorkerAdapter;

	/**
	 * Loads the image of the data (a URL, say) into the ImageView, in the background.
	 */
	public void loadImage(Object data, ImageView imageView) {
		cancelWork(imageView);
		BitmapWorkerTask task = new BitmapWorkerTask(imageView, data);
		pendingWork.put(imageView, task);
		task.execute();
	}

	/**
	 * Loads the adapter's item num into the ImageView.
	 */
	public void loadImage(int num, ImageView imageView) {
		if (mImageWorkerAdapter == null) {
			throw new NullPointerException("Data not set, must call setAdapter() first.");
		}
		loadImage(mImageWorkerAdapter.getItem(num), imageView);
	}

	/**
	 * Cancels the load bound to the ImageView, if any.
	 */
	public static void cancelWork(ImageView imageView) {
		BitmapWorkerTask task = pendingWork.remove(imageView);
		if (task != null) {
			task.cancel(true);
		}
	}

	public void setAdapter(ImageWorkerAdapter adapter) {
		mImageWorkerAdapter = adapter;
	}

	/**
	 * Turns the data into a bitmap; runs in the background.
	 */
	protected abstract Bitmap processBitmap(Object data);

	private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		private final Object data;

		public BitmapWorkerTask(ImageView imageView, Object data) {
			this.imageViewReference = new WeakReference<ImageView>(imageView);
			this.data = data;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return processBitmap(data);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = imageViewReference.get();
			if (imageView != null && pendingWork.get(imageView) == this) {
				pendingWork.remove(imageView);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * The set of data that loadImage(int, ImageView) takes its items from.
	 */
	public static abstract class ImageWorkerAdapter {
		public abstract Object getItem(int num);

		public abstract int getSize();
	}
}
