/*
 * Adapts a list of FrameItems to a grid of square ImageViews, sized to the thumbnail dimension,
 * each showing its item's URI. A null list counts as empty. The list is held by reference, so
 * later changes to it show only once the adapter is told to refresh.
 */
package com.pelsaria.photo.naturalframes.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelsaria.photo.naturalframes.R;
import com.pelsaria.photo.naturalframes.item.FrameItem;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<FrameItem> frameItems;

	public ImageGridAdapter(Context context, List<FrameItem> frameItems) {
		this.context = context;
		this.frameItems = frameItems;
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so getItem and getView are never asked for a position.
		return frameItems != null ? frameItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return frameItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// The size is looked up only when a new view is made; recycled views keep theirs.
			int size = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The image is set on every call, so a reused view never keeps its previous item's
		// picture.
		imageView.setImageURI(frameItems.get(position).getUri());
		return imageView;
	}

}
