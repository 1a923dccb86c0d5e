package com.ixvodex.quantumdatasdk;

import java.io.File;
import java.util.prefs.Preferences;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.Robot;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the SDK tool's window tests: a robot that sees the windows the program opens, and a
 * folder of the test's own. The program runs on threads of its own, as its modal prompts block.
 */
public abstract class GuiTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected Robot robot;

	@Before
	public void createRobot() {
		robot = BasicRobot.robotWithNewAwtHierarchy();
	}

	@After
	public void cleanUpRobot() {
		robot.cleanUp();
	}

	/** Stores the location as the start finds it, and loads the settings as main does. */
	protected static void configureSdkLocation(File location) {
		Preferences.systemNodeForPackage(ConfigData.class).put("sdk_location", location.getAbsolutePath());
		ConfigData.LoadConfig();
	}

	protected static void inBackground(Runnable action) {
		Thread thread = new Thread(action);
		thread.setDaemon(true);
		thread.start();
	}

	protected JOptionPaneFixture optionPane() {
		return JOptionPaneFinder.findOptionPane().withTimeout(20000).using(robot);
	}
}
