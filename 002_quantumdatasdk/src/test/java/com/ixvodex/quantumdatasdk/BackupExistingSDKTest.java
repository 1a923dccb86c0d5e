/*
 * Drives the upgrade path when the configured SDK is an older copy without scripts/: the start
 * prompt is answered Yes, the backup window moves the old folder, and the tool goes on to the path
 * input screen. One test first checks that an empty target is refused and then types a path; the
 * other picks a folder with Browse and checks that what the folder already held survives.
 */
package com.ixvodex.quantumdatasdk;

import static org.assertj.swing.core.matcher.JButtonMatcher.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

public class BackupExistingSDKTest extends GuiTest {

	@Test
	public void okMovesTheOlderSdkToTheBackUpLocation() throws Exception {
		// false copies the SDK without scripts/, which the tool takes as an older version.
		File old = sdkCopy("old", false);
		File backUp = new File(tmp.getRoot(), "backup");
		configureSdkLocation(old);
		startTool();
		optionPane().requireTitle("Older Version").yesButton().click();

		FrameFixture screen = WindowFinder.findFrame(BackupExistingSDK.class).withTimeout(20000).using(robot);
		// Emptying the box checks that Ok refuses to move anything before a location is given.
		screen.textBox().deleteText();
		screen.button(withText("Ok")).click();
		optionPane().requireMessage("Please specify a valid location first").okButton().click();
		screen.textBox().enterText(backUp.getAbsolutePath());
		screen.button(withText("Ok")).click();
		optionPane().requireTitle("BackupSuccessful").okButton().click();

		frameWith(InputPathScreen.class).requireVisible();
		// The old folder is moved, not copied: it is gone and its header now sits directly under
		// the typed path.
		assertFalse(old.exists());
		assertTrue(new File(backUp, "include/QDScriptContext.h").isFile());
	}

	@Test
	public void okMovesTheOlderSdkIntoAFolderPickedByBrowse() throws Exception {
		File old = sdkCopy("old", false);
		File backUps = tmp.newFolder("backups");
		File notes = source("backups/notes.txt", "kept");
		configureSdkLocation(old);
		startTool();
		optionPane().requireTitle("Older Version").yesButton().click();

		FrameFixture screen = WindowFinder.findFrame(BackupExistingSDK.class).withTimeout(20000).using(robot);
		screen.button(withText("Browse...")).click();
		chooseFile(backUps);
		screen.button(withText("Ok")).click();
		optionPane().requireTitle("BackupSuccessful").okButton().click();

		frameWith(InputPathScreen.class).requireVisible();
		// Through Browse the chosen folder receives the old SDK as a subfolder named after it,
		// next to the folder's existing file.
		assertTrue(new File(backUps, "old/include/QDScriptContext.h").isFile());
		assertTrue(notes.isFile());
	}
}
