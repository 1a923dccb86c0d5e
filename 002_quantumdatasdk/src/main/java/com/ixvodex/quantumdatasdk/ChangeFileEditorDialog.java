/*
 * Shows a modal dialog for changing the configured script editor. The combo box lists the current
 * ConfigData.sFileEditor first and then the other known names. Picking an item records the choice
 * in userInput and sets editorBeingChanged, while "Other..." opens a file chooser instead. Ok maps
 * the choice to a stored value through two parallel static arrays, adds unknown paths to a free
 * slot, saves the config and hides the dialog. Those arrays, the slot counter and the pending
 * choice are static, so they are shared by every instance. The constructor only builds the dialog;
 * the caller sizes and shows it.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ChangeFileEditorDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 923430910569838861L;

	private static final String sConfirmChange = "CONFIRM_CHANGE";
	private static final String sCancelChange = "CANCEL_CHANGE";
	/**
	 * Slot i holds the display name here and, in editorExecution, the value written to the config.
	 * Slots 0 and 1 are built in, the last slot is "Other...", and null slots are free for editors
	 * the user adds.
	 */
	private static String[] editorName =
	{"SDK Default Editor", "NotePad", null, null, null, null, null, null, null,  "Other..." };
	private static String[] editorExecution =
	{"SDK Default Editor", "NotePad", null, null, null, null, null, null, null,  "Other..." };
	/**
	 * Index of the next free slot; it starts after the two built-in entries.
	 */
	private static int availableEditorNum = 2;
	private JComboBox<String> aChooseEditor;

	/**
	 * The pending choice and its flag live between the combo event and the Ok press, and Ok or
	 * Cancel clears the flag.
	 */
	private static String userInput;
	private static boolean editorBeingChanged = false;
	
	
	public ChangeFileEditorDialog(ActionListener listener) {
		InitScreen(listener);
	}

	/**
	 * Turns empty names into null so that the loops over editorName skip them.
	 */
	protected void finalize() {
		
		 aChooseEditor = null;
	     for (int i = 0; i < editorName.length; i++)
	     {if (editorName[i] != null && editorName[i].length() == 0) editorName[i] = null;}
	}

	public void InitScreen(ActionListener listener) {
		GridBagLayout gridbag;
		GridBagConstraints c;

		setModal(true);
		setTitle("Change File Editor");

		// The editor selection controls.
		JLabel firstLabel = MainScreen.getLabel(
				"Choose the new Script File Editor: ", 12, Font.BOLD, false);
		aChooseEditor = new JComboBox<String>();
		aChooseEditor.setToolTipText("Select The File Editor.");
		aChooseEditor.setEditable(false);
		// The current editor goes in first and so is the initial selection; later entries skip
		// null slots and any name equal to it, ignoring case.
		aChooseEditor.addItem(ConfigData.sFileEditor);
        for (int i=0; i < ConfigData.sMaxEditorNum; i++) 
             if ((editorName[i] != null) && (!editorName[i].equalsIgnoreCase(ConfigData.sFileEditor))) 
             	 aChooseEditor.addItem(editorName[i]);
		firstLabel.setLabelFor(aChooseEditor);
		// The listener is added after the items, so filling the combo does not trigger a
		// selection.
		aChooseEditor.addActionListener(this);

		// Create the OK button.
		JButton okBtn = new JButton("Ok");
		okBtn.setVerticalTextPosition(AbstractButton.CENTER);
		okBtn.setHorizontalTextPosition(SwingConstants.LEADING);
		okBtn.setMnemonic(KeyEvent.VK_O);
		okBtn.setActionCommand(sConfirmChange);
		okBtn.addActionListener(this);
		// Make this button the default button (e.g.,
		// the one pushed if the user hits Enter).
		okBtn.setDefaultCapable(true);

		// Create the Cancel button.
		JButton cancelBtn = new JButton("Cancel");
		cancelBtn.setVerticalTextPosition(AbstractButton.CENTER);
		cancelBtn.setHorizontalTextPosition(SwingConstants.LEADING);
		cancelBtn.setMnemonic(KeyEvent.VK_C);
		cancelBtn.setActionCommand(sCancelChange);
		cancelBtn.addActionListener(this);

		// Add Ok & Cancel buttons in a row.
		JPanel buttonPane = new JPanel();
		buttonPane.add(okBtn);
		buttonPane.add(cancelBtn);

		int nYLoc = 0;		
		gridbag = new GridBagLayout();
		c = new GridBagConstraints();
		setLayout(gridbag);

		gridbag.setConstraints(firstLabel, MainScreen.createGridBagConstraints(
				1, 0,
				nYLoc, GridBagConstraints.NONE, GridBagConstraints.LINE_END));
		add(firstLabel);

		c = MainScreen.createGridBagConstraints(1,
				1, nYLoc++,
				GridBagConstraints.NONE, GridBagConstraints.LINE_START);
		gridbag.setConstraints(aChooseEditor, c);
		add(aChooseEditor);
        
        gridbag.setConstraints(buttonPane, MainScreen.createGridBagConstraints(
				2, 0,
				nYLoc++, GridBagConstraints.NONE,
				GridBagConstraints.CENTER));
		add(buttonPane);
    }

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(aChooseEditor))
		    {String strChoice = (String)(aChooseEditor.getSelectedItem());
		     // Cancelling the chooser sets the flag to false, so a following Ok changes no editor.
		     if (strChoice.equals("Other..."))  editorBeingChanged = selectFileEditor();
	         else {userInput = strChoice; editorBeingChanged = true;}
		    }
		else if ( e.getActionCommand().equalsIgnoreCase(sConfirmChange)) 
	    		{if (editorBeingChanged)
	    			{
	    			 // Matches either the stored value or the display name, and keeps the last
	    			 // match because the loop does not stop early.
	    			 int found = 0;
	    			 for (int i=0; i < ConfigData.sMaxEditorNum; i++) 
	    	             if (userInput.equals(editorExecution[i]) || userInput.equals(editorName[i])) 
	    	             	{ConfigData.sFileEditor = editorExecution[i];
	    	             	 found = 1;
	    	             	}
	    			 // An unknown path takes the next free slot, shown under the name derived from
	    			 // it; the config holds the path. For example, the first added editor goes to
	    			 // slot 2 and the counter becomes 3. The last slot stays "Other...", and once
	    			 // the free slots are used up the path is refused.
	    			 if (found == 0 && availableEditorNum >= ConfigData.sMaxEditorNum - 1)
	    			 	JOptionPane.showMessageDialog(null, "You are not allowed to add more than "+ConfigData.sMaxEditorNum+"editors", "Too much editors", JOptionPane.ERROR_MESSAGE);
	    			 else if (found == 0) 
	    			 	{editorExecution[availableEditorNum] = userInput;
	    			 	 editorName[availableEditorNum]      = ConfigData.getName(userInput);
	    			 	 ConfigData.sFileEditor              = editorExecution[availableEditorNum];
	    			 	 availableEditorNum++;
	    			 	}
	    			 editorBeingChanged = false;
	    			}
	    		  // The config is saved on every Ok, even when no new choice was made.
	    		  ConfigData.StoreConfig();
	    	      this.setVisible(false);
	    		}
		if ( e.getActionCommand().equalsIgnoreCase(sCancelChange)) 
        	{this.setVisible(false);
        	 editorBeingChanged = false;
        	}
	}
	

	/**
	 * Returns true only when a file was approved, storing its absolute path in userInput for the
	 * Ok handler.
	 */
	private boolean selectFileEditor()
	{
		ChooseFileDialog editorChooser = new ChooseFileDialog(
				"Choose File Editor", "Choose", "Choose File Editor",
				JFileChooser.FILES_AND_DIRECTORIES, new ExtensionFilter(".exe",
						"File Editors (*.exe)"), this, new File("c:\\*", ""));
		File editorSelected = editorChooser.getFile();

		if ( editorSelected == null ) return false;
		else {userInput = editorSelected.getAbsolutePath(); return true;}
}

	public boolean validateData() {
		return true;
	}
}
