/*
 * Checks FrameDetailActivity, a pager that shows the frames of FramesProvider.listFrames one per
 * page. Its button downloads the frame from the local FramesSite server into the frames folder and
 * switches between Download and Remove as the frame's status changes. A failed fetch leaves status
 * 0, and pressing back afterwards reports RESULT_OK. The file also checks ImageWorker through
 * ImageFetcher: loading by number without an adapter throws, and a cancelled load never sets its
 * view.
 */
package com.pelsaria.photo.naturalframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelsaria.android.core.photo.utils.ImageFetcher;
import com.pelsaria.android.core.photo.utils.ImageWorker;
import com.pelsaria.android.core.ui.utils.CommonUtils;
import com.pelsaria.photo.naturalframes.item.FrameUpdatedItem;
import com.pelsaria.photo.naturalframes.view.provider.FramesProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FrameDetailActivityTest {
	/**
	 * These are two frame file names; setUp turns each one into a FrameUpdatedItem whose URL
	 * points at the frames path of the local server.
	 */
	private static final String[] NAMES = { "n201207020001.png", "k201206280001.png" };

	private FramesSite site;

	@Before
	public void setUp() throws Exception {
		// The provider list is static, so it is replaced before every test; otherwise the statuses
		// from one test would carry into the next.
		FramesProvider.listFrames = new ArrayList<FrameUpdatedItem>();
		for (String name : NAMES) {
			FrameUpdatedItem frame = new FrameUpdatedItem();
			frame.setName(name);
			frame.setUrl("http://frames-data.example/frames/" + name);
			FramesProvider.listFrames.add(frame);
		}
		// Creates the folder where downloaded frames are expected, which the saved-file checks
		// below assume.
		new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/frames").mkdirs();
		// The server runs from setUp until tearDown, so port 80 stays served for the whole test,
		// including the ImageFetcher loads.
		site = new FramesSite();
	}

	@After
	public void tearDown() {
		site.stop();
	}

	@Test
	public void downloadsAndRemovesTheFrame() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameDetailActivity.class);
		// EXTRA_IMAGE picks the page to open, here index 1.
		intent.putExtra(FrameDetailActivity.EXTRA_IMAGE, 1);
		// Status 1 marks frame 0 as downloaded, which its page shows as Remove.
		FramesProvider.listFrames.get(0).setStatus(1);
		final Activity activity = Robolectric.buildActivity(FrameDetailActivity.class, intent).setup().get();
		final FrameUpdatedItem frame = FramesProvider.listFrames.get(1);
		final File saved = new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/frames", frame.getName());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.gallery_viewer);
		assertEquals(1, pager.getCurrentItem());
		View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		final ImageView image = (ImageView) page.findViewById(R.id.imageView);
		// The image loads in the background, so the main looper runs until a drawable appears.
		FramesSite.await(() -> image.getDrawable() != null);
		assertNotNull(image.getDrawable());

		// Frame 0, beside it, is already downloaded
		View before = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
		assertEquals("Remove", ((Button) before.findViewById(R.id.btnDownload)).getText().toString());

		final Button download = (Button) page.findViewById(R.id.btnDownload);
		assertEquals("Download", download.getText().toString());
		// A frame that the site doesn't have stays to be downloaded
		String url = frame.getUrl();
		// The server has no file at this URL and answers 404, so this download must fail.
		frame.setUrl("http://frames-data.example/frames/missing.png");
		download.performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		// The latest dialog is the progress dialog, and its closing marks the end of the failed
		// attempt.
		FramesSite.await(() -> !progress.isShowing());
		assertEquals(0, frame.getStatus());
		assertEquals("Download", download.getText().toString());
		assertFalse(saved.exists());

		frame.setUrl(url);
		download.performClick();
		// With the real URL restored, the test waits for status 1, so the background fetch has
		// finished before the file is read.
		FramesSite.await(() -> frame.getStatus() == 1);
		// The saved file must match the served bytes exactly.
		assertArrayEquals(FramesSite.bytesOf("frames/" + frame.getName()), Files.readAllBytes(saved.toPath()));
		assertEquals("Remove", download.getText().toString());

		// Remove acts at once: the file is gone, and the status and label are reset without any
		// wait.
		download.performClick();
		assertFalse(saved.exists());
		assertEquals(0, frame.getStatus());
		assertEquals("Download", download.getText().toString());

		activity.onBackPressed();
		// After the download and removal, back reports RESULT_OK to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void loadingByNumberWithoutAnAdapterFails() {
		try {
			// No adapter has been set, so ImageWorker.loadImage(int, ImageView) throws a
			// NullPointerException before any task is created.
			new ImageFetcher(RuntimeEnvironment.getApplication(), 100)
					.loadImage(0, new ImageView(RuntimeEnvironment.getApplication()));
			fail();
		} catch (NullPointerException e) {
			assertEquals("Data not set, must call setAdapter() first.", e.getMessage());
		}
	}

	@Test
	public void aCancelledLoadSetsNothing() throws Exception {
		ImageView cancelled = new ImageView(RuntimeEnvironment.getApplication());
		final ImageView loaded = new ImageView(RuntimeEnvironment.getApplication());
		ImageFetcher fetcher = new ImageFetcher(RuntimeEnvironment.getApplication(), 100);
		fetcher.loadImage(FramesProvider.listFrames.get(0).getUrl(), cancelled);
		// cancelWork removes the view's pending task and cancels it; if a bitmap still arrives,
		// onPostExecute finds that the view no longer maps to that task and sets nothing.
		ImageWorker.cancelWork(cancelled);
		// Loads run one after another: once the second is shown, the first has ended
		fetcher.loadImage(FramesProvider.listFrames.get(1).getUrl(), loaded);
		FramesSite.await(() -> loaded.getDrawable() != null);

		assertNotNull(loaded.getDrawable());
		// The cancelled view never received a drawable.
		assertNull(cancelled.getDrawable());
	}
}
