/*
 * Loads an object file under the image SDK while connected. The upload is a three-command exchange
 * with the unit: set the image folder, load the file by name, then show it, with the file placed
 * on the unit's FTP server in that folder. The test checks the command order, the confirmation
 * dialog, the output log and the stored size.
 */
package com.ixvodex.quantumdatasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

public class ImageObjectFileTest extends GuiTest {

	@Test
	public void imageIsUploadedAndShown() throws Exception {
		File file = new File(tmp.getRoot(), "picture.o");
		// 3000 zero bytes; only the size is compared after the upload.
		Files.write(file.toPath(), new byte[3000]);
		startUnit();
		FrameFixture main = startMainScreen("Image SDK");
		connect(main, "127.0.0.1").okButton().click();

		main.menuItemWithPath("Load & Execute", "Object File").click();
		chooseFile(file);
		optionPane().requireMessage("Command \"IMGP /tffs0/Library/Images/\" returns success: image folder /tffs0/Library/Images/")
				.okButton().click();
		// The commands after the dialog arrive asynchronously, so poll until all three are
		// recorded.
		waitFor("IMGU", () -> unit.getCommands().size() == 3);
		assertEquals(List.of("IMGP /tffs0/Library/Images/", "IMGL picture.o", "IMGU"), unit.getCommands());
		assertTrue(output(main, "Connection").contains("< OK showing /tffs0/Library/Images/picture.o"));
		assertEquals(3000, unit.getFtpServer().getFileSystem().getEntry("/tffs0/Library/Images/picture.o").getSize());
	}
}
