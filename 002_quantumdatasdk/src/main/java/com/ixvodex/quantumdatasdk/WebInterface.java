/*
 * Talks to an upgrade web service over HTTP, where one instance either queries for upgrade
 * information or downloads the file at a given link. For a query URL the constructor appends the
 * SDK version as a query parameter. checkForUpgrade then reads custom response headers into
 * status, file and version fields that the getters expose afterward. For a download URL,
 * downloadUpdate streams the body into the SDK install directory while driving a progress bar and
 * status label. Outcomes other than an available upgrade are reported by throwing
 * WebInterfaceException carrying the status or response details.
 */
package com.ixvodex.quantumdatasdk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class WebInterface {

	private static final String UPGRADE_STATUS_FIELD = "QDUpgrade-status";
	private static final String UPGRADE_FILE         = "QDUpgrade-file";
	private static final String UPGRADE_VERSION      = "QDVersion-number";
	public static final String  UPGRADE_AVAIL        = "UPGRADE_AVAILABLE";
	public static final String  SAME_VERSION         = "SAME_VERSION";
	public static final String  NO_UPGRADE           = "NO_UPGRADE_AVAILABLE";
	/**
	 * Chooses how the constructor treats its string: HTTP_DOWNLOAD_URL uses it as given, and any
	 * other value routes it through setURL.
	 */
	public static final int HTTP_GET_URL = 0;
	public static final int HTTP_DOWNLOAD_URL = 1;
	
	private URL m_ixvoDexURL;
	private HttpURLConnection m_QDconnection;
	private String m_URLstring;
	private String m_UpgradeStatus;
	private String m_UpgradeFile;
	private String m_UpgradeVersion;
	
	public WebInterface(String URLString, int URLtype) throws MalformedURLException {
		if(URLtype == HTTP_DOWNLOAD_URL) {
			m_URLstring = URLString;
		} else {
			setURL(URLString);
		}
		// Built after either branch, so m_URLstring is set first; a malformed string makes this
		// line throw MalformedURLException.
		m_ixvoDexURL = new URL(m_URLstring);
	}

	private String setURL(String URLString) {
		m_URLstring = URLString;
		m_URLstring = m_URLstring.trim(); // Cleanup the incoming URL string
		// For example " base " becomes "base?version=" followed by ConfigData.sVersion.
		m_URLstring += "?";
		m_URLstring += "version=" + ConfigData.sVersion;
		System.out.println("URL String: " + m_URLstring);
		return m_URLstring;
	}

	public String getURL() {
		return this.m_URLstring;
	}
	
	public String getUpgradeFile() {
		return m_UpgradeFile;	
	}
	
	public String getUpgradeStatus() {
		return m_UpgradeStatus;
	}
	
	public String getUpgradeVersion() {
		return m_UpgradeVersion;
	}
	
	public synchronized String checkForUpgrade(JFrame displayScreen, JLabel dataTransferTextControl) throws WebInterfaceException {
		WebInterfaceException wie = new WebInterfaceException();
		// Reset at the start of each check, while m_UpgradeStatus and m_UpgradeVersion keep
		// earlier values until this call overwrites them.
		m_UpgradeFile = "";
		
		try {
			String progressString = "Connecting to URL: " + m_ixvoDexURL.getHost();
			System.out.println(progressString);
			dataTransferTextControl.setText(progressString);
			// Repainting with the frame's own Graphics shows the new label text at once, even
			// though this method then blocks until the server responds.
			displayScreen.update(displayScreen.getGraphics());
			m_QDconnection = (HttpURLConnection) m_ixvoDexURL.openConnection();
			m_QDconnection.setDoOutput(true);
			m_QDconnection.setDoInput(true);
			m_QDconnection.setUseCaches(false);
			m_QDconnection.connect();
			displayScreen.update(displayScreen.getGraphics());
			
			// The following test checks for "Accept" or "OK" response codes.
			if((m_QDconnection.getResponseCode() != HttpURLConnection.HTTP_ACCEPTED) 
			&& (m_QDconnection.getResponseCode() != HttpURLConnection.HTTP_OK)) {
				// Any code other than 200 or 202, such as 404, ends the check with that code and
				// the server's message recorded in the exception.
				m_QDconnection.disconnect();
				wie.setWebResponseMessage(m_QDconnection.getResponseMessage());
				wie.setWebResponseCode(m_QDconnection.getResponseCode());
				throw wie;
			}

			// getHeaderField returns null when the header is absent, and that case is reported as
			// its own error just below.
			m_UpgradeStatus = m_QDconnection.getHeaderField(UPGRADE_STATUS_FIELD);
			wie.setUpgradeStatus(m_UpgradeStatus);
			System.out.println("Web Returned Status = " + m_UpgradeStatus);
			if(m_UpgradeStatus == null) {
				wie.setWebResponseMessage("Web site return a status value of \"Null\"");
				throw wie;
			} else if(m_UpgradeStatus.equalsIgnoreCase(SAME_VERSION)) {
				// In this case, we got a response in the header that indicates that the current IxvoDexSDK 
				// is up to date so we'll throw with the UpgradeStatus set so that the caller can deal with
				// this.
				m_UpgradeFile = m_QDconnection.getHeaderField(UPGRADE_FILE);
				m_UpgradeVersion = m_QDconnection.getHeaderField(UPGRADE_VERSION);
				System.out.println("Web Upgrade Location = " + m_UpgradeFile);
				System.out.println("Web Upgrade Version = " + m_UpgradeVersion);
				// SAME_VERSION still throws, but with the file and version fields filled, so
				// callers tell it apart by the exception's upgrade status, not by a return value.
				throw wie;
			} else if(m_UpgradeStatus.equalsIgnoreCase(NO_UPGRADE)) {
				// Return to the caller so that they can deal with the fact that no updates are available
				throw wie;
			} else {
				// Any other status is treated as an available upgrade; read its location and version.
				m_UpgradeFile = m_QDconnection.getHeaderField(UPGRADE_FILE);
				m_UpgradeVersion = m_QDconnection.getHeaderField(UPGRADE_VERSION);
				// An available upgrade must come with a file link; a missing or empty header is
				// reported through the error message field, not the response message.
				if(m_UpgradeFile == null || "".equals(m_UpgradeFile)) {
					wie.setWebErrorMessage("Link to Upgrade File Not Returned by the server");
					throw wie;
				}
				System.out.println("Web Upgrade Location = " + m_UpgradeFile);
				System.out.println("Web Upgrade Version = " + m_UpgradeVersion);
			}
		} catch (IOException e) {
			// Connection failures become the same exception type, with the IOException text as the
			// response message and the response code left at 0.
			wie.setWebResponseMessage(e.toString());
			throw wie;
		}
		
		// Reached only when the status means an upgrade is available, returning the link to
		// download.
		return m_UpgradeFile;
	}

	public synchronized void downloadUpdate(JFrame displayScreen, JProgressBar progressBarControl, JLabel dataTransferTextControl) throws WebInterfaceException {
		WebInterfaceException wie = new WebInterfaceException();
		InputStream in = null;
		OutputStream out = null;
	 
		try {
			String progressString = "<html><body><p align=\"center\">" +
					                "Downloading file from: " +
					                m_ixvoDexURL.getHost() + "</p></body></html>";
			System.out.println(progressString);
			dataTransferTextControl.setText(progressString);
			displayScreen.update(displayScreen.getGraphics());
			m_QDconnection = (HttpURLConnection) m_ixvoDexURL.openConnection();
			m_QDconnection.setDoOutput(true);
			m_QDconnection.setDoInput(true);
			m_QDconnection.setUseCaches(false);
			m_QDconnection.connect();
			displayScreen.update(displayScreen.getGraphics());
			
			// The following test checks for "Accept" or "OK" response codes.
			if((m_QDconnection.getResponseCode() != HttpURLConnection.HTTP_ACCEPTED) 
			&& (m_QDconnection.getResponseCode() != HttpURLConnection.HTTP_OK)  ) {
				m_QDconnection.disconnect();
				wie.setWebResponseMessage(m_QDconnection.getResponseMessage());
				wie.setWebResponseCode(m_QDconnection.getResponseCode());
				throw wie;
			}

		    // getContentLength returns -1 when the server sends no length; the value becomes the
		    // progress bar maximum below.
		    int contentLength = m_QDconnection.getContentLength();

		    String fileName[] = m_ixvoDexURL.getFile().split("/");
		    // For a file part "/dl/sdk.zip" the split gives "", "dl" and "sdk.zip", and index 0 is
		    // overwritten with "sdk.zip"; any query string stays attached to the name.
		    fileName[0] = fileName[fileName.length - 1]; // pull just the filename off the remote path
		    String installDirectory = ConfigData.sSDKLocation;
		    String installationFilePath = installDirectory + File.separator + fileName[0];
			File installDir = new File(installDirectory);
			// mkdir creates only the final directory level; if it cannot, opening the output
			// stream below throws and the catch handles it.
			if(!installDir.exists()) {
				installDir.mkdir();
			}
	        File installerFile = new File(installationFilePath);
			// Stores the target path in a static field of InstallationScreen before any bytes are
			// written.
			InstallationScreen.m_ZipFilePath = installationFilePath;
	        out = new BufferedOutputStream(new FileOutputStream(installerFile));
			in = m_QDconnection.getInputStream();
			progressBarControl.setMaximum(contentLength);
			byte [] buffer = new byte[1024];

			int n = 0;
			int totalRead = 0;
			double p = 0.0;
			// Each chunk of up to 1024 bytes moves the bar by its length; getPercentComplete
			// divides by the maximum, so with 10,000 total bytes and 2,500 read the label shows
			// 25%.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				totalRead += n;
				progressBarControl.setValue(totalRead);
				p = progressBarControl.getPercentComplete() * 100;
				int percentageComplete = (int) p;
				dataTransferTextControl.setText("<html><body><p align=\"center\">" +
                        						"Downloading File... " +
                        						percentageComplete + "% Complete" +
                        						"</p></body></html>");
				displayScreen.update(displayScreen.getGraphics());
				Thread.yield();
			}
		} catch (IOException e) {
			// I/O failures during connection or transfer show an error dialog and end the
			// application through IxvoDexSDK.ExitApp; the exception is thrown only for unaccepted
			// response codes.
			JOptionPane.showMessageDialog(null, "Download Error:  " + e.getMessage(), 
					                            "Upgrade File Not Found",
                                                JOptionPane.ERROR_MESSAGE);
			System.out.println("Exiting");
			IxvoDexSDK.ExitApp();
		} finally {
			// Closing the buffered output stream writes its remaining bytes to the file, and
			// errors while closing are ignored.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException ex)
			{
			}
		}
		
	}

}
