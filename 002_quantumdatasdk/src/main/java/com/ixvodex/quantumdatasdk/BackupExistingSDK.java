/*
 * Shows a setup window that asks where to save the existing SDK before a new one is installed. The
 * constructor builds and shows the window at once, and every control reports to the caller's
 * listener. The caller then passes each event to ScreenHandler with its current state index and
 * acts on the index it gets back. Browse stores the picked directory in backUpLocation and also
 * copies it into the text field. Ok checks the field, then calls backUpSDK, which moves the
 * directory that HandleExistingSDK reports and asks the user whether to go on if the move fails.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class BackupExistingSDK extends JFrame
{
	private static final long serialVersionUID = 923430910569838862L;
	
	/**
	 * Action commands are compared case-insensitively in ScreenHandler, so the four values must
	 * differ from each other regardless of case.
	 */
	private static final String sCommandBrowse = "BROWSE";
	private static final String sCommandOk     = "OK";
	private static final String sCommandNo     = "NO";
	private static final String sCommandCancel = "CANCEL";

	/**
	 * The last directory approved in the Browse dialog, or null until one is approved. It stays
	 * set even if the text field is edited later, and on Ok it is used ahead of the typed text.
	 */
	File backUpLocation = null;
    private JTextField aBackUpLocation;

    public BackupExistingSDK(ActionListener listener)
    {
    	InitScreen(listener);
    }
    
    protected void finalize() 
    {    
    	backUpLocation = null;
    }

    /**
     * Lays out four grid rows: the title, the caption, the field with Browse beside it, and the
     * Ok/No/Cancel row.
     */
    private void InitScreen(ActionListener listener)
    {
        GridBagLayout gridbag;
        GridBagConstraints c;
        JPanel pane;

        setTitle("Quantum Data SDK Setup");
        Container mainWind = getContentPane();
        
        // The backup location controls.
        JLabel firstLabel = MainScreen.getLabel("Back Up", 16, Font.BOLD, true);
        JLabel secondLabel = MainScreen.getLabel("Save existing SDK to:", 14, Font.PLAIN, true);
        aBackUpLocation = new JTextField(30);
        aBackUpLocation.setToolTipText("Enter the location you want to save the existing SDK");
        // The field starts with the current SDK location, so pressing Ok without changing it goes
        // straight to the same-location prompt.
        aBackUpLocation.setText(ConfigData.sSDKLocation);
        // With no action command set, Swing uses the field's text as the command when Enter is
        // pressed, and ScreenHandler then compares that text with the four commands.
        aBackUpLocation.addActionListener(listener);
        
        JButton browseBtn = new JButton("Browse...");
        browseBtn.setVerticalTextPosition(AbstractButton.CENTER);
        browseBtn.setHorizontalTextPosition(SwingConstants.LEADING);
        browseBtn.setMnemonic(KeyEvent.VK_B);
        browseBtn.setActionCommand(sCommandBrowse);
        browseBtn.addActionListener(listener);
        
        JButton okBtn = new JButton("Ok");
        okBtn.setVerticalTextPosition(AbstractButton.CENTER);
        okBtn.setHorizontalTextPosition(SwingConstants.LEADING);
        okBtn.setMnemonic(KeyEvent.VK_O);
        okBtn.setActionCommand(sCommandOk);
        okBtn.addActionListener(listener);
        //Make this button the default button (e.g.,
        //the one pushed if the user hits Enter).
        okBtn.setDefaultCapable(true);  
                
        //Create the No button.
        JButton noBtn = new JButton("No, don't backup");
        noBtn.setVerticalTextPosition(AbstractButton.CENTER);
        noBtn.setHorizontalTextPosition(SwingConstants.LEADING);
        noBtn.setMnemonic(KeyEvent.VK_N); 
        noBtn.setActionCommand(sCommandNo);
        noBtn.addActionListener(listener);
        
        //Create the Cancel button.
        JButton cancelBtn = new JButton("Cancel");
        cancelBtn.setVerticalTextPosition(AbstractButton.CENTER);
        cancelBtn.setHorizontalTextPosition(SwingConstants.LEADING);
        cancelBtn.setMnemonic(KeyEvent.VK_C); 
        cancelBtn.setActionCommand(sCommandCancel);
        cancelBtn.addActionListener(listener);
        
        //Add Ok, No & Cancel buttons in a row.
        JPanel buttonPane = new JPanel();
        buttonPane.add(okBtn);
        buttonPane.add(noBtn);
        buttonPane.add(cancelBtn);

        int nYLoc = 0;
        pane = new JPanel();
        gridbag = new GridBagLayout();
        c = new GridBagConstraints();
        pane.setLayout(gridbag);
        
        gridbag.setConstraints(firstLabel, MainScreen.createGridBagConstraints(2, 0, nYLoc++, GridBagConstraints.NONE, GridBagConstraints.CENTER));
        pane.add(firstLabel);
        
        gridbag.setConstraints(secondLabel, MainScreen.createGridBagConstraints(2, 0, nYLoc++, GridBagConstraints.NONE, GridBagConstraints.WEST));
        pane.add(secondLabel);
        
        // nYLoc is not advanced here because Browse shares this row: the field and Browse both sit
        // in row 2, and the button row goes to row 3.
        c = MainScreen.createGridBagConstraints(1, 0, nYLoc, GridBagConstraints.NONE, GridBagConstraints.LINE_END);
        gridbag.setConstraints(aBackUpLocation, c);
        pane.add(aBackUpLocation);

        gridbag.setConstraints(browseBtn, MainScreen.createGridBagConstraints(1, 1, nYLoc++, GridBagConstraints.NONE, GridBagConstraints.LINE_START));
        pane.add(browseBtn);
        
        gridbag.setConstraints(buttonPane, MainScreen.createGridBagConstraints(2, 0, nYLoc++, GridBagConstraints.NONE, GridBagConstraints.CENTER));
        pane.add(buttonPane);
       
        mainWind.add(pane, BorderLayout.CENTER);
        mainWind.validate();

        // Sizes the window to its contents, centres it on screen and shows it, so building this
        // object is enough to display it.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Returns the next setup state: the unchanged index keeps this screen and STATE_INSTALL moves
     * on. Cancel, and a backup that fails and is declined, exit the app instead.
     */
    public int ScreenHandler(ActionEvent ae, int currentStateIndex)
    {
        // Starts as the current index, so Browse, an empty field, answering Yes to the
        // same-location prompt, or an unmatched command all leave this screen up.
        int newStateIndex = currentStateIndex;

        if ( ae.getActionCommand().equalsIgnoreCase(sCommandBrowse)) 
            {selectBackupLocation();
             // Only an approved pick changes the field; cancelling the chooser keeps the earlier
             // text.
             if (backUpLocation != null) aBackUpLocation.setText(backUpLocation.getAbsolutePath());
            }
        else if ( ae.getActionCommand().equalsIgnoreCase(sCommandOk)) 
            {if (backUpLocation == null && aBackUpLocation.getText().length() == 0)
                 {
                  // Shown only when nothing was browsed and the field is empty; if a directory was
                  // browsed, an empty field still lets the backup go ahead to that directory.
                  String sInvalidSDK   = "Please specify a valid location first";
                  String sWrongTitle   = "InvalidBackupLocation";
                  JOptionPane.showMessageDialog(null, sInvalidSDK, sWrongTitle, JOptionPane.ERROR_MESSAGE);
                 }
             else if (aBackUpLocation.getText().compareToIgnoreCase(ConfigData.sSDKLocation) == 0)
                 {
                  // The typed text is compared with ConfigData.sSDKLocation, ignoring case. For
                  // example, an untouched pre-filled field lands here, and answering No continues
                  // to the install without moving anything.
                  String sSameLocation = "The backup location you specified is the same as current location!\n"+
                                         "Do you want to specify any location?";
                  String sSameTitle    = "SameBackupLocation";
                  int    result        = JOptionPane.showConfirmDialog(this, sSameLocation, sSameTitle, JOptionPane.YES_NO_OPTION);    
                  if (result == JOptionPane.NO_OPTION)   {newStateIndex = StateID.STATE_INSTALL;}
                 }
             
             else if ((backUpLocation != null)         && backUpSDK(backUpLocation.getAbsolutePath())) {newStateIndex = StateID.STATE_INSTALL;}
             else if ((backUpLocation == null) && (aBackUpLocation.getText().length() != 0) && backUpSDK(aBackUpLocation.getText())) {newStateIndex = StateID.STATE_INSTALL;}
             else IxvoDexSDK.ExitApp();
            }
        else if ( ae.getActionCommand().equalsIgnoreCase(sCommandNo)) 
            {String sNoBackupMsg = "Existing SDK will be overwriten if you choose to put the new SDK to the same location!";
             // Skipping the backup goes straight to STATE_INSTALL after this notice.
             String sNoBackupTitle   = "OverwriteReminder";
             JOptionPane.showMessageDialog(null, sNoBackupMsg, sNoBackupTitle, JOptionPane.INFORMATION_MESSAGE);
             newStateIndex = StateID.STATE_INSTALL;
             }
        else if ( ae.getActionCommand().equalsIgnoreCase(sCommandCancel)) IxvoDexSDK.ExitApp(); 

        return newStateIndex;
    }
    
  //Opens a JFileChooser dialog.
    private void selectBackupLocation()
    {
        // A new chooser is built on every call, so it does not reopen in the previously picked
        // folder.
        JFileChooser backUpLoc = new JFileChooser();
        
        /*behavior of the JFileChooser; indicates that only directories
            should be selected.*/
        backUpLoc.setDialogTitle("Select SDK Back Up Location");
        backUpLoc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        backUpLoc.setToolTipText("Enter SDK Back Up Location");
        backUpLoc.requestFocusInWindow();
        int result = backUpLoc.showDialog(this, "Select");
        if (result == JFileChooser.APPROVE_OPTION) //user clicked on the OK button
        {
            // Set only when the user approves, so cancelling keeps any earlier pick.
            backUpLocation = backUpLoc.getSelectedFile();
        }
    }
    
    /**
     * Moves the SDK directory to the given path, or into it if it is an existing folder. Returns
     * true on success, or when the user chooses to continue after a failed move. Returns false when
     * the SDK directory is missing or the user declines.
     */
    private boolean backUpSDK(String backUpLocation)  
    {
    	// The source is the path held by HandleExistingSDK, which CheckExistence.isSDKLatest sets
    	// from ConfigData.sSDKLocation, not the text of this screen.
    	File sdkLocation = new File(HandleExistingSDK.getSDKLocation());

        if (sdkLocation.exists())
           {// Move file to new directory
            String  dirName = backUpLocation;
            // renameTo moves the directory rather than copying it, so the old location no longer
            // holds the SDK afterwards. An existing folder receives the SDK under its own name. Its
            // success is platform-dependent, for example when the target is on another drive.
            File target = new File(dirName);
            // For example, with the SDK folder named qdsdk and an existing target folder backup,
            // the SDK is moved to backup/qdsdk; if the target does not exist, the path itself
            // becomes the SDK's new name.
            if (target.isDirectory()) target = new File(target, sdkLocation.getName());
            boolean success = sdkLocation.renameTo(target);
            if (success)
                {String sBackup = "The existing SDK has been successfully saved to: "+ backUpLocation + " !!";
                 String sTitle  = "BackupSuccessful";
                 JOptionPane.showMessageDialog(null, sBackup, sTitle, JOptionPane.INFORMATION_MESSAGE);
                 System.out.println ("File or directory rename is successfully.");
                 return true;
                }
            else
                {System.out.println ("File or directory does not rename successfully.");       
        
                String sBackup = "Copy existing SDK to: "+ backUpLocation + " failed!!\n" +
                "Do you want to continue with the installation?" +
                "Existing SDK will be overwriten if you choose to put the new SDK to the same location.";
                
                String sTitle  = "Backup Failed";
                int result = JOptionPane.showConfirmDialog(this, sBackup, sTitle, JOptionPane.YES_NO_OPTION);
                // Yes returns true, so ScreenHandler moves to the install even though nothing was
                // moved; No returns false, and ScreenHandler then exits the app.
                if (result == JOptionPane.YES_OPTION) {return true;}
                else return false;
                }
           }
        else 
           {System.out.println ("Directory "+HandleExistingSDK.getSDKLocation()+" does not exist."); 
            // A missing SDK folder also returns false, which makes ScreenHandler exit the app.
            return false;
           }
    }


}
