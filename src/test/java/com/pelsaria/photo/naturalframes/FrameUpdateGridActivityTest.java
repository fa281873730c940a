/*
 * Checks FrameUpdateGridActivity. It reads the frame list from the local FramesSite server into
 * FramesProvider.listFrames and gives status 1 to frames already in the frames folder. It shows
 * the list in a grid and opens FrameDetailActivity for a tapped frame. When the list cannot be
 * read, the activity finishes.
 */
package com.pelsaria.photo.naturalframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.pelsaria.android.core.ui.utils.CommonUtils;
import com.pelsaria.photo.naturalframes.item.FrameUpdatedItem;
import com.pelsaria.photo.naturalframes.view.provider.FramesProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameUpdateGridActivityTest {

	@Before
	public void setUp() {
		// The static provider list is reset, so entries left by other tests cannot add to the
		// expected count of 3.
		FramesProvider.listFrames = new ArrayList<FrameUpdatedItem>();
	}

	@Test
	public void browsesTheFramesOfTheSiteAndOpensOne() throws Exception {
		File frames = new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/frames");
		frames.mkdirs();
		// An empty k201206280001.png in the frames folder marks the second entry as downloaded,
		// with status 1.
		new FileOutputStream(new File(frames, "k201206280001.png")).close();
		FramesSite site = new FramesSite();
		final FrameUpdateGridActivity activity;
		try {
			activity = Robolectric.buildActivity(FrameUpdateGridActivity.class).setup().get();
			// Waiting for the fragment tagged ImageGridFragment lets the background read finish
			// before the list is checked.
			FramesSite.await(() -> activity.getSupportFragmentManager().findFragmentByTag("ImageGridFragment") != null);
		} finally {
			site.stop();
		}

		assertEquals(3, FramesProvider.listFrames.size());
		FrameUpdatedItem first = FramesProvider.listFrames.get(0);
		assertEquals("Wooden frame", first.getTitle());
		assertEquals("http://frames-data.example/frames/n201207020001.png", first.getUrl());
		assertEquals("n201207020001.png", first.getName());
		assertEquals(0, first.getStatus());
		assertEquals("k201206280001.png", FramesProvider.listFrames.get(1).getName());
		assertEquals(1, FramesProvider.listFrames.get(1).getStatus());
		GridView grid = (GridView) activity.findViewById(R.id.frame);
		assertEquals(3, grid.getAdapter().getCount());

		grid.performItemClick(grid, 2, 2);
		Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(FrameDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Tapping position 2 starts the detail screen for a result, with that position passed in
		// EXTRA_IMAGE.
		assertEquals(2, detail.getIntExtra(FrameDetailActivity.EXTRA_IMAGE, -1));

		// A frame downloaded in the detail screen: back reports the change
		shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
		activity.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void closesWhenTheSiteCannotBeRead() throws Exception {
		// No server runs in this test, so reading the frame list fails.
		final Activity activity = Robolectric.buildActivity(FrameUpdateGridActivity.class).setup().get();
		FramesSite.await(() -> activity.isFinishing());

		assertTrue(activity.isFinishing());
	}
}
