/*
 * Runs the install wizard against an HTTP update server on a local port, reached through the
 * http.proxy properties so that the tool's downloads go to it. One test walks the wizard through
 * path and editor and checks the installed folders, the written SDKConfig.xml and the SDK choice
 * that follows. The other calls the download thread's unZip directly on a zip with one entry that
 * climbs out of the SDK folder.
 */
package com.ixvodex.quantumdatasdk;

import static org.assertj.swing.core.matcher.JButtonMatcher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.UpdateServer;

public class SetupWizardTest extends GuiTest {
	private UpdateServer server;

	@Before
	public void startUpdateServer() throws Exception {
		// The server's actual port is read back with getPort for the proxy setting; "1.0" and the
		// SDK tree are what it serves.
		server = new UpdateServer(0, "1.0", new File("../stubs/sdk"));
		// Pointing the JVM's HTTP proxy at the server routes the tool's HTTP connections to it,
		// whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopUpdateServer() {
		server.stop();
	}

	@Test
	public void installsTheSdkFromTheUpdateServer() throws Exception {
		// The configured folder is empty, and the wizard is run directly rather than through the
		// start.
		configureSdkLocation(tmp.newFolder("configured"));
		File location = new File(tmp.getRoot(), "sdk");
		inBackground(() -> new ScreenManager().run());

		FrameFixture wizard = frameWith(InputPathScreen.class);
		wizard.textBox().deleteText();
		wizard.button(withText("Next >")).click();
		optionPane().requireMessage("Please input a valid path!").okButton().click();
		wizard.textBox().enterText(location.getAbsolutePath());
		wizard.button(withText("Next >")).click();
		// The chosen editor is what later appears as FileEditor in the written configuration.
		wizard.comboBox().selectItem("Notepad");
		wizard.button(withText("Next >")).click();

		JOptionPaneFixture choice = optionPane();
		choice.requireMessage("Which SDK application do you want to launch??");
		assertTrue(new File(location, "compiler").isDirectory());
		assertTrue(new File(location, "include/QDScriptContext.h").isFile());
		assertTrue(new File(location, "script_templates/ScriptTemplate.cpp").isFile());
		// SDKConfig.xml is read as Properties XML: Version comes from the server, FileEditor from
		// the wizard.
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream(new File(location, "doc/SDKConfig.xml"))) {
			config.loadFromXML(in);
		}
		assertEquals("1.0", config.getProperty("Version"));
		assertEquals("Notepad", config.getProperty("FileEditor"));
		choice.button(withText("Image SDK")).click();
		WindowFinder.findFrame(MainScreen.class).withTimeout(20000).using(robot).requireVisible();
	}

	@Test
	public void unzipSkipsEntriesOutsideTheSdkFolder() throws Exception {
		File sdk = tmp.newFolder("sdk");
		configureSdkLocation(sdk);
		File zip = new File(tmp.getRoot(), "package.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Two entries with no data: "../outside.txt" resolves outside the SDK folder and must
			// be skipped, while the other lands inside.
			out.putNextEntry(new ZipEntry("../outside.txt"));
			out.putNextEntry(new ZipEntry("include/inside.h"));
		}
		// unZip reads this static path, so it has to be set before the call.
		InstallationScreen.m_ZipFilePath = zip.getPath();
		List<String> commands = new ArrayList<>();
		// The listener records each action command the screen fires; a single DONE is expected.
		InstallationScreen screen = new InstallationScreen(e -> commands.add(e.getActionCommand()), null);
		// unZip is not public, so it is reached by reflection; the inner thread class needs the
		// screen as its outer instance.
		Method unZip = InstallationScreen.runGetWebFileThread.class.getDeclaredMethod("unZip");
		unZip.setAccessible(true);
		unZip.invoke(screen.new runGetWebFileThread());

		assertTrue(new File(sdk, "include/inside.h").isFile());
		// The climbing entry produced nothing next to the SDK folder.
		assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
		assertEquals(List.of("DONE"), commands);
	}
}
