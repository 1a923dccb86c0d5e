package com.ixvodex.quantumdatasdk;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders, and files whose name ends with the given extension in
 * any case, under the given description.
 */
public class ExtensionFilter extends FileFilter {
	private String extension;
	private String description;

	public ExtensionFilter(String extension, String description) {
		this.extension = extension.toLowerCase();
		this.description = description;
	}

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
	}

	public String getDescription() {
		return description;
	}
}
