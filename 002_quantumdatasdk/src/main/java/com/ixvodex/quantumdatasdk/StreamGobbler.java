package com.ixvodex.quantumdatasdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JTextArea;

/**
 * Reads a process stream line by line and appends the lines to a text area.
 * Unless errMsg is set, empty lines and lines starting with "C:" are skipped.
 */
class StreamGobbler extends Thread {

	InputStream inputStream;
	String type;
	JTextArea textArea;
	boolean errMsg;

	StreamGobbler(InputStream is, String type, JTextArea textArea,
			boolean errMsg) {
		this.inputStream = is;
		this.type = type;
		this.textArea = textArea;
		this.errMsg = errMsg;
	}

	/**
	 * With errMsg set, every line is shown, including empty ones. Otherwise empty lines and lines
	 * starting with "C:" are skipped.
	 */
	public void run() {
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				if (errMsg) {
					// readLine strips the line terminator, so a newline is added back here.
					textArea.append(line + '\n');
				}

				else if ((!line.startsWith("C:"))
						&& (!line.equalsIgnoreCase(""))) {
					textArea.append(line + '\n');
				}
			}
			bufferedReader.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
