/*
 * A panel hosting a tabbed set of file editors, one SDKFileEditorTab per tab, with open,
 * new-from-template, close, save and save-as operations. The JTabbedPane, the tab counter and the
 * tab name are static, so all instances share one pane. Constructing a manager clears that pane
 * and adds a fresh untitled tab. Save and close act on the selected tab. A title ending in ".cpp"
 * marks a tab backed by a file; otherwise saveFile falls back to saveFileAs. When sFileEditor is
 * "SDK Default Editor", files open in tabs; otherwise the configured external program is launched.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SDKFileEditorManager extends JPanel{

	/**
	 * Static, so SDKFileEditorTab reaches the same pane through getPanel to retitle the selected
	 * tab.
	 */
	private static final JTabbedPane pane = new JTabbedPane();
	/**
	 * Counts untitled tabs across all instances and is never reset, so numbering continues after
	 * removeAll: "#0", then "#1", and so on.
	 */
	private static int fileEditorNum = 0;
	private static String tabName;
	private File operatingFile = null;
	
	public SDKFileEditorManager(String tabNameAssigned)
	{
		setLayout(new BorderLayout());
		tabName = tabNameAssigned;
		setName(tabName);
		// Because the pane is static, tabs left over from an earlier manager are dropped here.
		pane.removeAll();
		startNewFileEditor();
		pane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		this.add(pane);
	}
	public void startNewFileEditor(){
		String panelText = "  " + tabName + " #" + fileEditorNum;
		fileEditorNum = fileEditorNum + 1;
		SDKFileEditorTab fileEdit = new SDKFileEditorTab();
		pane.addTab(panelText, null, fileEdit, panelText);
		pane.setUI(new SDKFileEditorUI());
	}
	
	public void exitApp() {
		int result = JOptionPane.YES_OPTION;
		boolean promptforSave = false;
		SDKFileEditorTab handler;
		// The scan stops at the first tab with unsaved edits. Answering Yes returns without
		// exiting so the user can save; No, or closing the dialog, still exits.
		for (int i=0; i < pane.getTabCount(); i++) {
			handler = getTabHandler(i);
			if (handler != null){
				if (handler.isSaveNeeded()) {
					promptforSave = true;
					break;
				}
			}
		}
		if (promptforSave) {
			result = JOptionPane.showConfirmDialog(this, "There are un-saved file(s) in the file editor\n" +
							"Do you want to save them first?", "Prompt for unsaved files",
							JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				return;
			}
		}
		IxvoDexSDK.ExitApp ();
	}
	
	public void openFile(){
		ChooseFileDialog fileDialog = null;
		if (MainScreen.isScriptSDK)
			fileDialog = new ChooseFileDialog ("Open Script", "Open", "Open the script", 
					JFileChooser.FILES_ONLY, new ExtensionFilter (".cpp","Script source files (*.cpp)"), this,
					new File (ConfigData.sUserScriptFileAbsoluteLocation+"*",""));
		else
			fileDialog = new ChooseFileDialog ("Open Image", "Open", "Open the image", 
					JFileChooser.FILES_ONLY, new ExtensionFilter (".cpp","Image source files (*.cpp)"), this,
					new File (ConfigData.sUserImageFileAbsoluteLocation+"*",""));
		File chosenFile = fileDialog.getFile ();
		if (chosenFile != null)
		{
			// The chosen path is recorded in the configuration before the file is opened.
			ConfigData.updateUserFilePath (chosenFile.getAbsolutePath ());
			openFileByName (chosenFile,false);
		}
	}
	
	public void openFileByName(File file,boolean isTemplate){
		String panelText=null;
		// If we want to use SDK Default Editor then  
		if (ConfigData.sFileEditor.contentEquals("SDK Default Editor")){
		// Templates skip the duplicate check, so the same template can be opened in several tabs.
		if (!isTemplate && fileAlreadyOpened (file,false))
			JOptionPane.showMessageDialog (this, "File \""+file.getName ()+"\" already being opend!");
		else {
			SDKFileEditorTab fileEdit = new SDKFileEditorTab (file);
			if (isTemplate){
				panelText = "Template " + ConfigData.getFileName(file);
				// Assume no file with the same name exists
				pane.addTab(panelText, null, fileEdit, file.getName ());
			} else {
				// The two-space prefix matches the titles of new tabs and of tabs renamed by
				// save-as.
				panelText = "  " + file.getName ();
				pane.addTab(panelText, null, fileEdit, file.getName ());
			}
			pane.setUI(new SDKFileEditorUI());
		}
		} else {
			try {
				// The array form of exec passes the path as one argument, so spaces in the path do
				// not split it.
				String[] cmd = {ConfigData.sFileEditor, file.getPath()};
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Cannot start the file editor: " + ConfigData.sFileEditor,
						"File Editor Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	public void newFileWithTemplate(){
		ChooseFileDialog fileDialog = new ChooseFileDialog ("Select Template", "Open", "Script Template", 
				JFileChooser.FILES_ONLY, new ExtensionFilter (".cpp","Script template files (*.cpp)"), this,
				new File (ConfigData.sScriptTemplateAbsoluteDirectory+"*",""));
		File template = fileDialog.getFile ();
		if (template != null)
		{
			openFileByName (template,true);
		}
	}
	
	public void closeTabAt (int index)
	{
		SDKFileEditorTab handler = getTabHandler(index);
		if (handler != null){
			if (handler.isSaveNeeded()) {
				Object[] options = { "Yes", "No", "Cancel" } ;
			    int answer = JOptionPane.showOptionDialog( this,
							"There are un-saved changes in this file!\n" +
							"Do you want to save it first?",
							"Prompt for unsaved changes",
							JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,
							options, options[0]) ;
				// Cancel, or closing the dialog, leaves the tab open and unchanged.
				if (answer == JOptionPane.YES_OPTION) {
					// saveFile works on the selected tab; a cancelled or failed save keeps the tab.
					pane.setSelectedIndex(index);
					saveFile();
					if (!handler.isSaveNeeded())
						pane.remove(handler);
				}
				else if (answer == JOptionPane.NO_OPTION)
				{
					pane.remove(index);
				}
				return;
			}
			pane.remove(index);
		}
	}
	
	public void closeFile(){
		if (pane.getTabCount() == 0)
			JOptionPane.showMessageDialog (this, "There is NO file need to be closed!");
		else {
			int index = pane.getSelectedIndex();
			closeTabAt (index);
		}
	}
	
	public void saveFile(){
		if (pane.getTabCount() == 0)
			JOptionPane.showMessageDialog (this, "There is NO file need to be saved!");
		else {
			String title = pane.getTitleAt(pane.getSelectedIndex());
			// Example: "  untitled #0" goes to saveFileAs, and " *  main.cpp" saves in place,
			// because the modified marker is a prefix.
			if (title.endsWith(".cpp")){
				SDKFileEditorTab handler = getCurrentTabHandler();
				if (handler != null)
					handler.saveFile();
			}
			else
				saveFileAs();
		}
	}
	
	public void saveFileAs(){
		if (pane.getTabCount() == 0) {
			JOptionPane.showMessageDialog (this, "There is NO file need to be saved!");
			return;
		}
		SDKFileEditorTab handler = getCurrentTabHandler();
		if (handler != null){
			ChooseFileDialog fileDialog = null;
			if (MainScreen.isScriptSDK)
				fileDialog = new ChooseFileDialog ("Save Script", "Save", "Save the script", 
					JFileChooser.FILES_ONLY, new ExtensionFilter (".cpp","Script source files (*.cpp)"), this,
					new File (ConfigData.sUserScriptFileAbsoluteLocation+"*",""));
			else
				fileDialog = new ChooseFileDialog ("Save Image", "Save", "Save the image", 
					JFileChooser.FILES_ONLY, new ExtensionFilter (".cpp","Image source files (*.cpp)"), this,
					new File (ConfigData.sUserImageFileAbsoluteLocation+"*",""));
			File chosenFile = fileDialog.getFile ();
			if (chosenFile == null)
				return;
			// ".cpp" is appended when missing: "foo" becomes "foo.cpp" and "foo.txt" becomes
			// "foo.txt.cpp".
			if (!chosenFile.getAbsolutePath ().endsWith (".cpp")) 
				operatingFile = new File (chosenFile.getAbsolutePath ().concat (".cpp"));
			else
				operatingFile = chosenFile;
			if (operatingFile==null)
				return;
			ConfigData.updateUserFilePath (operatingFile.getAbsolutePath ());
			if (operatingFile.exists()){
				if (JOptionPane.showConfirmDialog(this, operatingFile.getName()+ " exists.  Overwrite?",
						"Confirm Save", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
					return;
				// Another tab holding the file is closed; closing it may select a different tab.
				if (!operatingFile.equals(handler.getFile()))
					fileAlreadyOpened (operatingFile,true);
			}
			// The title changes only after a successful write. Replacing it also drops the " *"
			// marker.
			if (handler.saveToAnotherFile (operatingFile))
				pane.setTitleAt(pane.indexOfComponent(handler), "  " + handler.getFileName());
		}
	}
	
	/**
	 * Matching uses File.equals, which compares path names and not canonical files, so the same
	 * file reached through different path strings is not detected. The loop stops at the first
	 * match.
	 */
	private boolean fileAlreadyOpened(File file,boolean closeExisting){
		boolean fileOpened = false;
		SDKFileEditorTab handler;
		for (int index=0; index < pane.getComponentCount(); index++){
			handler = getTabHandler(index);
			if (file.equals(handler.getFile())) {
				fileOpened = true;
				if (closeExisting)
					closeTabAt (index);
				break;
			}
		}
		return fileOpened;
	}
	
	public SDKFileEditorTab getCurrentTabHandler() {
		return getTabHandler(pane.getSelectedIndex());
	}
	
	/**
	 * Returns null for components that are not editor tabs. Callers check getTabCount first,
	 * because with no tabs getSelectedIndex is -1 and getComponent(-1) throws.
	 */
	private SDKFileEditorTab getTabHandler(int index) {
		Component selectedTab = pane.getComponent(index);
		if (selectedTab instanceof SDKFileEditorTab)
			return (SDKFileEditorTab)selectedTab;
		else
			return null;
	}
	
	static String getScriptFilename() {
		return "default.cpp";
	}
	
			
	public static JTabbedPane getPanel(){
		return pane;
	}
	
	/**
	 * Any open tab passes this check, whatever it holds.
	 */
	public boolean validFileTab(){
		if (pane.getTabCount() == 0) {
			JOptionPane.showMessageDialog(this, "Please open a valid script file first!");
			return false;
		}
		else
			return true;
	}
	
}
