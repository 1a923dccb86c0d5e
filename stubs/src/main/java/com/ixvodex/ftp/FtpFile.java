/*
 * Stand-in for the unit's FTP client library (com.ixvodex.ftp), which no registry serves: only
 * the members that the SDK tool calls. A file on the FTP server of a connected Ftp.
 */
package com.ixvodex.ftp;

import java.io.IOException;
import java.io.OutputStream;

public class FtpFile {
	private final String path;
	private final Ftp ftp;

	public FtpFile(String path, Ftp ftp) {
		this.path = path;
		this.ftp = ftp;
	}

	public OutputStream getOutputStream() throws IOException {
		return ftp.store(path);
	}
}
