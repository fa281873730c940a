/*
 * Downloads the bytes at a URL, then decodes them into a bitmap whose longest side fits the size
 * given to the constructor. It first reads only the image bounds, then picks a power-of-two sample
 * size before the real decode. ImageWorker calls processBitmap off the main thread. A failed
 * download is logged and yields null, which ImageWorker skips when setting the view.
 */
package com.pelsaria.android.core.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageWorker that fetches the image at a URL and decodes it no larger than imageSize.
 */
public class ImageFetcher extends ImageWorker {
	private static final String TAG = "ImageFetcher";

	private int mImageSize;

	public ImageFetcher(Context context, int imageSize) {
		// The context is not kept; only the target size is stored.
		mImageSize = imageSize;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		try {
			byte[] image = downloadBitmap(String.valueOf(data));
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass only fills outWidth and outHeight, so the size can be chosen before
			// any pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(image, 0, image.length, options);
			int longest = Math.max(options.outWidth, options.outHeight);
			options.inSampleSize = 1;
			// This is a ceiling division: a 3000 px longest side with size 1024 tries 1 (3000),
			// then 2 (1500), then 4 (750, which fits), so inSampleSize ends at 4.
			while ((longest + options.inSampleSize - 1) / options.inSampleSize > mImageSize) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(image, 0, image.length, options);
		} catch (IOException e) {
			Log.e(TAG, "Error in downloadBitmap - " + e);
			return null;
		}
	}

	private byte[] downloadBitmap(String urlString) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			// Reads until the stream reports its end, collecting every chunk into memory.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
