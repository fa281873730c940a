/*
 * Checks the grid of frame thumbnails in FrameGridActivity, built from the thumbs folder. Tapping
 * a thumbnail whose .fm frame file already exists finishes the activity at once and returns that
 * file. A missing frame is downloaded from its catalogue URL and returned the same way. A failed
 * download, or having no network, shows the network message and keeps the activity open with no
 * frame file.
 */
package com.pelsaria.photo.naturalframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.GridView;

import com.pelsaria.android.core.ui.utils.CommonUtils;
import com.pelsaria.photo.naturalframes.constant.Constant;
import com.pelsaria.photo.naturalframes.item.FrameItem;
import com.pelsaria.photo.naturalframes.item.PhotoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameGridActivityTest {
	/**
	 * These served bytes fill both thumbnails and are also the expected download.
	 */
	private static final String SERVED = "frames/n201207020001.png";

	private File frames;
	private PhotoItem catalogued;

	@Before
	public void setUp() throws Exception {
		File thumbs = new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/thumbs");
		thumbs.mkdirs();
		Files.write(new File(thumbs, "n201207020001.tfm").toPath(), FramesSite.bytesOf(SERVED));
		// The two .tfm files give the grid its two items; tapThumbnail finds them by file name.
		Files.write(new File(thumbs, "k201206280001.tfm").toPath(), FramesSite.bytesOf(SERVED));
		frames = new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/frames");
		frames.mkdirs();
		// An empty k201206280001.fm makes that frame already present, so tapping it returns at
		// once.
		new FileOutputStream(new File(frames, "k201206280001.fm")).close();
		// The catalogue's full-size URL is on the internet: point it at the stand-in
		catalogued = Constant.FRAMES[0];
		// The name matches the n201207020001 thumbnail, and the URL is the one whose bytes the
		// download test expects.
		Constant.FRAMES[0] = new PhotoItem("n201207020001.png", "", "http://frames-data.example/" + SERVED);
	}

	@After
	public void tearDown() {
		Constant.FRAMES[0] = catalogued;
	}

	/**
	 * Starts the activity, checks that the grid holds two items, and clicks the item whose URI
	 * ends with the given name; it returns the activity so the caller can check its result.
	 */
	private Activity tapThumbnail(String name) {
		ActivityController<FrameGridActivity> controller = Robolectric.buildActivity(FrameGridActivity.class).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.frame);
		assertEquals(2, grid.getAdapter().getCount());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Uri uri = ((FrameItem) grid.getAdapter().getItem(i)).getUri();
			if (uri.getLastPathSegment().equals(name)) {
				grid.performItemClick(grid, i, i);
			}
		}
		return controller.get();
	}

	@Test
	public void aFrameAlreadyThereComesBackAsTheResult() {
		Activity activity = tapThumbnail("k201206280001.tfm");

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Uri uri = shadowOf(activity).getResultIntent().getParcelableExtra("URI");
		// The result intent carries the frame under the "URI" extra, pointing at the .fm file in
		// the frames folder.
		assertEquals(new File(frames, "k201206280001.fm").getAbsolutePath(), uri.getPath());
	}

	@Test
	public void aMissingFrameIsDownloadedAndComesBackAsTheResult() throws Exception {
		FramesSite site = new FramesSite();
		final Activity activity;
		try {
			activity = tapThumbnail("n201207020001.tfm");
			// The download runs in the background, so the looper runs until the activity finishes.
			FramesSite.await(() -> activity.isFinishing());
		} finally {
			site.stop();
		}

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Uri uri = shadowOf(activity).getResultIntent().getParcelableExtra("URI");
		// The returned file holds exactly the served bytes.
		assertArrayEquals(FramesSite.bytesOf(SERVED), Files.readAllBytes(new File(uri.getPath()).toPath()));
	}

	@Test
	public void aFailedDownloadShowsTheNetworkMessageAndLeavesNoFrame() throws Exception {
		// The server has no file at this URL and answers 404.
		Constant.FRAMES[0] = new PhotoItem("n201207020001.png", "", "http://frames-data.example/frames/missing.png");
		FramesSite site = new FramesSite();
		final Activity activity;
		try {
			activity = tapThumbnail("n201207020001.tfm");
			// The wait ends on either outcome, so a wrong one fails the assertions below rather
			// than waiting out the full ten seconds.
			FramesSite.await(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
		} finally {
			site.stop();
		}

		assertEquals(activity.getString(R.string.dialog_message_network), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// No .fm file is left after the failure.
		assertFalse(new File(frames, "n201207020001.fm").exists());
	}

	@Test
	public void offlineShowsTheNetworkMessageAndStays() {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// With no active network, the tap should show the network message; no server is started in
		// this test.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		Activity activity = tapThumbnail("n201207020001.tfm");

		assertEquals(activity.getString(R.string.dialog_message_network), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The result stays RESULT_CANCELED, an activity's default when no result is set.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
