/*
 * Asks the user whether to install the newer SDK. Yes returns StateID.STATE_UPGRADE, and No calls
 * IxvoDexSDK.ExitApp, which stores the configuration and exits the process.
 */
package com.ixvodex.quantumdatasdk;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PromptForUpgrade {
	public static int run (JFrame parent)
	{
		String title = "Older Version";
		String warning = "The SDK on your system is out of dated!";
		warning += "\n";
		warning += "Would you like to install the latest version of the SDK?";
		
		int option = JOptionPane.showConfirmDialog (parent,warning,title,JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION)
		{
			return StateID.STATE_UPGRADE;
		}
		else
		{
			IxvoDexSDK.ExitApp ();
		}
		return StateID.STATE_UPGRADE;
	}
}
