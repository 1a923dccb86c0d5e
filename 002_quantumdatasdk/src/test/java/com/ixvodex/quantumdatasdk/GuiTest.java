package com.ixvodex.quantumdatasdk;

import static org.assertj.swing.core.matcher.JButtonMatcher.withText;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.ToolTipManager;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.core.TypeMatcher;
import org.assertj.swing.finder.JFileChooserFinder;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.fixture.JTabbedPaneFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.assertj.swing.timing.Timeout;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.ixvodex.ftp.FtpConnect;
import com.ixvodex.std.SocketConnection;

import standin.Unit;

/**
 * Base of the SDK tool's window tests: a robot that sees the windows the program opens, and a
 * folder of the test's own. The program runs on threads of its own, as its modal prompts block.
 */
public abstract class GuiTest {
	static {
		// Without this folder Java falls back to system preferences in java.home.
		new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected Robot robot;
	protected Unit unit;

	@Before
	public void createRobot() {
		robot = BasicRobot.robotWithNewAwtHierarchy();
		// A tooltip's window can take the click meant for the button below it.
		ToolTipManager.sharedInstance().setEnabled(false);
	}

	@After
	public void cleanUp() throws IOException {
		robot.cleanUp();
		if (unit != null)
			unit.stop();
	}

	/** Starts the unit stand-in, where the replacement library's port settings point. */
	protected void startUnit() throws Exception {
		unit = new Unit(0, 0);
		System.setProperty(SocketConnection.PORT_PROPERTY, String.valueOf(unit.getCommandPort()));
		System.setProperty(FtpConnect.PORT_PROPERTY, String.valueOf(unit.getFtpPort()));
	}

	/** Connection > Connect to... with the address typed in; returns the dialog that answers. */
	protected JOptionPaneFixture connect(FrameFixture main, String address) {
		main.menuItemWithPath("Connection", "Connect to...").click();
		JOptionPaneFixture prompt = optionPane();
		prompt.textBox().deleteText().enterText(address);
		prompt.okButton().click();
		return optionPane();
	}

	/** Stores the location as the start finds it, and loads the settings as main does. */
	protected static void configureSdkLocation(File location) {
		Preferences.systemNodeForPackage(ConfigData.class).put("sdk_location", location.getAbsolutePath());
		ConfigData.LoadConfig();
	}

	protected static Thread inBackground(Runnable action) {
		Thread thread = new Thread(action);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	protected File source(String name, String text) throws IOException {
		File file = new File(tmp.getRoot(), name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	/** A copy of the SDK package that the update server stand-in serves; an older one lacks scripts/. */
	protected File sdkCopy(String name, boolean latest) throws IOException {
		Path from = new File("../stubs/sdk").toPath();
		Path to = new File(tmp.getRoot(), name).toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator)
				if (latest || !from.relativize(path).startsWith("scripts"))
					Files.copy(path, to.resolve(from.relativize(path).toString()), StandardCopyOption.COPY_ATTRIBUTES);
		}
		return to.toFile();
	}

	protected FrameFixture frameWith(Class<? extends Component> part) {
		return WindowFinder.findFrame(new GenericTypeMatcher<JFrame>(JFrame.class, true) {
			protected boolean isMatching(JFrame frame) {
				return !robot.finder().findAll(frame, new TypeMatcher(part)).isEmpty();
			}
		}).withTimeout(20000).using(robot);
	}

	/** Starts the tool as main does. */
	protected static Thread startTool() {
		return inBackground(() -> new IxvoDexSDK().init());
	}

	/** Picks the given SDK on the main screen's prompt, raised on the given thread. */
	protected FrameFixture answerSdkChoice(String sdk, Thread start) throws InterruptedException {
		JOptionPaneFixture choice = optionPane();
		choice.requireMessage("Which SDK application do you want to launch??");
		choice.button(withText(sdk)).click();
		// The main screen is built on the thread that raised the prompt: let it finish first.
		start.join(20000);
		return WindowFinder.findFrame(MainScreen.class).withTimeout(20000).using(robot);
	}

	/** Starts the tool on a latest SDK and picks the given SDK on its prompt. */
	protected FrameFixture startMainScreen(String sdk) throws IOException, InterruptedException {
		configureSdkLocation(sdkCopy("sdk", true));
		return answerSdkChoice(sdk, startTool());
	}

	protected JTabbedPaneFixture editorTabs() {
		return new JTabbedPaneFixture(robot, SDKFileEditorManager.getPanel());
	}

	/** The text area of the selected editor tab. */
	protected JTextComponentFixture editorText() {
		Container tab = (Container) SDKFileEditorManager.getPanel().getSelectedComponent();
		return new JTextComponentFixture(robot, robot.finder().findByType(tab, JTextArea.class));
	}

	protected void chooseFile(File file) {
		JFileChooserFixture chooser = JFileChooserFinder.findFileChooser().withTimeout(20000).using(robot);
		chooser.setCurrentDirectory(file.getParentFile());
		if (file.exists())
			chooser.selectFile(file);
		else
			chooser.fileNameTextBox().enterText(file.getName());
		chooser.approve();
	}

	/** The text of one of the main screen's output tabs, "Compile" or "Connection". */
	protected String output(FrameFixture main, String tab) {
		return robot.finder().findByType(main.target(), SDKOutputManager.class).getTabTextArea(tab).getText();
	}

	protected static void waitFor(String what, BooleanSupplier done) {
		Pause.pause(new Condition(what) {
			public boolean test() {
				return done.getAsBoolean();
			}
		}, Timeout.timeout(20000));
	}

	protected JOptionPaneFixture optionPane() {
		JOptionPaneFixture pane = JOptionPaneFinder.findOptionPane().withTimeout(20000).using(robot);
		// The window manager may still place the new dialog: let it settle before a click.
		Pause.pause(250);
		return pane;
	}
}
