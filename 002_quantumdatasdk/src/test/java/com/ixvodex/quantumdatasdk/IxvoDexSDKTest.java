/*
 * Checks what the tool shows at start for each kind of configured SDK location: an empty folder
 * opens the start wizard, a latest copy reaches the SDK choice and the main screen, and an older
 * copy offers the upgrade. Browse in the wizard can point to a copy elsewhere, which then becomes
 * the configured location.
 */
package com.ixvodex.quantumdatasdk;

import static org.assertj.swing.core.matcher.JButtonMatcher.withText;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.junit.Test;

public class IxvoDexSDKTest extends GuiTest {

	@Test
	public void startWithoutSdkShowsTheStartWizard() throws Exception {
		// An empty folder counts as no SDK installed.
		configureSdkLocation(tmp.newFolder("empty"));
		startTool();

		FrameFixture wizard = WindowFinder.findFrame(StartWizardScreen.class).withTimeout(20000).using(robot);
		wizard.button(withText("Browse to locate the IxvoDex SDK at another location")).requireVisible();
		wizard.button(withText("Install IxvoDex SDK")).requireVisible();
		wizard.button(withText("No, don't do anything")).requireVisible();
	}

	@Test
	public void startWithTheLatestSdkOpensTheMainScreen() throws Exception {
		startMainScreen("Image SDK").requireVisible();
	}

	@Test
	public void startWithAnOlderSdkOffersTheUpgrade() throws Exception {
		configureSdkLocation(sdkCopy("old", false));
		startTool();
		JOptionPaneFixture prompt = optionPane();
		prompt.requireTitle("Older Version");
		prompt.yesButton().click();
		WindowFinder.findFrame(BackupExistingSDK.class).withTimeout(20000).using(robot).requireVisible();
	}

	@Test
	public void browseLocatesAnSdkElsewhere() throws Exception {
		configureSdkLocation(tmp.newFolder("empty"));
		File elsewhere = sdkCopy("elsewhere", true);
		// The start thread is kept, because the main screen is built on it after the SDK prompt is
		// answered, and answerSdkChoice waits for that thread.
		Thread start = startTool();
		WindowFinder.findFrame(StartWizardScreen.class).withTimeout(20000).using(robot)
				.button(withText("Browse to locate the IxvoDex SDK at another location")).click();

		chooseFile(elsewhere);
		answerSdkChoice("Image SDK", start).requireVisible();
		// After Browse the configuration holds the chosen path, and the template directory is
		// derived from it with a trailing separator, e.g. /tmp/x/elsewhere/script_templates/.
		assertEquals(elsewhere.getAbsolutePath(), ConfigData.sSDKLocation);
		assertEquals(elsewhere + File.separator + "script_templates" + File.separator, ConfigData.sScriptTemplateAbsoluteDirectory);
	}
}
