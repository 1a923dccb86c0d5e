/*
 * Checks that WebInterface.checkForUpgrade, run against a local UpdateServer, throws a
 * WebInterfaceException carrying the status or response code of each server answer, and of no
 * server at all.
 */
package com.ixvodex.quantumdatasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

import standin.UpdateServer;

public class WebInterfaceTest {
	private static final String RELEASE_URL = "http://updates.example/support/downloads/SDK/release/sdkrelease.php";

	/**
	 * Sets the shared ConfigData.sVersion, then returns the exception; fail throws, so null is
	 * never returned.
	 */
	private static WebInterfaceException answerTo(String url, String version) throws Exception {
		ConfigData.sVersion = version;
		try {
			new WebInterface(url, WebInterface.HTTP_GET_URL).checkForUpgrade(new JFrame(), new JLabel());
		} catch (WebInterfaceException e) {
			return e;
		}
		fail("no WebInterfaceException for version " + version + " at " + url);
		return null;
	}

	@Test
	public void eachAnswerOfTheUpdateServerReachesItsBranch() throws Exception {
		UpdateServer server = new UpdateServer(0, "1.0", new File("../stubs/sdk"));
		// The proxy properties send this JVM's http requests to the server's free port, whatever
		// host the URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

		// Release is 1.0, so version 1.0 compares equal and 2.0 higher.
		assertEquals(WebInterface.SAME_VERSION, answerTo(RELEASE_URL, "1.0").getUpgradeStatus());
		assertEquals(WebInterface.NO_UPGRADE, answerTo(RELEASE_URL, "2.0").getUpgradeStatus());
		assertEquals(404, answerTo("http://updates.example/support/other.php", "1.0").getWebResponseCode());

		server.stop();
		// Nothing listens after stop, so no code or status arrives.
		WebInterfaceException noServer = answerTo(RELEASE_URL, "0.5");
		assertNull(noServer.getUpgradeStatus());
		assertEquals(0, noServer.getWebResponseCode());
		assertNotNull(noServer.getWebResponseMessage());
	}
}
