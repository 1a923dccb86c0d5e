/*
 * Tests the Compile menu on the main screen of a latest SDK copy opened as the script SDK. Another
 * File runs the compiler on a chosen source and reports progress and errors in the Compile output
 * tab. Current File needs an editor tab backed by a file, and saves unsaved edits before
 * compiling.
 */
package com.ixvodex.quantumdatasdk;

import static org.assertj.swing.core.matcher.JButtonMatcher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

public class CompileTest extends GuiTest {

	@Test
	public void compileAnotherFileShowsTheToolsOutput() throws Exception {
		File good = source("good.cpp", "#include \"QDScriptContext.h\"\nint run(QDScriptContext *c) { c->print(\"hi\"); return 0; }\n");
		File bad = source("bad.cpp", "int run( {\n");
		FrameFixture main = startMainScreen("Script SDK");

		main.menuItemWithPath("Compile", "Another File").click();
		chooseFile(good);
		// Compilation runs in the background, so the test polls the output tab for up to 20
		// seconds instead of checking at once.
		waitFor("good.o", () -> output(main, "Compile").contains("Created"));
		// The object file lands beside the source, with .cpp replaced by .o.
		assertTrue(new File(tmp.getRoot(), "good.o").isFile());
		assertTrue(output(main, "Compile").contains("Compiling " + good.getCanonicalPath()));

		main.menuItemWithPath("Compile", "Another File").click();
		chooseFile(bad);
		waitFor("the compile error", () -> output(main, "Compile").contains("failed"));
		assertTrue(output(main, "Compile").contains("bad.cpp:1:"));
	}

	@Test
	public void compileCurrentFileSavesItFirst() throws Exception {
		File demo = source("demo.cpp", "int run() { return 0; }\n");
		FrameFixture main = startMainScreen("Script SDK");
		main.menuItemWithPath("Compile", "Current File").click();
		// The tab selected at start has no file behind it, so compiling is refused.
		optionPane().requireMessage("This is NOT a valid script file!\nPlease save it to a valid file name first!").okButton().click();

		main.menuItemWithPath("File", "Open...").click();
		chooseFile(demo);
		// Tab 1 is the opened file; tab 0 is the one the main screen starts with.
		editorTabs().selectTab(1);
		editorText().enterText("// edited\n");
		main.menuItemWithPath("Compile", "Current File").click();
		optionPane().requireTitle("Prompt for unsaved changes").button(withText("Ok")).click();
		waitFor("demo.o", () -> new File(tmp.getRoot(), "demo.o").isFile());
		// The save comes before the compile: the file on disk equals the edited text.
		assertEquals(editorText().text(), Files.readString(demo.toPath()));
	}
}
