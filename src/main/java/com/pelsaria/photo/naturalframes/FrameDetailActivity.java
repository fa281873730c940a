/*
 * Shows the frames of FramesProvider's shared adapter in a swipeable pager, starting at the index
 * passed in EXTRA_IMAGE. A single FrameFetcher, sized to the screen's longest side, is created
 * here and offered to each page through getImageWorker. Each page is an ImageDetailFragment built
 * from its index. setChanged raises a flag that makes pressing back return RESULT_OK.
 */
package com.pelsaria.photo.naturalframes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.pelsaria.android.core.photo.utils.ImageWorker;
import com.pelsaria.photo.naturalframes.view.ImageDetailFragment;
import com.pelsaria.photo.naturalframes.view.provider.FramesProvider;
import com.pelsaria.photo.naturalframes.worker.FrameFetcher;

/**
 * Pages through the frames of the frames site, from the one the grid opened it at.
 * Each page is an {@link ImageDetailFragment}.
 */
public class FrameDetailActivity extends FragmentActivity {
	public static final String EXTRA_IMAGE = "extra_image";

	private ImageWorker mImageWorker;
	/**
	 * Left false, pressing back sets no result, so the caller gets the default RESULT_CANCELED.
	 */
	private boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Frames are shown no larger than the longest side of the screen
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		final int longest = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
		mImageWorker = new FrameFetcher(this, longest);
		mImageWorker.setAdapter(FramesProvider.framesWorkerAdapter);

		final ViewPager pager = new ViewPager(this);
		// FragmentStatePagerAdapter needs the pager to have an id to save and restore its page
		// fragments.
		pager.setId(R.id.gallery_viewer);
		pager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));
		pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
		setContentView(pager);
		// Runs after setAdapter so the index falls among the pager's pages; without the extra it
		// opens page 0.
		pager.setCurrentItem(getIntent().getIntExtra(EXTRA_IMAGE, 0));
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or it is not
		// delivered.
		if (isChanged) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	public ImageWorker getImageWorker() {
		return mImageWorker;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The count is read live from the shared adapter, the same one the grid uses, so pager
			// indexes match grid positions.
			return FramesProvider.framesWorkerAdapter.getSize();
		}

		@Override
		public Fragment getItem(int position) {
			return ImageDetailFragment.newInstance(position);
		}

		/**
		 * Calls the page's cancelWork before the base class destroys the fragment.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ImageDetailFragment) object).cancelWork();
			super.destroyItem(container, position, object);
		}
	}
}
