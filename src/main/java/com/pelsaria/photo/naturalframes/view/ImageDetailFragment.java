/*
 * Shows one frame of the shared FramesProvider.listFrames, chosen by the index given to
 * newInstance, with a button that downloads the frame's file into the frames directory or deletes
 * it. Frame status 0 means no local file and 1 means the file is present; the button label and
 * action follow it. A successful download sets the status to 1 and a delete sets it to 0. Image
 * loading uses the host FrameDetailActivity's ImageWorker, and button clicks report to that
 * activity through setChanged(true).
 */
package com.pelsaria.photo.naturalframes.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pelsaria.android.core.photo.utils.ImageWorker;
import com.pelsaria.android.core.photo.utils.PhotoUtils;
import com.pelsaria.android.core.ui.utils.CommonUtils;
import com.pelsaria.photo.naturalframes.FrameDetailActivity;
import com.pelsaria.photo.naturalframes.R;
import com.pelsaria.photo.naturalframes.view.provider.FramesProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This fragment will populate the children of the ViewPager from {@link FrameDetailActivity}.
 */
public class ImageDetailFragment extends Fragment {
	private static final String IMAGE_DATA_EXTRA = "resId";
	private int mImageNum;
	private ImageView mImageView;
	private ImageWorker mImageWorker;

	/**
	 * Factory method to generate a new instance of the fragment given an image number.
	 * 
	 * @param imageNum The image number within the ViewPager.
	 * @return A new instance of ImageDetailFragment with imageNum extras
	 */
	public static ImageDetailFragment newInstance(int imageNum) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putInt(IMAGE_DATA_EXTRA, imageNum);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Get the resourceId from the incoming Intent data
		mImageNum = getArguments() != null ? getArguments().getInt(IMAGE_DATA_EXTRA) : -1;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.imageView);
		btnDownload = (Button) v.findViewById(R.id.btnDownload);
		// Status 1 means the file is already on disk, so the button offers removal instead.
		if(FramesProvider.listFrames.get(mImageNum).getStatus() == 1) {
			btnDownload.setText(R.string.button_remove);
		}
		btnDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mImageNum >= 0) {
					// Status 0 starts a download. Any other status deletes the file named after
					// the frame and resets the status to 0 straight away.
					if(FramesProvider.listFrames.get(mImageNum).getStatus() == 0){
						new DownloadFileAsync().execute(FramesProvider.listFrames.get(mImageNum).getUrl());
					}
					else {
						 File deletedFile = new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/frames", FramesProvider.listFrames.get(mImageNum).getName());
	                     deletedFile.delete();
	                     FramesProvider.listFrames.get(mImageNum).setStatus(0);
	                     if(v instanceof Button) {
	                    	 ((Button) v).setText(R.string.button_download);
	                     }
					}
					// REFRESH UPDATED_FRAMES
					if(getActivity() instanceof FrameDetailActivity) {
						Log.d("NOTIFYYYYYYYYYYYYYY","CHANGED.................");
						((FrameDetailActivity) getActivity()).setChanged(true);
					}
				}
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Images load only inside FrameDetailActivity, whose ImageWorker fetches the image at
		// mImageNum into this view.
		if (FrameDetailActivity.class.isInstance(getActivity())) {
			mImageWorker = ((FrameDetailActivity) getActivity()).getImageWorker();
			mImageWorker.loadImage(mImageNum, mImageView);
		}

		// Pass clicks on the ImageView to the parent activity to handle
		if (OnClickListener.class.isInstance(getActivity()) && PhotoUtils.hasActionBar()) {
			mImageView.setOnClickListener((OnClickListener) getActivity());
		}
	}

	/**
	 * Cancels the potential work in progress on the ImageView.
	 */
	public void cancelWork() {
		// Stops any pending ImageWorker load for the view, clears its drawable and releases the
		// view reference.
		ImageWorker.cancelWork(mImageView);
		mImageView.setImageDrawable(null);
		mImageView = null;
	}

	/**
	 * Kept in a field so onPostExecute can switch the label to remove after a successful download.
	 */
	private Button btnDownload = null;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * Scale of the progress bar, so published values are percentages from 0 to 100.
	 */
	public static final int MAX_PROGRESS = 100;
	private ProgressDialog mProgressDialog;

	/**
	 * Downloads on a worker thread while a non-cancelable dialog covers the screen. The dialog is
	 * shown in onPreExecute and dismissed in onPostExecute, whether or not the download succeeded.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(getActivity().getResources().getString(R.string.dialog_message_downloading));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(MAX_PROGRESS);
			mProgressDialog.setProgress(0);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			File file = null;
			try {
				if (mImageNum >= 0) {

					// The URL is read from the frame list at mImageNum, not from the task's
					// arguments.
					URL u = new URL(FramesProvider.listFrames.get(mImageNum).getUrl());
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					c.setRequestMethod("GET");
					c.setDoOutput(false);
					c.connect();
					// HttpURLConnection reports -1 when the length is unknown; in that case no
					// progress is published.
					int lenghtOfFile = c.getContentLength();
					file = new File(CommonUtils.getRootPath() + "/pelsaria_natural_frames/frames",
							FramesProvider.listFrames.get(mImageNum).getName());
					FileOutputStream f = new FileOutputStream(file);

					InputStream in = c.getInputStream();

					byte[] buffer = new byte[1024];
					int len1 = 0;
					long total = 0;

					while ((len1 = in.read(buffer)) > 0) {
						total += len1; // total = total + len1
						if (lenghtOfFile > 0) {
							// total is a long, so total * 100 is computed without int overflow.
							// For example, 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
							publishProgress("" + (int) ((total * MAX_PROGRESS) / lenghtOfFile));
						}
						f.write(buffer, 0, len1);
					}
					f.close();
					in.close();
					return file.getName();
				}
			} catch (Exception e) {
				Log.d("DOWNLOADING", "Error: " + e);
				if (file != null) {
					file.delete();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

			// Progress arrives as a decimal string built in doInBackground.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {

			// Only a non-null result, the saved file's name, marks the frame as downloaded and
			// changes the button label.
			if (result != null) {
				FramesProvider.listFrames.get(mImageNum).setStatus(1);
				if (btnDownload != null) {
					Log.d("CHAGNED", "SET BUTTON DOWNLOAD");
					btnDownload.setText(R.string.button_remove);
				}
			}
			// Dismiss the progress dialog
			mProgressDialog.dismiss();
		}
	}

}
