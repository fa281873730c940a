/*
 * Keeps one static, shared list of frame items and exposes it through an ImageWorker adapter, so
 * image loaders can look up frames by position and read the count.
 */
package com.pelsaria.photo.naturalframes.view.provider;

import com.pelsaria.android.core.photo.utils.ImageWorker;
import com.pelsaria.photo.naturalframes.item.FrameUpdatedItem;

import java.util.ArrayList;
import java.util.List;

public class FramesProvider {
	public static List<FrameUpdatedItem> listFrames = new ArrayList<FrameUpdatedItem>();
	
	public static final ImageWorker.ImageWorkerAdapter framesWorkerAdapter = new ImageWorker.ImageWorkerAdapter() {
		
		@Override
		public Object getItem(int num) {
			// Positions at or past the list's end return null instead of throwing.
			return listFrames != null && listFrames.size()>num ? listFrames.get(num) : null;
		}
		
		@Override
		public int getSize() {
			return listFrames != null? listFrames.size() : 0;
		}
	};
}
