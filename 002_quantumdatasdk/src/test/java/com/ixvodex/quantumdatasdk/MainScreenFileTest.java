/*
 * Exercises the main screen's File menu and editor tabs on a latest SDK copy. It covers new and
 * save, opening a file twice, closing a changed tab by menu or by its close box, templates offered
 * only in the script SDK, choosing an external editor program, and exit with changes. The editor
 * pane starts with one tab, so each opened or new file lands at index 1. A changed tab shows an
 * asterisk in its title, and closing it asks whether to save first.
 */
package com.ixvodex.quantumdatasdk;

import static org.assertj.swing.core.matcher.JButtonMatcher.withText;
import static org.assertj.swing.data.Index.atIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JFileChooserFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

public class MainScreenFileTest extends GuiTest {

	/**
	 * Writes the file into the test folder, starts the script SDK, opens the file through the
	 * chooser and selects its tab, the second, since the first is present from the start.
	 */
	private FrameFixture openFile(String name, String text) throws Exception {
		File file = source(name, text);
		FrameFixture main = startMainScreen("Script SDK");
		main.menuItemWithPath("File", "Open...").click();
		chooseFile(file);
		editorTabs().selectTab(1);
		return main;
	}

	/**
	 * Picks an editor in the preference dialog; when a program is given, the chooser that the
	 * choice opens is answered with it before Ok.
	 */
	private void changeEditorTo(FrameFixture main, String editor, File program) {
		main.menuItemWithPath("File", "Preference", "Change Editor").click();
		DialogFixture dialog = WindowFinder.findDialog(ChangeFileEditorDialog.class).withTimeout(20000).using(robot);
		dialog.comboBox().selectItem(editor);
		if (program != null)
			chooseFile(program);
		dialog.button(withText("Ok")).click();
	}

	@Test
	public void newFileIsSavedAsCpp() throws Exception {
		FrameFixture main = startMainScreen("Script SDK");
		main.menuItemWithPath("File", "New...").click();
		editorTabs().selectTab(1);
		editorText().enterText("int main() { return 0; }\n");
		// Typing marks the tab unsaved with " * " before the generated name, whose number varies,
		// hence the pattern.
		editorTabs().requireTitle(Pattern.compile(" \\*  SDK File Editor #\\d+"), atIndex(1));

		main.menuItemWithPath("File", "Save...").click();
		// Saved without an extension, the file gets .cpp added, and both the title and the file on
		// disk follow.
		chooseFile(new File(tmp.getRoot(), "hello"));
		editorTabs().requireTitle("  hello.cpp", atIndex(1));
		assertEquals(editorText().text(), Files.readString(new File(tmp.getRoot(), "hello.cpp").toPath()));
	}

	@Test
	public void openShowsAFileOnceOnly() throws Exception {
		FrameFixture main = openFile("demo.cpp", "// demo\n");
		editorTabs().requireTitle("  demo.cpp", atIndex(1));
		editorText().requireText("// demo\n");

		main.menuItemWithPath("File", "Open...").click();
		chooseFile(new File(tmp.getRoot(), "demo.cpp"));
		// Opening the same path again is refused, and no third tab is added.
		optionPane().requireMessage("File \"demo.cpp\" already being opend!").okButton().click();
		assertEquals(2, editorTabs().target().getTabCount());
	}

	@Test
	public void closeFileOfAChangedTabAsksToSaveIt() throws Exception {
		FrameFixture main = openFile("demo.cpp", "// demo\n");
		editorText().enterText("changed ");
		main.menuItemWithPath("File", "Close File").click();
		optionPane().requireMessage("There are un-saved changes in this file!\nDo you want to save it first?")
				.button(withText("No")).click();
		assertEquals(1, editorTabs().target().getTabCount());
		// No discards the change: the tab closes and the file keeps its old text.
		assertEquals("// demo\n", Files.readString(new File(tmp.getRoot(), "demo.cpp").toPath()));
	}

	@Test
	public void closeBoxOfAChangedTabAsksToSaveIt() throws Exception {
		openFile("demo.cpp", "// demo\n");
		String changed = editorText().enterText("changed ").text();
		clickCloseBox(1);
		optionPane().requireMessage("There are un-saved changes in this file!\nDo you want to save it first?")
				.button(withText("Yes")).click();
		assertEquals(1, editorTabs().target().getTabCount());
		assertEquals(changed, Files.readString(new File(tmp.getRoot(), "demo.cpp").toPath()));

		// A new file is saved through Save As; cancelling it keeps the tab and its text.
		editorText().enterText("kept ");
		// Tab 0 has no file, so Yes leads to the save chooser; cancelling it aborts the close.
		clickCloseBox(0);
		optionPane().button(withText("Yes")).click();
		JFileChooserFinder.findFileChooser().withTimeout(20000).using(robot).cancel();
		assertEquals(1, editorTabs().target().getTabCount());
		assertTrue(editorText().text().contains("kept "));
	}

	/**
	 * Clicks 10 pixels in from the tab's top-left corner, where its close box sits; the tab bounds
	 * are read on the event thread, as Swing state must be.
	 */
	private void clickCloseBox(int index) {
		JTabbedPane pane = SDKFileEditorManager.getPanel();
		Rectangle tab = GuiActionRunner.execute(() -> pane.getUI().getTabBounds(pane, index));
		robot.click(pane, new Point(tab.x + 10, tab.y + 10));
	}

	@Test
	public void templatesAreOfferedInScriptSdkOnly() throws Exception {
		FrameFixture main = startMainScreen("Image SDK");
		// In the image SDK the template item is disabled; switching to the script SDK enables it
		// and retitles the window.
		main.menuItemWithPath("File", "New File from Template...").requireDisabled();
		// The switch item is found by its text wherever it sits in the menu bar.
		main.menuItem(new GenericTypeMatcher<JMenuItem>(JMenuItem.class) {
			protected boolean isMatching(JMenuItem item) {
				return "Switch to Script SDK".equals(item.getText());
			}
		}).click();
		main.requireTitle("Quantum Data SDK (Script SDK)");

		main.menuItemWithPath("File", "New File from Template...").click();
		// The template comes from the folder that the configuration derived from the SDK location.
		File template = new File(ConfigData.sScriptTemplateAbsoluteDirectory, "ScriptTemplate.cpp");
		chooseFile(template);
		editorTabs().requireTitle("Template ScriptTemplate", atIndex(1));
		editorTabs().selectTab(1);
		editorText().requireText(Files.readString(template.toPath()));
	}

	@Test
	public void changeEditorKeepsTheProgramToStart() throws Exception {
		File mark = new File(tmp.getRoot(), "arguments");
		new File(tmp.getRoot(), "my editor").mkdir();
		new File(tmp.getRoot(), "my files").mkdir();
		// A shell script that records its argument count and arguments; it writes to a temporary
		// name and then renames, so waitFor never sees a half-written file. The folders have
		// spaces, to check that the path reaches the program as a single argument.
		File program = source("my editor/myedit.sh", "#!/bin/sh\necho \"$#:$*\" > '" + mark + ".new'\nmv '" + mark + ".new' '" + mark + "'\n");
		program.setExecutable(true);
		File file = source("my files/spaced.cpp", "");
		FrameFixture main = startMainScreen("Script SDK");
		changeEditorTo(main, "NotePad", null);
		main.menuItemWithPath("Compile", "Current File").requireDisabled();

		changeEditorTo(main, "Other...", program);
		main.menuItemWithPath("File", "New...").click();
		// New starts the program without a file; the mark is then deleted so the next wait sees
		// only the run for Open.
		waitFor("the editor program started", mark::exists);
		mark.delete();
		main.menuItemWithPath("File", "Open...").click();
		chooseFile(file);
		waitFor("the editor program started on the file", mark::exists);
		// Exactly one argument, the full path despite its spaces, e.g. "1:/tmp/x/my
		// files/spaced.cpp".
		assertEquals("1:" + file + "\n", Files.readString(mark.toPath()));

		changeEditorTo(main, "myedit", null);
		// Selecting the program by name later keeps the stored editor as its absolute path.
		assertEquals(program.getAbsolutePath(), ConfigData.sFileEditor);
	}

	@Test
	public void exitWithAChangedTabAsksFirst() throws Exception {
		FrameFixture main = startMainScreen("Image SDK");
		editorText().enterText("changed ");
		main.menuItemWithPath("File", "Exit").click();
		optionPane().requireMessage("There are un-saved file(s) in the file editor\nDo you want to save them first?")
				.yesButton().click();
		// Answering Yes leaves the window open rather than exiting.
		main.requireVisible();
	}
}
