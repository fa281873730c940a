/*
 * Shows a progress dialog while a background thread loads the frame list into the shared
 * FramesProvider.listFrames and marks which frames already have a file on disk. A Handler then
 * brings control back to the UI thread. The grid fragment is added if the list has entries;
 * otherwise the activity finishes. The isChanged flag is set from outside through setChanged, and
 * makes back navigation return RESULT_OK.
 */
package com.pelsaria.photo.naturalframes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.pelsaria.android.core.file.FileFilterByName;
import com.pelsaria.android.core.ui.utils.CommonUtils;
import com.pelsaria.photo.naturalframes.service.PhotoService;
import com.pelsaria.photo.naturalframes.view.ImageGridFragment;
import com.pelsaria.photo.naturalframes.view.provider.FramesProvider;

import java.io.File;

public class FrameUpdateGridActivity extends FragmentActivity implements Runnable {

	/**
	 * Tag used to look up the grid fragment, so it is not added a second time when one is already
	 * present.
	 */
	private static final String TAG = "ImageGridFragment";
	private ProgressDialog dialog = null;
	private boolean isChanged = false; 

	/**
	 * Runs on the main thread after run() sends message 0. It dismisses the dialog, then either
	 * shows the grid or finishes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			dialog.dismiss();
			if (FramesProvider.listFrames != null && FramesProvider.listFrames.size() > 0) {
				if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.add(android.R.id.content, new ImageGridFragment(), TAG);
					ft.commit();
				}
			} else {
				finish();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Only a fresh start loads data. A recreated activity skips loading and adds the grid
		// fragment only when none is registered under TAG.
		if (savedInstanceState == null) {
			CommonUtils.checkAndCreateDirectory("/pelsaria_natural_frames/frames");
			dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.dialog_message_loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

			Thread thread = new Thread(this);
			thread.start();
		} else {
			if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(android.R.id.content, new ImageGridFragment(), TAG);
				ft.commit();
			}
		}
	}

	@Override
	public void run() {
		File framesDir;
		try {
			PhotoService updateService = new PhotoService();
			updateService.loadData();
			FramesProvider.listFrames = updateService.getFrames();
			framesDir = new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/frames");
			if (!framesDir.exists()) {
				framesDir.mkdirs();
			} else {
				// SOLVE DOWNLOADED STATUS
				if (FramesProvider.listFrames != null) {
					for (int i = 0; i < FramesProvider.listFrames.size(); i++) {
						// A frame gets status 1 (downloaded) when FileFilterByName matches at
						// least one file in the directory for its name.
						String[] listFilesInDirectory = framesDir.list(new FileFilterByName(FramesProvider.listFrames.get(i).getName()));
						if (listFilesInDirectory != null && listFilesInDirectory.length > 0) {
							FramesProvider.listFrames.get(i).setStatus(1);
						}
					}
				}
			}

		} catch (Exception e) {
			// Failures are only logged. The message below is still sent, so the dialog is
			// dismissed and the handler decides what to show.
			Log.e("FRAME UPDATE", e.getMessage(), e);
		}
		// DISABLE WAITTING DIALOG
		handler.sendEmptyMessage(0);

	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is set only when a change was reported; otherwise the default result is kept.
		if (isChanged) {
			Log.d("EXITTTTTTTTTTTTT","OKKKKKKKKKKKKKKK");
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}
}
