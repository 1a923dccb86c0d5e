/*
 * Shows progress while an SDK upgrade is checked for, downloaded and extracted into the SDK
 * directory. run() starts a worker thread that calls noUpgradeNeeded, then downloadUpgrade, then
 * unZip, and each step can end the chain. Most failures show a dialog and call IxvoDexSDK.ExitApp.
 * The steps share state through fields: m_theWeb, the static m_UpgradeURL written during the check
 * and read by the download, and the static m_ZipFilePath naming the archive unZip opens. Outcomes
 * reach the listener through m_act: jumpCmd when the user declines a same-version reinstall, and
 * doneCmd after a complete extraction.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class InstallationScreen extends JPanel
{
	/**
	 * doneCmd is sent only after every entry is extracted and the config is stored; jumpCmd is
	 * sent only when the user declines to reinstall the version already present.
	 */
	public static final String doneCmd = "DONE";
	public static final String jumpCmd = "JUMPTOMAIN";
	private JProgressBar			m_progressBar;
	private JLabel				m_txtInstruction;
	private Thread				m_netThread;
	private WebInterface			m_theWeb;
	private Action				m_act;
	private JFrame				m_frame;
	
	/**
	 * Static, so the value is shared by every instance; noUpgradeNeeded sets it from the web
	 * response and downloadUpgrade uses it as the download address.
	 */
	public static String 		m_UpgradeURL;
	public static String		m_ZipFilePath;
	
	
//Displays how the install gets done
	public InstallationScreen (ActionListener listener, JFrame frame) 
	{
		m_frame = frame;
		InitScreen (listener);
		// Events from the worker thread go through this action, which records their command before
		// forwarding them to the listener.
		m_act = new AutomaticActionEvent (listener);
	}

	@Override
	protected void finalize () 
	{
		m_progressBar = null;
		m_txtInstruction = null;
		m_frame = null;
	}
	
	//Created the screen layout
	private void InitScreen (ActionListener listener) 
	{
		// currentrow is passed to each constraint and then incremented, so the title, progress bar
		// and instruction label get the values 0, 1 and 2 in that order.
		final JLabel lblTitle = MainScreen.getLabel ("SETUP STEP 3: Please wait while installing SDK",
				16, Font.BOLD, true);
		// The 0..100 range only serves the download; unZip resets the maximum to the archive's
		// entry count.
		m_progressBar = new JProgressBar (0,100);
		m_progressBar.setValue(0);
		int currentrow =0;
		final GridBagLayout gbsLayout = new GridBagLayout ();
		GridBagConstraints gbLayout = new GridBagConstraints();
		setLayout(gbsLayout);
		gbsLayout.setConstraints (lblTitle,
				MainScreen.createGridBagConstraints (2,0,currentrow++,GridBagConstraints.NONE,GridBagConstraints.CENTER));		
		this.add(lblTitle);					
		gbLayout = MainScreen.createGridBagConstraints(2,0,currentrow++,GridBagConstraints.NONE,GridBagConstraints.CENTER);
		gbsLayout.setConstraints (m_progressBar,gbLayout );		
		this.add(m_progressBar);
		m_txtInstruction = new JLabel("Downloading Upgrade File from the Quantum Data Website.");
		gbsLayout.setConstraints (m_txtInstruction,
				MainScreen.createGridBagConstraints (2,0,currentrow++,GridBagConstraints.NONE,GridBagConstraints.CENTER));
		this.add(m_txtInstruction);
			
	}
	
	//implements the Automatic Action Listener 
	public class AutomaticActionEvent extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		private ActionListener m_listener;
		
		//Constructor
		public AutomaticActionEvent (ActionListener listener) 
		{
			super ();
			m_listener = listener;
		}
		
		//Stores the event's command under the action command key and forwards the event
		public void actionPerformed (ActionEvent evt) 
		{
			System.out.println ("*** Action triggered ***");
			// The command is stored under ACTION_COMMAND_KEY so it can be read back from the
			// action, and then the same event is handed on unchanged.
			putValue (ACTION_COMMAND_KEY, evt.getActionCommand ());
			m_listener.actionPerformed (evt);
		}
	}

	//Runs the Network Thread
	public void run () 
	{
		// The network and file work runs off the caller's thread so the call returns at once; each
		// call creates and starts a new thread and replaces m_netThread.
		m_netThread = new Thread (new runGetWebFileThread ());
		m_netThread.setName ("Download IxvoDex SDK");
		m_netThread.start();	
	}

	//Creates the parent directories of the given path if they do not exist
	private void makePath (String from)
	{
		// Only the parent directory is created. A path with no parent makes getParent return null,
		// and new File(null) throws NullPointerException.
		File target = new File (from);
		File dirs = new File(target.getParent ());
		if (!dirs.exists ())
		{
			dirs.mkdirs ();
		}
	}
	
	//Resolves a zip entry name below the SDK directory, or returns null if it would lie outside it
	private File resolveEntryTarget (String entryName) throws IOException
	{
		// Both paths are canonicalised, so ".." and symbolic links are resolved before the
		// comparison, and Path.startsWith compares whole name elements. Example: with location
		// /opt/sdk, the entry "../etc/x" resolves to /opt/etc/x, which does not start with
		// /opt/sdk, so the method returns null.
		File base = new File (ConfigData.sSDKLocation + "/").getCanonicalFile ();
		File target = new File (ConfigData.sSDKLocation + "/" + entryName).getCanonicalFile ();
		if (!target.toPath ().startsWith (base.toPath ()))
		{
			return null;
		}
		return target;
	}
	
	//Copies the input stream into the output stream and closes both
	protected final void copyInputStream (InputStream in, OutputStream out)
			throws IOException
	{
	  // Copies in 1 KB chunks until read returns -1, then closes both streams, so the caller hands
	  // over ownership of both.
	  byte[] buffer = new byte[1024];
	  int len;
      
	  while((len = in.read(buffer)) >= 0)
	    out.write(buffer, 0, len);
      
	  in.close();
	  out.close();
	}
	
	//This Runnable checks for, downloads and installs the upgrade
	class runGetWebFileThread implements Runnable
	{
		//Constructor
		public runGetWebFileThread () 
		{
		}
		
		//This method performs the installation
		public synchronized void run () 
		{
			// The download runs only when the check returns false, and the extraction runs only
			// when the download returns true.
			if (noUpgradeNeeded ())
			{
				// No Upgrade Available so Quit
				return;
			}
			if (downloadUpgrade ())
			{
				unZip ();
			}
		}
		
		// Check to see if new Version of the SDK is Available
		// @return bolean saying if an error occured and we should Quit
		private boolean noUpgradeNeeded ()
		{
			// The event is built in advance but is dispatched only on the path where the user
			// declines the same-version reinstall.
			ActionEvent evt = new ActionEvent (this,ActionEvent.ACTION_PERFORMED, jumpCmd);
			m_act.setEnabled(true);
			
			try 
			{
				m_theWeb = new WebInterface ("http://updates.example/support/downloads/SDK/release/sdkrelease.php", WebInterface.HTTP_GET_URL);
			}
			catch (MalformedURLException e)
			{
				JOptionPane.showMessageDialog(m_frame,"Bad URL: " + m_theWeb.getURL (),"Bad URL",JOptionPane.ERROR_MESSAGE);
			}
			
			try 
			{
				// checkForUpgrade reports every non-upgrade outcome by throwing
				// WebInterfaceException, so the three assignments below run only when a newer
				// version is offered; ConfigData.sVersion takes that version.
				m_theWeb.checkForUpgrade (m_frame,m_txtInstruction);
				m_UpgradeURL = m_theWeb.getUpgradeFile ();
				ConfigData.sVersion = m_theWeb.getUpgradeVersion ();
				System.out.println ("Upgrade Link: " + m_UpgradeURL);		
			} 
			catch (WebInterfaceException e)
			{
				String title = "Error";
				String message = "Error";
				// retVal true means the installation exits. Only the "same version, answer Yes"
				// branch clears it and lets control fall through to the download.
				boolean retVal = true;
				if (  e.getUpgradeStatus () != null )
				{
					if ( e.getUpgradeStatus ().equalsIgnoreCase (WebInterface.SAME_VERSION))
					{
						// Same Version. Ask User if they want to download it Anyway.
						int answer = JOptionPane.showConfirmDialog(m_frame, 
								"Your PC currently has the latest version for QuantumDat SDK"
								+"\nWould you like to continue with the upgrade anyway?",
								"Same Version",JOptionPane.YES_NO_OPTION);				
						System.out.println ("^^^^ Option Value = " +answer);
						
						// No, or closing the dialog, sends jumpCmd and returns true. run then
						// stops without downloading, and the application does not exit.
						if ( answer != JOptionPane.YES_OPTION )
						{						
							m_act.actionPerformed (evt);
							return true;
						}	
						
						// Download The Specific Version Passed in URL string.
						m_UpgradeURL = m_theWeb.getUpgradeFile ();
						System.out.println ("Upgrade Link: " + m_UpgradeURL);
						// fall thought to downloadUpgrade ()
						retVal = false;
					}
					else if ( e.getUpgradeStatus ().equalsIgnoreCase (WebInterface.NO_UPGRADE))
					{
						//no upgrade
						JOptionPane.showMessageDialog(m_frame,
								"No Upgrade is Available at this time."
								+"\nPlease check again later.",
								"No Upgrade Available",JOptionPane.PLAIN_MESSAGE);				
					}
					else
					{
						// Post Gernal Error Message
						// get the message
						title = "Error";
						message = e.getWebErrorMessage ();
						JOptionPane.showMessageDialog(m_frame,message, title,JOptionPane.ERROR_MESSAGE);				
					}
				}
				else if ( e.getWebResponseCode () > 0 )
				{
					// Post Web Error Message
					title = "Web Error";
					message = "Web Host returned an code of " + e.getWebResponseCode () + "\n"
					+e.getWebResponseMessage ();
					JOptionPane.showMessageDialog(m_frame,message, title,JOptionPane.INFORMATION_MESSAGE);				
				}
				else if  (e.getUpgradeStatus () == null)
				{
					title = "Web Error";
					message = "Error: " + e.getWebResponseMessage ();
					JOptionPane.showMessageDialog(m_frame,message, title,JOptionPane.ERROR_MESSAGE);
				}
				// Every outcome except the accepted same-version case ends here, and ExitApp
				// stores the configuration and calls System.exit(0).
				if ( retVal )
				{
					System.out.println ("Exiting Installation!");
					IxvoDexSDK.ExitApp ();
					return retVal;
				}

			}
			

			try 
			{
				// A one-second pause before the download starts. An interruption is printed, and
				// the method still returns false.
				Thread.yield ();
				Thread.sleep (1000);
				Thread.yield ();
			} catch (InterruptedException e) 
			{
				e.printStackTrace ();
			}
			return false;
		}
		
		// download Upgrade Package from Web Site
		// @return false if error occured and should quit
		private boolean downloadUpgrade ()
		{
			try 
			{
				System.out.println ("Attempting to download: " + m_UpgradeURL);
				// Download mode; downloadUpdate below drives the shared progress bar and
				// instruction label.
				m_theWeb = new WebInterface (m_UpgradeURL,WebInterface.HTTP_DOWNLOAD_URL);
			}
			catch (MalformedURLException e)
			{
				JOptionPane.showMessageDialog(m_frame,"Bad URL: " + m_UpgradeURL,"Bad URL",JOptionPane.ERROR_MESSAGE);
				IxvoDexSDK.ExitApp ();
				return false;
			}
			
			try 
			{
				m_theWeb.downloadUpdate (m_frame,m_progressBar,m_txtInstruction);
			} 
			catch (WebInterfaceException e)
			{

				String message = "Error";
				String title = "Error";
				
				// A positive response code gives a "Web Error" title with an information icon, and
				// anything else gives a generic error. Both paths exit the application.
				int msgType = JOptionPane.ERROR_MESSAGE;
				if ( e.getWebResponseCode () > 0 )
				{
					title = "Web Error";
					message = "Web Host returned an code of " 
						+ e.getWebResponseCode () + "\n"
						+e.getWebResponseMessage ();
					msgType = JOptionPane.INFORMATION_MESSAGE;
				}				
				JOptionPane.showMessageDialog(m_frame,message, title,msgType);
				System.out.println ("Exiting");
				IxvoDexSDK.ExitApp ();
				return false;
			}
			Thread.yield ();
			return true;		
		}
		
		private void unZip ()
		{
			// The IOException path returns before this event is dispatched, so doneCmd signals
			// only a complete extraction.
			ActionEvent evt = new ActionEvent (this,ActionEvent.ACTION_PERFORMED, doneCmd);
			
			// uncompress the downloaded zip file into the SDK directory
			
			m_txtInstruction.setText ("Extracting the Upgrade files");
			ZipFile zipfile;
			ZipEntry fileEntry;
			String statusText = "";
			int counter = 0;
			try 
			{			
				zipfile = new ZipFile (m_ZipFilePath);
				Enumeration<? extends ZipEntry> e = zipfile.entries ();
				counter = 0;
				m_progressBar.setValue (counter);
						
				// The maximum is the entry count, and counter rises by one for each entry, skipped
				// ones included. With 40 entries the bar advances 1/40 per entry, and the final
				// setValue fills it.
				m_progressBar.setMaximum (zipfile.size ());
				while (e.hasMoreElements ())
				{
					fileEntry = e.nextElement ();
					counter++;
					if (fileEntry.isDirectory ()) 
					{
						statusText = "Extracting directory: " + fileEntry.getName ();
						System.out.println (statusText);

						m_txtInstruction.setText (statusText);
						m_progressBar.setValue (counter);
						// An entry whose path resolves outside the SDK directory gives null and is
						// skipped with a log line, and extraction continues with the next entry.
						File dirs = resolveEntryTarget (fileEntry.getName ());
						if (dirs == null)
						{
							System.out.println ("Skipping entry outside SDK directory: " + fileEntry.getName ());
							continue;
						}
						dirs.mkdirs ();
					}
					else
					{
		
						statusText = "Extracting file: " + fileEntry.getName ();
						System.out.println (statusText);
						m_txtInstruction.setText (statusText);
						m_progressBar.setValue (counter);		
						File target = resolveEntryTarget (fileEntry.getName ());
						if (target == null)
						{
							System.out.println ("Skipping entry outside SDK directory: " + fileEntry.getName ());
							continue;
						}
						String filePath = target.getPath ();
						// Parent directories are created before writing because an archive may
						// list a file before its directory entry or leave that entry out.
						makePath (filePath);
						copyInputStream(zipfile.getInputStream(fileEntry),new BufferedOutputStream(new FileOutputStream (filePath)));
						Thread.yield ();
					}
				}	
				m_progressBar.setValue (zipfile.size ());
				zipfile.close (); 	
				// The configuration, including the sVersion set during the check, is stored only
				// after all entries are processed.
				ConfigData.StoreConfig ();
			} 
			
			catch (IOException e) {
				// The SDK is only partly installed, so the installation stops here.
				JOptionPane.showMessageDialog(m_frame,"Zip File " + m_ZipFilePath + " could not be extracted:\n" + e,
						"Upgrade File Not Extracted",JOptionPane.ERROR_MESSAGE);
				System.out.println ("Exiting Installation!");
				IxvoDexSDK.ExitApp ();
				return;
			}
			
			m_act.actionPerformed (evt);

		}
	}
}
