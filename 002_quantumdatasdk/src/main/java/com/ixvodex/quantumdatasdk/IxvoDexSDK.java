package com.ixvodex.quantumdatasdk;

import javax.swing.JApplet;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Entry point of the SDK; loads the configuration and starts the state machine.
 */
public class IxvoDexSDK extends JApplet
{
	
    private static final long	serialVersionUID	= 1L;
	
    /**
     * Host of the applet's code base, or empty when there is none
     */
    public static String defaultIP ;
	private static IxvoDexSDK	qdSDK;
	
	/**
	 * Creating the instance of QuantumSDK and creating its object
	 * @param args (commandArgument[])
	 */
	public static void main(String[] args)
	{
		qdSDK = new IxvoDexSDK();
		qdSDK.init();
	}
	
	/**
	 * Creating the init () in Applet to begin functionality of the code
	 */
	@Override
	public void init()
	{
		/**
		 * Setting the SystemLook & Feel of the User Interface 
		 * @see javax.swing.plaf.LookAndFeel
		 */
		try {
		    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (ClassNotFoundException e) {}
		catch (InstantiationException e) {}
		catch (IllegalAccessException e) {}
		catch (UnsupportedLookAndFeelException e) {}

		/**
		 * Setting the IP address of the Code Base inside the web page.
		 * 
		 */
		try
		{
		    defaultIP = getCodeBase().getHost() ;
	    } 
	    catch (NullPointerException e)
	    {
	        defaultIP = "" ;
	    }
	    
	    /**
	     * Load the stored configuration
	     */
	    ConfigData.LoadConfig ();
	    new StateMachine ().run();	    
	}
	
	
	/**
	 * Exit the action of the program
	 * Also, save the configuration file when its finished
	 * @see com.ixvodex.quantumdatasdk.ConfigData#StoreConfig
	 */
	public static void ExitApp ()
	{
		// We are Exiting the application
		ConfigData.StoreConfig ();
		System.exit (0);
	}

	@Override
	public void stop ()
	{
		super.stop ();
	}
	
}
