/*
 * Loads, runs, pauses and stops a script object under the script SDK while connected. Loading
 * uploads the file over FTP to the unit's scripts folder and then sends a LOAD naming it; on
 * success the tool sends EXEC, and the Control menu then pauses and terminates the script. The
 * first attempt uses an FTP handler that keeps nothing, so the unit answers the load with an
 * error.
 */
package com.ixvodex.quantumdatasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.stub.command.StorCommandHandler;

public class ScriptObjectFileTest extends GuiTest {

	@Test
	public void scriptIsLoadedExecutedPausedAndTerminated() throws Exception {
		byte[] object = new byte[5000];
		// Seeded random bytes give a fixed, non-trivial content, so the stored copy can be
		// compared byte for byte.
		new Random(1).nextBytes(object);
		File file = new File(tmp.getRoot(), "demo.o");
		Files.write(file.toPath(), object);
		startUnit();
		FrameFixture main = startMainScreen("Script SDK");
		connect(main, "127.0.0.1").okButton().click();

		// A unit whose storage takes the upload but keeps nothing answers LOAD with ERR.
		unit.getFtpServer().setCommandHandler("STOR", new StorCommandHandler());
		main.menuItemWithPath("Load & Execute", "Object File").click();
		chooseFile(file);
		optionPane().requireTitle("Error").okButton().click();
		// A failed load sends no EXEC: only the LOAD is recorded.
		assertEquals(List.of("SCRX:LOAD demo.o"), unit.getCommands());

		// The handler backed by the fake file system keeps the upload, so the second LOAD finds
		// the file.
		unit.getFtpServer().setCommandHandler("STOR", new org.mockftpserver.fake.command.StorCommandHandler());
		main.menuItemWithPath("Load & Execute", "Object File").click();
		chooseFile(file);
		optionPane().requireTitle("Success").okButton().click();
		waitFor("SCRX:EXEC", () -> unit.isRunning());
		// The failed LOAD stays in the log, so the list holds both loads before EXEC.
		assertEquals(List.of("SCRX:LOAD demo.o", "SCRX:LOAD demo.o", "SCRX:EXEC"), unit.getCommands());
		FileEntry uploaded = (FileEntry) unit.getFtpServer().getFileSystem().getEntry("/tffs0/Library/Scripts/demo.o");
		try (InputStream in = uploaded.createInputStream()) {
			assertArrayEquals(object, in.readAllBytes());
		}

		// Pause and Terminate send their commands asynchronously, so each one is awaited through
		// the unit's state.
		main.menuItemWithPath("Control", "Pause").click();
		waitFor("SCRX:PAUSE", () -> unit.isPaused());
		main.menuItemWithPath("Control", "Terminate").click();
		waitFor("SCRX:STOP", () -> unit.getCommands().contains("SCRX:STOP"));
		assertFalse(unit.isRunning());
		assertTrue(output(main, "Connection").contains("< OK stopped"));
	}
}
