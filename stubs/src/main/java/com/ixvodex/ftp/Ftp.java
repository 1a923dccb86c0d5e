/*
 * Stand-in for the unit's FTP client library (com.ixvodex.ftp), which no registry serves: only
 * the members that the SDK tool calls. Hands on to commons-net's FTPClient.
 */
package com.ixvodex.ftp;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class Ftp {
	private final FTPClient client = new FTPClient();

	/** Logs in; an empty user name logs in anonymously. */
	public boolean connect(FtpConnect config) throws IOException {
		client.connect(config.getHostName(), FtpConnect.getPort());
		String user = config.getUserName().isEmpty() ? "anonymous" : config.getUserName();
		if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, config.getPassWord())) {
			disconnect();
			return false;
		}
		client.enterLocalPassiveMode();
		client.setFileType(FTP.BINARY_FILE_TYPE);
		return true;
	}

	public boolean cd(String dir) throws IOException {
		return client.changeWorkingDirectory(dir);
	}

	public boolean mkdir(String dir) throws IOException {
		return client.makeDirectory(dir);
	}

	public void disconnect() {
		try {
			if (client.isConnected()) {
				client.logout();
				client.disconnect();
			}
		} catch (IOException e) {
			// the connection is gone either way
		}
	}

	/** A stream that stores the remote file; the upload is finished when it is closed. */
	OutputStream store(String path) throws IOException {
		OutputStream out = client.storeFileStream(path);
		if (out == null)
			throw new IOException("Cannot store " + path + ": " + client.getReplyString());
		return new FilterOutputStream(out) {
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
			}

			public void close() throws IOException {
				super.close();
				if (!client.completePendingCommand())
					throw new IOException("Upload of " + path + " failed: " + client.getReplyString());
			}
		};
	}
}
