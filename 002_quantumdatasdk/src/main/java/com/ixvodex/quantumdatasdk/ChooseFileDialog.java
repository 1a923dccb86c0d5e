/*
 * A file chooser that is fully set up by its constructor. getFile shows it over the stored parent
 * component and returns the approved file, or null if the user cancels.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class ChooseFileDialog extends JFileChooser {
	private static final long serialVersionUID = 923430910569838860L;
	private Component parent;

	public ChooseFileDialog(String dialogTitle, String approveButtonText,
			String approveButtonToolTipText, int fileSelectionMode,
			ExtensionFilter filter, Component parent, File defaultDirectory) {

		this.setDialogTitle(dialogTitle);
		this.setApproveButtonText(approveButtonText);
		this.setApproveButtonToolTipText(approveButtonToolTipText);
		this.setFileSelectionMode(fileSelectionMode);
		this.addChoosableFileFilter(filter);
		this.setFileFilter(filter);
		this.rescanCurrentDirectory();
		// The default is used both as the starting folder and as the preselected entry.
		this.setCurrentDirectory(defaultDirectory);
		this.setSelectedFile(defaultDirectory);

		this.parent = parent;
	}

	public File getFile() {
		File selFile = null;

		// Passing null keeps the approve-button text set in the constructor.
		if (this.showDialog(parent, null) == JFileChooser.APPROVE_OPTION) {
			selFile = this.getSelectedFile();
			// Remembers the pick as the current directory, so reusing this instance reopens near
			// it.
			this.setCurrentDirectory(selFile);
		}

		return selFile;
	}
}
