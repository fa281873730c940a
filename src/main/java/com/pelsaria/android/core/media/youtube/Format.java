/*
 * Holds an integer format id, either given directly or parsed from the first slash-separated field
 * of a string; equals and hashCode use only that id.
 */
package com.pelsaria.android.core.media.youtube;

public class Format {
	
	protected int mId;

	public Format(String pFormatString) {
		String[] tmpFormatStringArr = pFormatString.split("/");
		// For "18/abc" the id is 18; a non-numeric first field throws NumberFormatException.
		mId = Integer.parseInt(tmpFormatStringArr[0]);
	}

	public Format(int pId) {
		mId = pId;
	}

	public int getId() {
		return mId;
	}

	@Override
	public boolean equals(Object pObject) {
		if(!(pObject instanceof Format)) {
			return false;
		} else {
			return ((Format)pObject).mId == this.mId;
		}
	}

	@Override
	public int hashCode() {
		return mId;
	}

}
