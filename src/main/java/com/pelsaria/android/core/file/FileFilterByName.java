/*
 * Narrows a directory listing to the entries whose name equals the configured name, ignoring
 * letter case.
 */
package com.pelsaria.android.core.file;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilterByName implements FilenameFilter {
	private String fileName = "";
	
	public FileFilterByName(String fileName) {
		this.fileName = fileName;
	}
	
	@Override
	public boolean accept(File dir, String filename) {
		// If the configured name is null, no entry matches.
		return filename.equalsIgnoreCase(fileName);
	}

}
