/*
 * Lets the user pick a frame from thumbnails on external storage and returns the matching full
 * frame file to the caller as an activity result. onCreate fills a grid from the thumbs folder.
 * Tapping a thumb looks in the frames folder for the same name with the frame extension and, if
 * found, finishes at once with its Uri. Otherwise, when online, DownloadFileAsync fetches the
 * frame from the URL listed in Constant.FRAMES into that folder under a progress dialog and
 * finishes with the saved path. When offline or when the download fails, a network toast is shown
 * and the grid stays open.
 */
package com.pelsaria.photo.naturalframes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.pelsaria.android.core.file.FileFilterByName;
import com.pelsaria.android.core.file.FileFilterByType;
import com.pelsaria.android.core.ui.utils.CommonUtils;
import com.pelsaria.photo.naturalframes.constant.Constant;
import com.pelsaria.photo.naturalframes.item.FrameItem;
import com.pelsaria.photo.naturalframes.view.adapter.ImageGridAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FrameGridActivity extends Activity {

	/**
	 * Upper end of the progress bar; downloaded bytes are scaled onto 0..100.
	 */
	public static final int MAX_PROGRESS = 100;

	/**
	 * Backs the grid adapter; a click's position indexes straight into this list, so grid order
	 * must match list order.
	 */
	private List<FrameItem> frameItems = null;

	private ProgressDialog mProgressDialog = null;
	
	private String frameName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_grid);
		frameItems = loadFrames();

		GridView gridView = (GridView) findViewById(R.id.frame);

		gridView.setAdapter(new ImageGridAdapter(this, frameItems));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The launching intent is reused as the result, so the caller gets its own extras
				// back plus INTENT_URI.
				Intent intent = getIntent();
				if (frameItems != null) {
					// Created up front so both the cache lookup and a later download have a target
					// folder.
					File frame = new File(CommonUtils.getRootPath()
							+ "/pelsaria_natural_frames/frames" + "/");
					if (!frame.exists()) {
						frame.mkdirs();
					}
					
					frameName = frameItems.get(position).getUri()
							.getLastPathSegment();
					// The cached frame's name is the thumb name with THUMB_EXTENSION swapped for
					// FRAME_EXTENSION.
					File[] files = frame.listFiles(new FileFilterByName(frameName.replace(Constant.THUMB_EXTENSION, Constant.FRAME_EXTENSION)));
					// A cached frame skips the network: the first match is returned and the
					// activity closes.
					if (files != null && files.length > 0) {
						intent.putExtra(Constant.INTENT_URI,Uri.fromFile(files[0]));
						FrameGridActivity.this.setResult(RESULT_OK, intent);
						FrameGridActivity.this.finish();
					}else{
						if (CommonUtils.isOnline(FrameGridActivity.this)) {
							// First argument is the thumb name, later turned into the saved file
							// name; second is the remote URL looked up by the name with its
							// extension removed.
							new DownloadFileAsync()
								.execute(frameName, getFrameUrlFromName(frameName.replace(Constant.THUMB_EXTENSION, "")));
						} else {
							Toast alert = Toast
									.makeText(FrameGridActivity.this,
											getString(R.string.dialog_message_network),
											Toast.LENGTH_LONG);
							alert.show();
						}
					}
				}
			}
		});
	}

	/**
	 * Method for getting the frames
	 * 
	 * @return list of frames
	 */
	private List<FrameItem> loadFrames() {
		// Returns an empty list, never null, when the folder is missing or unreadable, so the
		// adapter always receives a list.
		List<FrameItem> frameItems = new ArrayList<FrameItem>();
		// Thumbs
		File thumb = new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/thumbs" + "/");
		if (thumb.exists()) {
			File[] files = thumb.listFiles(new FileFilterByType(Constant.THUMB_EXTENSION));
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					FrameItem frameItem = new FrameItem(Uri.fromFile(files[i]));
					frameItems.add(frameItem);
				}
				return frameItems;
			}
		}
		return frameItems;
	}
	
	/**
	 * Compares case-insensitively against each entry's name with ".png" removed; with no match it
	 * returns an empty string, on which new URL throws in the download, leading to the network
	 * toast.
	 */
	private String getFrameUrlFromName(String name){
		for (int i = 0; i < Constant.FRAMES.length; i++) {
			if (Constant.FRAMES[i].getName().replace(".png", "")
					.equalsIgnoreCase(name)) {
					return Constant.FRAMES[i].getPhotoUrl();
			}
		}
		return "";
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {
		private String fileName = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot leave the grid mid-download.
			mProgressDialog = new ProgressDialog(FrameGridActivity.this);
			mProgressDialog.setMessage(getResources().getString(
					R.string.dialog_message_loading));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(MAX_PROGRESS);
			mProgressDialog.setProgress(0);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			File file = null;
			try {

				URL url = new URL(aurl[1]);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setDoOutput(false);
				connection.connect();
				// This is -1 when the server sends no length; then no progress is published and
				// the bar stays at 0.
				int lenghtOfFile = connection.getContentLength();

				fileName = aurl[0].replace(Constant.THUMB_EXTENSION, Constant.FRAME_EXTENSION);
				file = new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/frames" + "/", fileName);
				FileOutputStream output = new FileOutputStream(file);
				InputStream input = connection.getInputStream();
				byte[] buffer = new byte[1024];
				long total = 0;

				// Example: 512 of 2048 bytes read gives 512*100/2048 = 25; total is a long, so the
				// product does not overflow on large files.
				while ((count = input.read(buffer)) > 0) {
					total += count;
					if (lenghtOfFile > 0) {
						publishProgress("" + (int) ((total * MAX_PROGRESS) / lenghtOfFile ));
					}
					output.write(buffer, 0, count);
				}
				output.close();
				input.close();
				return fileName;

			} catch (Exception e) {
				Log.d("DOWNLOADING", "Error: " + e);
				if (file != null) {
					file.delete();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread with the percent string passed to publishProgress.
		 */
		protected void onProgressUpdate(String... values) {
			mProgressDialog.setProgress(Integer.parseInt(values[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			if (result == null) {
				Toast.makeText(FrameGridActivity.this, getString(R.string.dialog_message_network), Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = getIntent();
			intent.putExtra(Constant.INTENT_URI, Uri.parse(CommonUtils.getRootPath()
					+ "/pelsaria_natural_frames/frames" + "/" + "/" + fileName));
			FrameGridActivity.this.setResult(RESULT_OK, intent);
			FrameGridActivity.this.finish();
		}
	}

}
