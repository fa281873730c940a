/*
 * Shows every frame of FramesProvider's shared adapter as a square thumbnail in a grid. Each
 * thumbnail is loaded in the background by a FrameFetcher sized to the thumbnail dimension. A tap
 * starts FrameDetailActivity for a result at the tapped index. When that activity returns
 * RESULT_OK and the host is a FrameUpdateGridActivity, the host is marked changed. onCreate must
 * run before the views are built, since the grid adapter uses the worker and size it sets.
 */
package com.pelsaria.photo.naturalframes.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelsaria.android.core.photo.utils.ImageWorker;
import com.pelsaria.photo.naturalframes.FrameDetailActivity;
import com.pelsaria.photo.naturalframes.FrameUpdateGridActivity;
import com.pelsaria.photo.naturalframes.R;
import com.pelsaria.photo.naturalframes.view.provider.FramesProvider;
import com.pelsaria.photo.naturalframes.worker.FrameFetcher;

/**
 * The grid of the frames on the frames site, shown by {@link FrameUpdateGridActivity}.
 * Tapping a frame opens it in {@link FrameDetailActivity}.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Matches the result to the detail screen started from a tap.
	 */
	private static final int REQUEST_FRAME_DETAIL = 1;
	private int mImageThumbSize;
	private ImageWorker mImageWorker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		// The decode limit equals the thumbnail edge, so images are sampled down to no larger than
		// a cell before CENTER_CROP fills it.
		mImageWorker = new FrameFetcher(getActivity(), mImageThumbSize);
		mImageWorker.setAdapter(FramesProvider.framesWorkerAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.frame_grid, container, false);
		final GridView gridView = (GridView) v.findViewById(R.id.frame);
		gridView.setAdapter(new ImageAdapter());
		gridView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		final Intent intent = new Intent(getActivity(), FrameDetailActivity.class);
		// The grid position doubles as the pager index; this holds because both read the same
		// shared adapter.
		intent.putExtra(FrameDetailActivity.EXTRA_IMAGE, position);
		startActivityForResult(intent, REQUEST_FRAME_DETAIL);
	}

	/**
	 * The instanceof check makes this do nothing when the fragment sits in another activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A frame was downloaded or removed
		if (requestCode == REQUEST_FRAME_DETAIL && resultCode == Activity.RESULT_OK
				&& getActivity() instanceof FrameUpdateGridActivity) {
			((FrameUpdateGridActivity) getActivity()).setChanged(true);
		}
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return FramesProvider.framesWorkerAdapter.getSize();
		}

		@Override
		public Object getItem(int position) {
			return FramesProvider.framesWorkerAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			// A recycled view is reused as is; loadImage cancels the load it was waiting for, so a
			// late result for an old position is never set on it.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new GridView.LayoutParams(mImageThumbSize, mImageThumbSize));
			}
			// loadImage by index throws if no adapter was set, which onCreate does.
			mImageWorker.loadImage(position, imageView);
			return imageView;
		}
	}
}
