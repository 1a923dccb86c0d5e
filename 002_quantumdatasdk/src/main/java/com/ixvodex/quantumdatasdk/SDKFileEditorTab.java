/*
 * Edits one file in a text area, loaded from disk or started with placeholder text, and tracks
 * unsaved edits in saveNeeded. Inserts and removals queue UpdateEditorTabTitle on the event
 * thread, which sets the flag and prefixes the selected tab's title in the shared pane with " *".
 * saveFile clears the flag and strips that prefix.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SDKFileEditorTab extends JPanel implements DocumentListener{
	private JTextArea textArea;
	private JScrollPane scrollPanel;
	private File lFile;
	private String name;
	private boolean saveNeeded = false;

	public SDKFileEditorTab(){
		setLayout(new BorderLayout());
		textArea = new JTextArea("Please enter your own program here!");
		scrollPanel = new JScrollPane(textArea);
		// The listener is added after the placeholder text is set, so the initial text does not
		// mark the tab as modified; the file constructor does the same after loading.
		textArea.getDocument().addDocumentListener(this);
		lFile = null;
		add(scrollPanel);
	}
	
	// Marks the tab as modified by prefixing its title with " *"
	private class UpdateEditorTabTitle implements Runnable
	{
		public void run ()
		{
			// Only the first edit after a save changes the title, so repeated edits never stack
			// markers such as " * *".
			if (!saveNeeded){
				saveNeeded = true;
				JTabbedPane pane = SDKFileEditorManager.getPanel();
				pane.setTitleAt(pane.getSelectedIndex(), " *" + pane.getTitleAt(pane.getSelectedIndex()));
			}
		}
	}
		
	public SDKFileEditorTab(File lFileAssigned){
		setLayout(new BorderLayout());
		textArea = new JTextArea();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(lFileAssigned)));
			String line = "";
			// Reads with the platform default charset and adds "\n" after each line, so the text
			// is saved back with LF line endings. A read error is appended to the text instead of
			// being thrown.
			while ((line = br.readLine()) != null) 
				textArea.append(line + "\n");
		} catch (Exception e) {
			textArea.append("\n" + e.getClass().getName() + " Error: " + e.getMessage() + "\n");
		} finally {
			try { br.close();} catch (Exception e) {}
		}
		textArea.getDocument().addDocumentListener(this);
		scrollPanel = new JScrollPane(textArea);
		add(scrollPanel); 
		lFile = lFileAssigned;
	}
	
	public boolean isSaveNeeded(){
		return saveNeeded;
	}
	
	public void saveFile() {

		if (saveNeeded)
			if (saveToFile(lFile)) {
				saveNeeded = false;
				JTabbedPane pane = SDKFileEditorManager.getPanel();
				String name = pane.getTitleAt(pane.getSelectedIndex());
				if (name.startsWith(" *"))
					pane.setTitleAt(pane.getSelectedIndex(),name.substring(2));
			}
	}
	
	public boolean saveToAnotherFile(File nf) {
		// lFile switches to the new file before the write, even if the write then fails.
		lFile = nf;
		if (saveToFile(lFile)) {
			saveNeeded = false;
			return true;
		} else
			return false;
		
	}

	private boolean saveToFile(File nf) {
		try{
			// FileWriter truncates any existing content. On IOException a dialog is shown and
			// false is returned, so saveNeeded stays set.
			PrintWriter out = new PrintWriter(new FileWriter(nf), true);
			out.print(textArea.getText());
			out.close();
			return true;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
				"There was an I/O error while attempting to save the trace: " + e.getMessage());
			return false;
		}
	}
	
	public void setFileName(String newName){
		name = newName;
	}
	public String getFileName()	{
		if (lFile == null)
			return name;
		return lFile.getName();
	}
	
	public File getFile() {
		return lFile;
	}
	
	public void changedUpdate(DocumentEvent de){
		
	}
	public void removeUpdate(DocumentEvent de){
		SwingUtilities.invokeLater(new UpdateEditorTabTitle());
	}
	public void insertUpdate(DocumentEvent de){
		SwingUtilities.invokeLater(new UpdateEditorTabTitle());
	}
}
