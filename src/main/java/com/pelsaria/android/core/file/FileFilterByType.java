/*
 * Accepts file names whose lower-cased form ends with the given suffix, for directory listings.
 */
package com.pelsaria.android.core.file;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilterByType implements FilenameFilter {
	
	private String fileType = "";
	
	public FileFilterByType(String fileType) {
		this.fileType = fileType;
	}
	
	@Override
	public boolean accept(File dir, String filename) {
		// Both sides are lower-cased, so "PIC.JPG" passes for ".jpg"; an empty fileType matches
		// every name.
		return filename.toLowerCase().endsWith(fileType.toLowerCase());
	}
	
}
