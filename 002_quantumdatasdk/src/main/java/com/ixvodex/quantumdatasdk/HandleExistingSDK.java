package com.ixvodex.quantumdatasdk;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class HandleExistingSDK 
{
  private static final long serialVersionUID = 923430910569838862L;
  
  private JFrame parentFrame;
  private static String  sdkLocation;
  
  public HandleExistingSDK(JFrame parent)
  {
    parentFrame  = parent;
  }
  
  @Override
  protected void finalize()
  {
    parentFrame  = null;
  }
  /**
   * Returns STATE_START if no folder was chosen, STATE_MAIN if the SDK there is the latest
   * version, and otherwise whatever PromptForUpgrade.run returns.
   */
  public int run()
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("Select IxvoDex SDK Location");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setMultiSelectionEnabled(false);
    chooser.setToolTipText("Enter IxvoDex SDK Location");
    chooser.requestFocusInWindow();
    if (chooser.showDialog(parentFrame, "Select") == JFileChooser.APPROVE_OPTION)
    {
      // Static, so the chosen location is shared by all instances and readable through
      // getSDKLocation.
      sdkLocation = chooser.getSelectedFile().getAbsolutePath();
      ConfigData.updateSDKPath(sdkLocation);
      return verifySDKContents(sdkLocation);
    }
    else
    {
      // no SDK location selected
      return StateID.STATE_START;
    }
  }
  
  private int verifySDKContents(String fileSelected)
  {
    if (CheckExistence.isSDKLatest(fileSelected))
    {
      // SDK exists and is the latest version
      return StateID.STATE_MAIN;
    }
    else
    {
      return PromptForUpgrade.run(parentFrame);
    }
  }
  
  public static void setSDKLocation(String location)
  {
    sdkLocation = location;
  }
  public static String getSDKLocation()
  {
    return sdkLocation;
  }
  
}
