/*
 * Downloads an HTML page and turns matching elements into frame items with title, image address
 * and file name; loadData must run before getFrames, which returns null until a page is parsed.
 */
package com.pelsaria.photo.naturalframes.service;

import com.pelsaria.photo.naturalframes.item.FrameUpdatedItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PhotoService {

	public static final String FRAME_URL  = "http://frames-data.example/2012/07/nf.html";
	public static final String FRAME_URL2 = "https://frames-mirror.example/site/nf";
	private URL url = null;
	private Document document = null;

	public PhotoService() throws Exception {}

	public void loadData() throws Exception {
		try {
			// Any failure here falls back to the mirror address; a second failure reaches the
			// caller. 50000 is the timeout in milliseconds.
			url = new URL(FRAME_URL);
			document = Jsoup.parse(url, 50000);
		} catch (Exception e) {
			url = new URL(FRAME_URL2);
			document = Jsoup.parse(url, 50000);
		} 
	}

	public List<FrameUpdatedItem> getFrames() {
		List<FrameUpdatedItem> listFrames = null;
		if (document == null) {
			return null;
		} else {
			// Only elements whose style attribute equals this exact string count; each one's first
			// child supplies the image src.
			Elements links = document.getElementsByAttributeValue("style", "clear:both;text-align:center");
			if (links != null) { 
				listFrames = new ArrayList<FrameUpdatedItem>();
				for (int i = 0; i < links.size(); i++) {
					FrameUpdatedItem frame = new FrameUpdatedItem();
					frame.setTitle(links.get(i).attr("title"));
					frame.setUrl(links.get(i).child(0).attr("src"));
					// The last path segment becomes the name, e.g. x/y/a.png gives a.png; a src
					// without a slash leaves it unset.
					String[] temp = frame.getUrl().split("/");
					if(temp.length > 1) {
						frame.setName(temp[temp.length-1]);
					}
					listFrames.add(frame);
				}
			} else {
				return null;
			}
		}
		return listFrames;
	}

	public static void main(String[] args) {
		try {
			PhotoService photoService = new PhotoService();
			photoService.loadData();
			photoService.getFrames();
		} catch (Exception e) {
			e.printStackTrace(); 
		}

	}

}
