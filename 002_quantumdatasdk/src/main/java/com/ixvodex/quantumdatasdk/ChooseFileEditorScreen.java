/*
 * Shows setup step 2, a panel with a combo box for choosing the default script editor. Building
 * the panel writes nothing to the config. Each selection writes straight to
 * ConfigData.sFileEditor, with no confirm step: the label text for the built-in entries, or the
 * absolute path of a file picked through "Other...". invalidEditor later reports whether that
 * value is still empty.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChooseFileEditorScreen extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 923430910569838861L;
	private JComboBox aChooseEditor;
	private static final String defaultEditorLabel = "SDK Default Editor";
	private static final String notepadEditorLabel = "Notepad";

	public ChooseFileEditorScreen(ActionListener listener)
	{
		InitScreen(listener);
	}

	private void InitScreen(ActionListener listener)
	{
		GridBagLayout gridbag;
		GridBagConstraints c;

		JLabel firstLabel = MainScreen.getLabel(
				"SETUP STEP 2: Specify File Editor", 16, Font.BOLD, true);
		JLabel secondLabel = MainScreen.getLabel(
				"Choose the default Script File Editor: ", 12, Font.BOLD, false);
		aChooseEditor = new JComboBox<String>();
		aChooseEditor.setToolTipText("Select The File Editor.");
		aChooseEditor.setEditable(false);
		// The two built-in labels are stored as they are, so the config holds "SDK Default Editor"
		// or "Notepad" rather than a path.
		aChooseEditor.addItem(defaultEditorLabel);
		aChooseEditor.addItem(notepadEditorLabel);
		aChooseEditor.addItem("Other...");
		secondLabel.setLabelFor(aChooseEditor);
		// Added after the items, so filling the combo writes nothing to the config.
		aChooseEditor.addActionListener(this);

		int nYLoc = 0;
		gridbag = new GridBagLayout();
		c = new GridBagConstraints();
		setLayout(gridbag);

		gridbag.setConstraints(firstLabel, MainScreen.createGridBagConstraints(
				2, 0,
				nYLoc++, GridBagConstraints.NONE, GridBagConstraints.CENTER));
		add(firstLabel);

		gridbag.setConstraints(secondLabel, MainScreen.createGridBagConstraints(
				1, 0,
				nYLoc, GridBagConstraints.NONE, GridBagConstraints.LINE_END));
		add(secondLabel);

		c = MainScreen.createGridBagConstraints(1,
				1, nYLoc++,
				GridBagConstraints.NONE, GridBagConstraints.LINE_START);

		gridbag.setConstraints(aChooseEditor, c);
		add(aChooseEditor);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(aChooseEditor))
		{
			String strChoice = (String) (aChooseEditor.getSelectedItem());
			// If the chooser is cancelled, the previous config value stays, even though the combo
			// now shows "Other...".
			if (strChoice.equals("Other..."))
				selectFileEditor();
			else
				ConfigData.sFileEditor = strChoice;
		}
	}

	private void selectFileEditor()
	{
		ChooseFileDialog editorChooser = new ChooseFileDialog(
				"Choose File Editor", "Choose", "Choose File Editor",
				JFileChooser.FILES_AND_DIRECTORIES, new ExtensionFilter(".exe",
						"File Editors (*.exe)"), this, new File("c:\\*", ""));
		File editorSelected = editorChooser.getFile();

		if (editorSelected != null)
		{
			ConfigData.sFileEditor = editorSelected.getAbsolutePath();
		}
	}

	public boolean invalidEditor()
	{
		// True only when the configured editor is exactly the empty string; any label or path
		// counts as valid.
		if (ConfigData.sFileEditor.equalsIgnoreCase(""))
			return true;
		else
			return false;
	}

	public boolean validateData()
	{
		// Always accepts, so this step never blocks on validation here.
		return true;
	}
}
