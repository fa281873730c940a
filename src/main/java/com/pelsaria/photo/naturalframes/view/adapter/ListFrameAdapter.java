/*
 * Binds a list of frame items to rows that show a thumbnail, a title and a download-status icon.
 * Each row's thumbnail is requested from an image loader using the item's URL. A bitmap returned
 * at once is shown directly, while a listener shows one delivered later and asks the list to
 * refresh. Rows are inflated from the given layout only when no recycled view is passed in.
 */
package com.pelsaria.photo.naturalframes.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsaria.photo.naturalframes.R;
import com.pelsaria.photo.naturalframes.item.FrameUpdatedItem;

import java.net.MalformedURLException;
import java.util.List;

public class ListFrameAdapter extends ArrayAdapter<FrameUpdatedItem> {
	private Context context;
	private int textViewResourceId;
	private List<FrameUpdatedItem> listFrames;
	/**
	 * One loader per adapter, shared by every row's thumbnail request.
	 */
	private ImageThreadLoader imageLoader = new ImageThreadLoader();
	public ListFrameAdapter(Context context, int textViewResourceId,
			List<FrameUpdatedItem> listFrames) {
		super(context, textViewResourceId, listFrames);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		this.listFrames = listFrames;
	}
	@Override
	public int getCount() {
		// Falls back to the superclass count when the adapter was built with a null list.
		return listFrames != null ? listFrames.size() : super.getCount();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = vi.inflate(textViewResourceId, parent, false);
		}
		// If the row's root is not a LinearLayout, or the list is null, the row is returned
		// without being filled in.
		if(rowView instanceof LinearLayout && listFrames != null){
			final ImageView image = (ImageView) rowView.findViewById(R.id.item_icon);
			if(image != null){
				Bitmap cachedImage = null;
				try {
					cachedImage = imageLoader.loadImage(listFrames.get(position).getUrl(), new ImageThreadLoader.ImageLoadedListener() {
		
					    @Override
					    public void imageLoaded(Bitmap imageBitmap) {
					    	image.setImageBitmap(imageBitmap);
					        notifyDataSetChanged();
					        Log.d("Cached image", "Image successfully loaded: "+imageBitmap);
					    }
					});
				} catch (MalformedURLException e) {
					Log.e("Cached image", "Bad remote image URL: "+listFrames.get(position).getUrl(), e);
				}
				// A null result, which is also what is left after a malformed URL, keeps the
				// view's current bitmap until the listener fires.
				if (cachedImage != null) {
					image.setImageBitmap(cachedImage);
				}
			}
			TextView text = (TextView) rowView.findViewById(R.id.item_text);
			text.setText(listFrames.get(position).getTitle());
			
			ImageView imageStatus = (ImageView) rowView.findViewById(R.id.item_status);
			// Only status 1 shows the downloaded icon; any other value, such as 0, shows the
			// undownloaded one.
			if(listFrames.get(position).getStatus() == 1){
				imageStatus.setImageResource(R.drawable.ic_downloaded);
			}else{
				imageStatus.setImageResource(R.drawable.ic_undownload);
			}
		}
		
		

		return rowView;
	}
}
