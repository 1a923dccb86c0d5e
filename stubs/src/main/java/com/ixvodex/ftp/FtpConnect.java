/*
 * Stand-in for the unit's FTP client library (com.ixvodex.ftp), which no registry serves: only
 * the members that the SDK tool calls. The settings of one FTP login.
 */
package com.ixvodex.ftp;

public class FtpConnect {
	/** System property that names the unit's FTP port; the unit stand-in uses the same default. */
	public static final String PORT_PROPERTY = "ixvodex.ftp.port";
	public static final int DEFAULT_PORT = 2121;

	private String hostName;
	private String userName;
	private String passWord;

	public static int getPort() {
		return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	String getHostName() {
		return hostName;
	}

	String getUserName() {
		return userName;
	}

	String getPassWord() {
		return passWord;
	}
}
