/*
 * Panel for the first setup step, which asks for the SDK location through a text field and a
 * Browse button. The field starts with ConfigData.sSDKLocation. Enter in the field and clicks on
 * the button both go to actionPerformed, and each ends in ConfigData.updateSDKPath. Browse opens a
 * directory chooser and then copies the resulting location back into the field. isPathValid also
 * commits the field's text, so checking the path saves it as the new location.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class InputPathScreen extends JPanel implements ActionListener
{
  private static final long serialVersionUID = 9123437910569838861L;
  private static final String sCommandBrowse      = "BROWSE";
  private JTextField  aUserInputPath;
  
  public InputPathScreen(ActionListener listener)
  {
      InitScreen(listener);
  }

  private void InitScreen(ActionListener listener)
  {
	JLabel lblStep1      = MainScreen.getLabel("SETUP STEP 1: Specify Location", 16, Font.BOLD, true);
	JLabel lblHeading1   = MainScreen.getLabel("Enter the location you want to put the SDK tool:", 14, Font.PLAIN, true);

	aUserInputPath = new JTextField(30);
	aUserInputPath.setToolTipText("Enter the location you want to put the SDK tool");
	aUserInputPath.setText(ConfigData.sSDKLocation);
	// With no action command set, pressing Enter sends the field's text as the command, so the
	// event goes to the non-browse branch.
	aUserInputPath.addActionListener(this);

    JButton btnBrowse    = new JButton("Browse...");
    btnBrowse.setVerticalTextPosition(SwingConstants.CENTER);
    btnBrowse.setHorizontalTextPosition(SwingConstants.LEADING);
    btnBrowse.setMnemonic('B');
    btnBrowse.setActionCommand(sCommandBrowse);
    btnBrowse.addActionListener(this);

    // Row counter: row 0 holds the title, row 1 the heading, and row 2 the field and button.
    int Y = 0;

	GridBagLayout      gbl4Step1      = new GridBagLayout();
    GridBagConstraints gbc4Step1      = new GridBagConstraints();
    setLayout(gbl4Step1);

    gbl4Step1.setConstraints(lblStep1, MainScreen.createGridBagConstraints(2, 0, Y++, GridBagConstraints.NONE, GridBagConstraints.CENTER));
    add(lblStep1);
    gbl4Step1.setConstraints(lblHeading1, MainScreen.createGridBagConstraints(2, 0, Y++, GridBagConstraints.NONE, GridBagConstraints.WEST));
    add(lblHeading1);

    gbc4Step1 = MainScreen.createGridBagConstraints(1, 0, Y, GridBagConstraints.NONE, GridBagConstraints.LINE_END);
    gbl4Step1.setConstraints(aUserInputPath, gbc4Step1);
    add(aUserInputPath);
    // The button sits in column 1 of the same row as the field, which is right-aligned in column
    // 0, so the two appear side by side.
    gbl4Step1.setConstraints(btnBrowse, MainScreen.createGridBagConstraints(1, 1, Y++, GridBagConstraints.NONE, GridBagConstraints.LINE_START));
    add(btnBrowse);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equalsIgnoreCase(sCommandBrowse))
    {
      selectDirectories();
      // Refreshes the field from ConfigData, so after a cancel it shows the unchanged location and
      // any text typed there is replaced.
      aUserInputPath.setText(ConfigData.sSDKLocation);
    }
    else
    {
      ConfigData.updateSDKPath(aUserInputPath.getText());
    }
  }

  private void selectDirectories()
  {
    JFileChooser chooser = null;
    File         dirSDK = null;
    File         dirExample = null;
    
    // An empty location opens the chooser at its default directory.
    if (ConfigData.sSDKLocation.equalsIgnoreCase(""))
    {
      chooser = new JFileChooser();
    }
    else
    {
      chooser = new JFileChooser(new File(ConfigData.sSDKLocation));
    }
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setAcceptAllFileFilterUsed(true);
    chooser.setDialogTitle("Choose SDK Location");
    // Only a cancel skips the update.
    if(chooser.showOpenDialog(this) != JFileChooser.CANCEL_OPTION)
    {
      // Besides setting the location, updateSDKPath saves it to preferences and recomputes the
      // compiler, doc, example, include and template directories.
      ConfigData.updateSDKPath(chooser.getSelectedFile().getAbsolutePath());
    }
  }
  
  /**
   *  Function to ensure that a path has been entered
   *  @return  - true  == path is valid
   *             false == path is invalid
   */
  public boolean isPathValid()
  {
    // Checks the field text, which is then committed as the new location.
    if (aUserInputPath.getText().equalsIgnoreCase(""))
    {
      // Only an empty string is rejected, so a path of spaces still counts as valid.
      return false;
    }
    else
    {
      ConfigData.updateSDKPath(aUserInputPath.getText());
      return true;
    }
  }

   public boolean validateData()
   {
     // Has no checks and always returns true.
     return true;
   }
}
