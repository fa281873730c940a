/*
 * Loads frame images by position: the adapter maps the position to a frame item, and that item's
 * URL goes to the inherited URL-based loader.
 */
package com.pelsaria.photo.naturalframes.worker;

import android.content.Context;
import android.widget.ImageView;

import com.pelsaria.android.core.photo.utils.ImageFetcher;
import com.pelsaria.photo.naturalframes.item.FrameUpdatedItem;

public class FrameFetcher extends ImageFetcher {

	public FrameFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}
	
	@Override
	public void loadImage(int num, ImageView imageView) {
		if (mImageWorkerAdapter == null) {
			throw new NullPointerException("Data not set, must call setAdapter() first.");
		}
		FrameUpdatedItem framesItem = (FrameUpdatedItem) mImageWorkerAdapter.getItem(num);
		// The position must lie within the adapter's size, because an out-of-range position yields
		// a null item here.
		loadImage(framesItem.getUrl(), imageView);
    }
}
