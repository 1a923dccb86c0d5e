/*
 * Tests Connection > Connect to... against the Unit listening on a local port. Malformed addresses
 * are refused with two dialogs and leave the status bar at Not Connected. A valid one shows a
 * success dialog, updates the status bar and the Connection output tab, and enables the load and
 * control items. A second connect asks first, and No keeps the live connection.
 */
package com.ixvodex.quantumdatasdk;

import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.Test;

public class ConnectionTest extends GuiTest {

	private JTextComponentFixture statusBar(FrameFixture main) {
		// findByType expects one match, so this relies on the frame holding a single text field,
		// the status bar.
		return new JTextComponentFixture(robot, robot.finder().findByType(main.target(), JTextField.class));
	}

	@Test
	public void connectsToAValidAddressOnly() throws Exception {
		startUnit();
		FrameFixture main = startMainScreen("Script SDK");
		main.menuItemWithPath("Load & Execute", "Object File").requireDisabled();
		main.menuItemWithPath("Control", "Pause").requireDisabled();
		main.menuItemWithPath("Control", "Terminate").requireDisabled();

		// An octet over 255, five parts, and letters each fail validation.
		for (String wrong : new String[] { "127.0.0.256", "127.0.0.1.1", "a.b.c.d" }) {
			connect(main, wrong).requireMessage("Invalid IP Address").okButton().click();
			optionPane().requireTitle("Cannot Connect To Unit").okButton().click();
		}
		statusBar(main).requireText("Not Connected");

		connect(main, "127.0.0.1").requireTitle("Successfully Connected To Unit").okButton().click();
		statusBar(main).requireText("Connected to 127.0.0.1:" + unit.getCommandPort() + ".");
		assertTrue(output(main, "Connection").contains("Connected to 127.0.0.1"));
		main.menuItemWithPath("Load & Execute", "Object File").requireEnabled();
		main.menuItemWithPath("Control", "Pause").requireEnabled();
		main.menuItemWithPath("Control", "Terminate").requireEnabled();

		main.menuItemWithPath("Connection", "Connect to...").click();
		// No keeps the existing connection, so the status text is unchanged.
		optionPane().requireTitle("Prompt for existing connection").noButton().click();
		statusBar(main).requireText("Connected to 127.0.0.1:" + unit.getCommandPort() + ".");
	}
}
