package com.ixvodex.quantumdatasdk;

import static org.assertj.swing.core.matcher.JButtonMatcher.withText;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

public class IxvoDexSDKTest extends GuiTest {

	@Test
	public void startWithoutSdkShowsTheStartWizard() throws Exception {
		configureSdkLocation(tmp.newFolder("empty"));
		inBackground(() -> new IxvoDexSDK().init());

		FrameFixture wizard = WindowFinder.findFrame(StartWizardScreen.class).withTimeout(20000).using(robot);
		wizard.button(withText("Browse to locate the IxvoDex SDK at another location")).requireVisible();
		wizard.button(withText("Install IxvoDex SDK")).requireVisible();
		wizard.button(withText("No, don't do anything")).requireVisible();
	}
}
