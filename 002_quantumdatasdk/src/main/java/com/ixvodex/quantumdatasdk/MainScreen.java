/*
 * Main window of a Swing tool that edits C++ source files, runs an external compile tool on them,
 * and uploads the resulting object files to a networked unit to run them there. The constructor
 * asks for Script or Image mode, then builds a menu bar whose items carry the command strings
 * declared below and a split pane with editor tabs above output tabs. Commands are dispatched by
 * name in actionPerformed to helpers that share the static connection, instrument, connected flag
 * and mode flag. Loading runs in a fixed order: pick an object file, send it by FTP into the
 * mode's folder, then send the load and run commands.
 */
package com.ixvodex.quantumdatasdk;

import com.ixvodex.ftp.Ftp;
import com.ixvodex.ftp.FtpConnect;
import com.ixvodex.ftp.FtpFile;
import com.ixvodex.std.InstrumentException;
import com.ixvodex.std.InstrumentResponse;
import com.ixvodex.std.RemoteInstrument;
import com.ixvodex.std.SocketConnection;
import com.ixvodex.std.SystemConsole;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Window holding the editor and output panes; it also answers menu commands as an ActionListener
 * and offers static helpers for fonts, labels and grid-bag constraints.
 */
public class MainScreen extends DefaultWindow implements ActionListener
{
    private static final long serialVersionUID = 9123430910569838861L;

    /**
     * Absolute folders on the unit that ftpToUnit uploads into, one per mode. The execute methods
     * rely on the file landing here, so a change must be made in both places.
     */
    private static final String sScriptFileLocationOnUnit = "/tffs0/Library/Scripts/";
    private static final String sImageFileLocationOnUnit = "/tffs0/Library/Images/";
    
    /**
     * The title is this text plus the subtitle of the current mode, set in initScreen and again in
     * switchToAnotherSDK.
     */
    private static final String sWindowTitle = "Quantum Data SDK";
    private static final String sImageSubTitle = " (Image SDK)";
    private static final String sScriptSubTitle = " (Script SDK)";

    /**
     * Action command strings; each menu item carries one and actionPerformed matches them ignoring
     * case, so every value must stay distinct.
     */
    private static final String sCommandExit = "EXIT";
    private static final String sCommandNewFile = "NEW_FILE";
    private static final String sCommandNewFileWithTemplate = "NEW_FILE_WITH_TEMPLATE";
    private static final String sCommandOpenFile = "OPEN_FILE";
    private static final String sCommandCloseFile = "CLOSE_FILE";
    private static final String sCommandSaveFile = "SAVE_FILE";
    private static final String sCommandSaveFileAs = "SAVE_FILE_AS";
    private static final String sCommandCompileCurrentFile = "COMPILE_CURRENT_FILE";
    private static final String sCommandCompileAnotherFile = "COMPILE_ANOTHER_FILE";
    private static final String sCommandLoadObjectFile = "LOAD_OBJECT_FILE";
    private static final String sCommandPause = "PAUSE";
    private static final String sCommandTerminate = "TERMINATE";
    private static final String sCommandChangeEditor = "CHANGE_EDITOR";
    private static final String sCommandConnectTo = "CONNECT_TO";
    private static final String sCommandSwitchSDK = "SWITCH_SDK";
    
    /**
     * HTML fragments that wrap label text; a JLabel whose text starts with "<html>" is rendered as
     * HTML, so these give centred bold italic headers and two-line right-aligned list entries.
     */
    private static final String sHeaderPrefix = "<html><body><p align=\"center\"><font face=\"book antiqua italic\"><b>";
    private static final String sHeaderSuffix = "</b></font></p></body></html>";
    private static final String sListHeaderBeginning = "<html><p align=\"right\">";
    private static final String sListHeaderMiddle = "</p><p align=\"right\"><font size=\"2\">";
    private static final String sListHeaderEnd = "</font></p></html>";

    /**
     * Static because helpers reach them across calls; they are created in InitMenuBar, and
     * setMenuEnabled, updateCompileMenu and switchToAnotherSDK fail with a NullPointerException if
     * that has not run.
     */
    private static JMenuItem fileTemplateMenuItem = null;
    private static JMenuItem loadObjectFileMenuItem = null;
    private static JMenuItem pauseMenuItem = null;
    private static JMenuItem terminateMenuItem = null;
    private static JMenuItem compileCurrentFileItem = null;
    private static JMenuItem switchSDKItem = null;

    /**
     * Starts at the application default and is replaced only when getIPAddress accepts new input;
     * it is also the default text of the address prompt.
     */
    private String aUnitIPAddress = IxvoDexSDK.defaultIP;    
    /**
     * Field initializers run after the superclass constructor, so the content pane already exists
     * here.
     */
    private Container lContent = super.getContentPane();
    
    /**
     * Raised by one in newFile each time a built-in editor tab is opened.
     */
    private static int totalFileEditorNum = 0;
    private JSplitPane splitPane;

    private SDKFileEditorManager sdkFileEditorManager;
    private SDKOutputManager sdkOutputManager;
    
    /**
     * Set by getObjectFileName and read by ftpToUnit and the execute methods, so it must be chosen
     * before either of them runs.
     */
    private File fileToBeExecuted = null;
    /**
     * Created together in connectToUnit and shared by every instance; instr stays non-null after
     * the first connect attempt, even a failed one.
     */
    private static SocketConnection con = null;
    private static RemoteInstrument instr = null;
    
    private JTextField jTextConnection;
    private ChooseFileDialog chooseScriptObjectFile;
    private ChooseFileDialog chooseImageObjectFile;
    
    /**
     * Tracks whether connectToUnit or disconnectFromUnit last succeeded;
     * updateConnectionInformation turns it into the menu state and the status text.
     */
    private static boolean connected = false;
    
    /**
     * True for Script mode and false for Image mode. It selects the window title, the template
     * menu item, the chooser folders, the upload folder and which commands are sent to run a file.
     */
    public static boolean isScriptSDK;

	/**
	 * chooseSDK must run first because initScreen reads isScriptSDK for the title and menu labels.
	 * The two object-file choosers start in the user's script folder and image folder
	 * respectively.
	 */
	public MainScreen(ActionListener parent)
	{
		chooseSDK();
        initScreen(parent);
        chooseScriptObjectFile = new ChooseFileDialog("Choose Object File", "Choose", 
        		"Choose the object file to be loaded", JFileChooser.FILES_ONLY, 
				new ExtensionFilter(".o", "Object files (*.o)"), this, new File(ConfigData.sUserScriptFileAbsoluteLocation + "*", ""));
        chooseImageObjectFile = new ChooseFileDialog("Choose Object File", "Choose", 
        		"Choose the object file to be loaded", JFileChooser.FILES_ONLY, 
				new ExtensionFilter(".o", "Object files (*.o)"), this, new File(ConfigData.sUserImageFileAbsoluteLocation + "*", ""));
	}

	/**
	 * Writes the configuration and drops the references when the garbage collector finalizes this
	 * window; the statics con and instr are cleared for every instance too.
	 */
	protected void finalize()
	{
		ConfigData.StoreConfig();
        sdkFileEditorManager = null;
        sdkOutputManager = null;
        con = null;
        instr = null;
	}
	
	/**
	 * Option 0 picks Image mode and option 1 Script mode. Any other result, which covers the third
	 * button (2) and closing the dialog (-1), ends the application.
	 */
	private void chooseSDK()
	{
		Object[] options = {"Image SDK",
                "Script SDK",
                "None. Exit Application"};
		int result = JOptionPane.showOptionDialog(this,
			"Which SDK application do you want to launch??", "Prompt for SDK choice",
			JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
			null, options, options[0]);
		if (result == 0)
			isScriptSDK = false;
		else if (result == 1)
			isScriptSDK = true;
		else
			IxvoDexSDK.ExitApp();
	}
	
	/**
	 * Sets the title from the mode, builds the menu before the components (InitComponent enables
	 * menu items that must already exist), then lays out, centres and shows the window.
	 */
	private void initScreen(ActionListener decoratedListener)
	{
		if (isScriptSDK)
			setTitle(sWindowTitle + sScriptSubTitle);
		else
			setTitle(sWindowTitle + sImageSubTitle);
        InitMenuBar(decoratedListener);
        InitComponent(decoratedListener);
        
        lContent.validate();
        pack();
        centerScreen();
        setVisible(true);  
	}
        
    /**
     * Builds the File, Compile, Load & Execute, Control and Connection menus plus a mode-switch
     * item. Every item reports to decoratedListener rather than to this window. Compile Current
     * File, Object File, Pause and Terminate are left with their default state here, because
     * updateCompileMenu and setMenuEnabled set them later in InitComponent.
     */
    private void InitMenuBar(ActionListener decoratedListener)
    {    	
        JMenuBar jMenuBar = new JMenuBar();

        JMenu jMenuFile = new JMenu("File");
        jMenuFile.setMnemonic(KeyEvent.VK_F);
        jMenuBar.add(jMenuFile);

        JMenuItem menuNewItem = new JMenuItem("New...");
        menuNewItem.setMnemonic(KeyEvent.VK_N);
        menuNewItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        menuNewItem.setEnabled(true);
        menuNewItem.setActionCommand(sCommandNewFile);
        menuNewItem.addActionListener(decoratedListener);
        jMenuFile.add(menuNewItem);
        
        // Templates are offered only in Script mode; switchToAnotherSDK flips this when the mode
        // changes.
        fileTemplateMenuItem = new JMenuItem("New File from Template...");
        fileTemplateMenuItem.setMnemonic(KeyEvent.VK_T);
        fileTemplateMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
        if (isScriptSDK)
        	fileTemplateMenuItem.setEnabled(true);
        else
        	fileTemplateMenuItem.setEnabled(false);
        fileTemplateMenuItem.setActionCommand(sCommandNewFileWithTemplate);
        fileTemplateMenuItem.addActionListener(decoratedListener);
        jMenuFile.add(fileTemplateMenuItem);
        
        JMenuItem menuOpenItem = new JMenuItem("Open...");
        menuOpenItem.setMnemonic(KeyEvent.VK_O);
        menuOpenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        menuOpenItem.setEnabled(true);
        menuOpenItem.setActionCommand(sCommandOpenFile);
        menuOpenItem.addActionListener(decoratedListener);
        jMenuFile.add(menuOpenItem);

        JMenuItem menuCloseItem = new JMenuItem("Close File");
        menuCloseItem.setMnemonic(KeyEvent.VK_C);
        menuCloseItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        menuCloseItem.setEnabled(true);
        menuCloseItem.setActionCommand(sCommandCloseFile);
        menuCloseItem.addActionListener(decoratedListener);
        jMenuFile.add(menuCloseItem);

        JMenuItem menuSaveItem = new JMenuItem("Save...");
        menuSaveItem.setMnemonic(KeyEvent.VK_S);
        menuSaveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        menuSaveItem.setEnabled(true);
        menuSaveItem.setActionCommand(sCommandSaveFile);
        menuSaveItem.addActionListener(decoratedListener);
        jMenuFile.add(menuSaveItem);
        
        JMenuItem menuSaveAsItem = new JMenuItem("Save as...");
        menuSaveAsItem.setMnemonic(KeyEvent.VK_A);
        menuSaveAsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        menuSaveAsItem.setEnabled(true);
        menuSaveAsItem.setActionCommand(sCommandSaveFileAs);
        menuSaveAsItem.addActionListener(decoratedListener);
        jMenuFile.add(menuSaveAsItem);
        
        jMenuFile.addSeparator();

        // The Preference submenu is placed inside the File menu rather than on the menu bar.
        JMenu jMenuPreference = new JMenu("Preference");
        jMenuPreference.setMnemonic(KeyEvent.VK_P);
        jMenuPreference.setEnabled(true);
        
        JMenuItem menuChangeEditorItem = new JMenuItem("Change Editor");
        menuChangeEditorItem.setMnemonic(KeyEvent.VK_C);
        menuChangeEditorItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
        menuChangeEditorItem.setEnabled(true);
        menuChangeEditorItem.setActionCommand(sCommandChangeEditor);
        menuChangeEditorItem.addActionListener(decoratedListener);
        jMenuPreference.add(menuChangeEditorItem);
        
        jMenuFile.add(jMenuPreference);
        
        jMenuFile.addSeparator();

        JMenuItem menuExitItem = new JMenuItem("Exit");
        menuExitItem.setMnemonic(KeyEvent.VK_X);
        menuExitItem.setEnabled(true);
        menuExitItem.setActionCommand(sCommandExit);
        menuExitItem.addActionListener(decoratedListener);
        jMenuFile.add(menuExitItem);
 
        JMenu jMenuCompile = new JMenu("Compile");
        jMenuCompile.setMnemonic(KeyEvent.VK_C);
        jMenuBar.add(jMenuCompile);
        
        // Kept in a field so updateCompileMenu can enable it only while the built-in editor is
        // configured.
        compileCurrentFileItem = new JMenuItem("Current File");
        compileCurrentFileItem.setMnemonic(KeyEvent.VK_C);
        compileCurrentFileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
        compileCurrentFileItem.setActionCommand(sCommandCompileCurrentFile);
        compileCurrentFileItem.addActionListener(decoratedListener);
        jMenuCompile.add(compileCurrentFileItem);

        JMenuItem menuCompileAnotherFileItem = new JMenuItem("Another File");
        menuCompileAnotherFileItem.setMnemonic(KeyEvent.VK_A);
        menuCompileAnotherFileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        menuCompileAnotherFileItem.setEnabled(true);
        menuCompileAnotherFileItem.setActionCommand(sCommandCompileAnotherFile);
        menuCompileAnotherFileItem.addActionListener(decoratedListener);
        jMenuCompile.add(menuCompileAnotherFileItem);

        JMenu jMenuLoadNExecute = new JMenu("Load & Execute");
        jMenuLoadNExecute.setMnemonic(KeyEvent.VK_L);
        jMenuBar.add(jMenuLoadNExecute);
        
        // This and the two Control items are gated by setMenuEnabled, so they work only while
        // connected.
        loadObjectFileMenuItem = new JMenuItem("Object File");
        loadObjectFileMenuItem.setMnemonic(KeyEvent.VK_O);
        loadObjectFileMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
        loadObjectFileMenuItem.setActionCommand(sCommandLoadObjectFile);
        loadObjectFileMenuItem.addActionListener(decoratedListener);
        jMenuLoadNExecute.add(loadObjectFileMenuItem);

        JMenu jMenuControl = new JMenu("Control");
        jMenuControl.setMnemonic(KeyEvent.VK_T);
        jMenuBar.add(jMenuControl);
        
        pauseMenuItem = new JMenuItem("Pause");
        pauseMenuItem.setMnemonic(KeyEvent.VK_P);
        pauseMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
        pauseMenuItem.setActionCommand(sCommandPause);
        pauseMenuItem.addActionListener(decoratedListener);
        jMenuControl.add(pauseMenuItem);
        
        terminateMenuItem = new JMenuItem("Terminate");
        terminateMenuItem.setMnemonic(KeyEvent.VK_T);
        terminateMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        terminateMenuItem.setActionCommand(sCommandTerminate);
        terminateMenuItem.addActionListener(decoratedListener);
        jMenuControl.add(terminateMenuItem);
        
        JMenu jMenuConnection = new JMenu("Connection");
        jMenuConnection.setMnemonic(KeyEvent.VK_N);
        jMenuBar.add(jMenuConnection);

        JMenuItem menuConnectToItem = new JMenuItem("Connect to...");
        menuConnectToItem.setMnemonic(KeyEvent.VK_C);
        menuConnectToItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
        menuConnectToItem.setEnabled(true);
        menuConnectToItem.setActionCommand(sCommandConnectTo);
        menuConnectToItem.addActionListener(decoratedListener);
        jMenuConnection.add(menuConnectToItem);
        
        // Added straight onto the menu bar as a clickable item; its label names the other mode and
        // switchToAnotherSDK keeps it in step.
        if (isScriptSDK)
        	switchSDKItem = new JMenuItem("Switch to Image SDK");
        else
        	switchSDKItem = new JMenuItem("Switch to Script SDK");
        switchSDKItem.setMnemonic(KeyEvent.VK_S);
        switchSDKItem.setEnabled(true);
        switchSDKItem.setActionCommand(sCommandSwitchSDK);
        switchSDKItem.addActionListener(decoratedListener);
        jMenuBar.add(switchSDKItem);
        
        setJMenuBar(jMenuBar);
    }

    /**
     * Puts the editor manager above the output manager in a vertical split with the divider at 400
     * pixels. A read-only, unfocusable text field at the bottom serves as the status bar, and the
     * menu state is then synced from the editor setting and the connection flag.
     */
    private void InitComponent(ActionListener decoratedListener)
    {
        sdkFileEditorManager = new SDKFileEditorManager("SDK File Editor");
        sdkOutputManager = new SDKOutputManager();
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sdkFileEditorManager, sdkOutputManager);

        splitPane.setOneTouchExpandable(true);
        
        splitPane.setDividerLocation(400);

        lContent.add(splitPane,BorderLayout.CENTER);

        jTextConnection = new JTextField();
        jTextConnection.setEditable(false);
        Border lineBorder = new BevelBorder(BevelBorder.LOWERED);
        Border empty = new EmptyBorder(new Insets(2, 2, 2, 2));
        CompoundBorder border = new CompoundBorder(lineBorder, empty);
        jTextConnection.setBorder(border);
        jTextConnection.setFocusable(false);
        lContent.add(jTextConnection, BorderLayout.SOUTH);
        
        // These calls touch menu items and jTextConnection, so they must come after both are
        // created.
        updateCompileMenu();
        updateConnectionInformation();
        
        lContent.validate();
        pack();
        centerScreen();
        setVisible(true);  
    }

	/**
	 * With a connection, the load and control items are enabled and the status shows the name of
	 * instr's connection, so instr must be non-null whenever connected is true.
	 */
	public void updateConnectionInformation()
	{
        if (connected)
        {
        	setMenuEnabled(true);
        	setStatusBar(String.format("Connected to %s.", instr.getConnection().getName()));
        } else
        {
        	setMenuEnabled(false);
        	setStatusBar("Not Connected");
        }
	}
    
	public void setStatusBar(String content)
	{
		jTextConnection.setText(content);
	}
	
    private void newFile()
    {
        // With the built-in editor a new tab is opened and counted. With any other setting, the
        // configured program is started on its own as an external editor.
        if (ConfigData.sFileEditor.contentEquals("SDK Default Editor"))
        {
            totalFileEditorNum++;
            sdkFileEditorManager.startNewFileEditor();
            lContent.validate();
    	} else
    	{
    		try {
    			// The configured program is started with no arguments, so it opens without a file;
    			// a start failure prints the trace and shows an error dialog.
    			String[] cmd = {ConfigData.sFileEditor};
    		    Runtime.getRuntime().exec(cmd);
    		} catch (IOException e1) {
    		    e1.printStackTrace();
    		    JOptionPane.showMessageDialog(this, "Cannot start the file editor: " + ConfigData.sFileEditor,
    		    		"File Editor Error", JOptionPane.ERROR_MESSAGE);
    		}            
    	}
    }
    
    /**
     * Asks to replace a live connection, asks for an address, then connects and updates the menu
     * and status bar. Only an explicit No keeps the old connection; Yes or closing the dialog (-1)
     * disconnects first. Output is rerouted before connect so anything printed to System.out or
     * System.err while connecting appears in the "Connection" tab.
     */
    private void connectToUnit()
    {
    	if (connected)
        {
        	int result = JOptionPane.showConfirmDialog(this,
        			 "Already connected to unit: " + instr.getConnection().getName() + "!\n" +
        			 "Connect to a new unit will cause the previous connection disconnected?",
        			    "Prompt for existing connection",
        			    JOptionPane.YES_NO_OPTION);
        	if (result != JOptionPane.NO_OPTION)
        	{
        		disconnectFromUnit();
        	} else
        	{
        		return;
        	}
        }
        
        // A cancelled or rejected address returns false and lands in the error message in the else
        // branch.
        if (getIPAddress())
        {
            // A fresh connection and instrument replace the statics on every attempt, so helpers
            // always talk to the last address entered.
            con = new SocketConnection(aUnitIPAddress);
            instr = new RemoteInstrument(con, new SystemConsole());

            try
            {
            	reRouteOutput("Connection");
                instr.connect();
                connected = true;
                updateConnectionInformation();
            	JOptionPane.showMessageDialog(null, "Connected to Unit: '" + aUnitIPAddress + "'", 
            			"Successfully Connected To Unit", JOptionPane.INFORMATION_MESSAGE);              
            } catch (InstrumentException err)
            {
            	connected = false;
            	JOptionPane.showMessageDialog(null, "Error in connecting to the Unit at IP Address '" + aUnitIPAddress + "'", 
    					"Connection Error", JOptionPane.ERROR_MESSAGE);              
            }
        } else 
        {
        	JOptionPane.showMessageDialog(null, "You must configure a valid IP Address in the \"Config\" Menu before connecting to the Unit", 
					"Cannot Connect To Unit", JOptionPane.ERROR_MESSAGE);
        }
    	
    }
    
    /**
     * Disconnects only when instr exists and reports a live link; otherwise it only shows a
     * message. If disconnect throws, the flag goes back to true, so the menus stay as they were.
     */
    private void disconnectFromUnit()
    {
		if (instr != null && instr.isConnected())
		{
			try
			{
				reRouteOutput("Connection");
				instr.disconnect();
				connected = false;
				updateConnectionInformation();
				JOptionPane.showMessageDialog(null, "Disconnected from Unit: '" + aUnitIPAddress + "'", 
						"Successfully disconnected from Unit", JOptionPane.INFORMATION_MESSAGE);              
			} catch (Exception err)
			{
				connected = true;
				JOptionPane.showMessageDialog(null, "Error in disconnecting from the Unit at IP Address '" + aUnitIPAddress + "'", 
						"Disconnection Error", JOptionPane.ERROR_MESSAGE);              
			}
		} else 
		{
			JOptionPane.showMessageDialog(null, "There is no connection to any unit!", 
					"Disconnection Error", JOptionPane.ERROR_MESSAGE);
		}
	}
    
    /**
     * Replaces the process-wide System.out and System.err with a stream into the named output tab.
     * The redirection lasts until the next call, so later prints and stack traces from anywhere in
     * the program go to that tab.
     */
    private void reRouteOutput(String aTabCaption)
    {
    	PrintStream ps = new PrintStream(new TextAreaOutputStream(sdkOutputManager.getTabTextArea(aTabCaption)));
    	System.setOut(ps);
    	System.setErr(ps);
    }
    
    /**
     * Gates the three actions that need a live instrument: loading an object file, pausing and
     * terminating.
     */
    private void setMenuEnabled(boolean enabled)
    {
    	loadObjectFileMenuItem.setEnabled(enabled);
    	pauseMenuItem.setEnabled(enabled);
    	terminateMenuItem.setEnabled(enabled);
    }
    
    /**
     * Compiling the current file reads the selected built-in editor tab, so it is offered only
     * when the configured editor is exactly "SDK Default Editor" (compared case-sensitively).
     */
    private void updateCompileMenu()
    {
    	compileCurrentFileItem.setEnabled(ConfigData.sFileEditor.contentEquals("SDK Default Editor"));
    }
    
    /**
     * Prompts with the current address as default. A cancelled prompt returns false with no
     * message; otherwise the text is checked and, if accepted, stored in aUnitIPAddress.
     */
    private boolean getIPAddress()
    {
        String ipAddress = JOptionPane.showInputDialog("Enter IP Address:  ", aUnitIPAddress);
        if (ipAddress == null)
        	return false;
        StringTokenizer st = new StringTokenizer(ipAddress, ".");

        try {
        	// Expect exactly four dot-separated octets in the range 0..255
        	int i = 0;
        	boolean bInvalid = false;
        	while (st.hasMoreTokens())
        	{
        		int iOctet = Integer.parseInt(st.nextToken());
        		if ((iOctet < 0) || (iOctet > 255))
        		{
            		bInvalid = true;
        			break;
        		}
				i++;
        		if (i > 4)
        			break;
        	}
        	// StringTokenizer skips empty parts, so a doubled, leading or trailing dot is checked apart.
        	if (!bInvalid && i == 4 && !ipAddress.contains("..") && !ipAddress.startsWith(".") && !ipAddress.endsWith("."))
        	{
            	aUnitIPAddress = ipAddress;
            	return true;
        	} else
        	{
        		JOptionPane.showMessageDialog(null, "Invalid IP Address", "Unit IP Address Not Set", JOptionPane.ERROR_MESSAGE);
        		return false;
        	}
        } catch (NumberFormatException err)
        {
        	JOptionPane.showMessageDialog(null, "Invalid IP Address", "Unit IP Address Not Set", JOptionPane.ERROR_MESSAGE);
        	return false;
        }
                
    }
    
    /**
     * Falls back to choosing a file from disk when no usable editor tab is selected. The tab title
     * must end in ".cpp", and unsaved changes are saved before compiling or the compile is
     * dropped.
     */
    private void compileCurrentFile()
    {
    	if (!sdkFileEditorManager.validFileTab())
    	{
    		compileAnotherFile();
    		return;
    	}
    	JTabbedPane jPane = SDKFileEditorManager.getPanel();
    	int iIndex = jPane.getSelectedIndex();
    	
        String title = jPane.getTitleAt(iIndex);
        if (!title.endsWith(".cpp"))
        {
        	JOptionPane.showMessageDialog(null, 
					"This is NOT a valid script file!\nPlease save it to a valid file name first!", 
	        			"Not a valid file name", JOptionPane.ERROR_MESSAGE);        	
	        return;
        }       
    	
		SDKFileEditorTab selectedTab = sdkFileEditorManager.getCurrentTabHandler();
		if (selectedTab == null)
			return;
        if (selectedTab.isSaveNeeded())
        {
        	Object[] options = {"Ok", "No, I want to continue editing the file"};
        	int result = JOptionPane.showOptionDialog(this,
        			"There are unsaved changes in this file!\nDo you want to save the change first, then compile it?", "Prompt for unsaved changes", 
        			JOptionPane.YES_NO_CANCEL_OPTION, 
        			JOptionPane.QUESTION_MESSAGE,
        			null, options, options[0]);
        	// The "Ok" button is option 0, which equals YES_OPTION. The second button (1) and
        	// closing the dialog (-1) both return without compiling.
        	if (result == JOptionPane.YES_OPTION)        			
                sdkFileEditorManager.saveFile();
        	else
        		return;
        }        	
    	compileFile(selectedTab.getFile());
    }
    
    /**
     * Offers a .cpp chooser that starts in the script folder or the image folder depending on the
     * mode. The chosen path is remembered through ConfigData, and the file is opened in the
     * built-in editor when that editor is configured. A cancelled chooser shows an error instead.
     */
    private void compileAnotherFile()
    {
		ChooseFileDialog chooseScriptFile = null;
		if (isScriptSDK)
			chooseScriptFile = new ChooseFileDialog("Choose Script", "Choose", 
            		"Choose the script file to be compiled", JFileChooser.FILES_ONLY, 
            		new ExtensionFilter(".cpp", "Script source files (*.cpp)"), this, new File(ConfigData.sUserScriptFileAbsoluteLocation + "*", ""));
		else
			chooseScriptFile = new ChooseFileDialog("Choose Image", "Choose", 
				    		"Choose the image file to be compiled", JFileChooser.FILES_ONLY, 
				    		new ExtensionFilter(".cpp", "Image source files (*.cpp)"), this, new File(ConfigData.sUserImageFileAbsoluteLocation + "*", ""));
		File fileToBeCompiled = chooseScriptFile.getFile();
		if (fileToBeCompiled != null)
    	{
			ConfigData.updateUserFilePath(fileToBeCompiled.getAbsolutePath());
			if (ConfigData.sFileEditor.contentEquals("SDK Default Editor"))
				sdkFileEditorManager.openFileByName(fileToBeCompiled, false);
    		compileFile(fileToBeCompiled);
    	} else
    	{
    		JOptionPane.showMessageDialog(null, "You must choose a valid script file!", "No Script File Specified", JOptionPane.ERROR_MESSAGE);
    	}
    }
    
    /**
     * Strips the extension from the canonical path, for example "/work/demo.cpp" becomes
     * "/work/demo", and runs the compile tool from the configured examples directory with that as
     * its one argument. The "Compile" tab is cleared first.
     */
    private void compileFile(File aFileToBeCompiled)
    {
    	String fileName = "";
    	try {
    		fileName = aFileToBeCompiled.getCanonicalPath();
			int iLastIndexOfDot = fileName.lastIndexOf(".");
			// The compile tool takes the source path without its extension
			fileName = fileName.substring(0, iLastIndexOfDot);
			JTextArea outputArea = sdkOutputManager.getTabTextArea("Compile");
			outputArea.setText("");
	    	// The tool path and the argument are passed apart, so that paths containing spaces stay
	    	// whole.
	    	String[] cmd = {ConfigData.sExampleAbsoluteDirectory + ConfigData.sCompileTool, fileName};
			Process p = Runtime.getRuntime().exec(cmd);
			// Both the error and output streams of the process are read into the same tab; the
			// error reader is built with the true flag. The method does not wait for the process,
			// so it returns as soon as both readers are started.
			StreamGobbler errorGobbler  = new StreamGobbler(p.getErrorStream(), "ERROR", outputArea, true);            
			StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream(), "OUTPUT", outputArea, false);                
			errorGobbler.start();
			outputGobbler.start();
    	} catch (IOException ex) {
    		ex.printStackTrace();
    	}    	
    }
    
    /**
     * Runs the load chain in order: choose an object file, upload it, then execute it. Execution
     * happens only if the upload returns true; with no instrument or no live link, a message is
     * shown instead.
     */
    private void loadObjectFile()
    {
        if (instr != null && instr.isConnected())
        {
    		if (getObjectFileName())
    		{
    			if (ftpToUnit())
    				executeFile();
    		} else
    		{
                JOptionPane.showMessageDialog(null, "You must choose a valid object file!", "No Object File Specified", JOptionPane.ERROR_MESSAGE);
    		}
    		
        } else 
        {
            JOptionPane.showMessageDialog(null, "You must configure a valid IP Address in the \"Connection\" Menu before connecting to the Unit", 
					"Cannot Connect To Unit", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Clears the previous choice first, so a cancelled dialog leaves fileToBeExecuted null rather
     * than stale. A chosen file's path is remembered through ConfigData for the next dialog.
     */
    private boolean getObjectFileName()
    {
    	fileToBeExecuted = null;
    	ChooseFileDialog chooseObjectFile = null;
    	
    	File startingDir;
    	if (isScriptSDK)
    		startingDir = new File(ConfigData.sUserScriptFileAbsoluteLocation + "*", "");
    	else
    		startingDir = new File(ConfigData.sUserImageFileAbsoluteLocation + "*", "");
    	chooseObjectFile = new ChooseFileDialog("Choose Object File", "Choose", 
    			"Choose the object file to be loaded", JFileChooser.FILES_ONLY, 
				new ExtensionFilter(".o", "Object files (*.o)"), this, startingDir);
    	fileToBeExecuted = chooseObjectFile.getFile();
    	if (fileToBeExecuted == null)
    		return false;
    	ConfigData.updateUserFilePath(fileToBeExecuted.getAbsolutePath());
    	return true;  
    }
    
    /**
     * Reconnects the instrument if its link dropped. It then opens FTP to the same host with empty
     * user name and password and copies fileToBeExecuted into the mode's folder on the unit. It
     * returns true only after the whole file is written.
     */
    private boolean ftpToUnit()
    {
        if (instr == null)
        {
            JOptionPane.showMessageDialog(null, "You must connect to a valid Instrument first!", "No valid instrument connected", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!instr.isConnected())
        {
            try
            {
                instr.connect();
            } catch (InstrumentException err)
            {
                JOptionPane.showMessageDialog(null, "Error in connecting to the Unit at IP Address '" + aUnitIPAddress + "'", 
            			"Connection Error", JOptionPane.ERROR_MESSAGE);              
                
                return false;
            }
        }
        
        FtpConnect config = new FtpConnect();
        Ftp ftp = new Ftp();
        boolean result = false;
        try {        	
            config.setHostName(((SocketConnection)instr.getConnection()).getHostName());
            config.setPassWord("");
            config.setUserName("");
            // If the FTP connect returns false, result stays false and no message is shown; the
            // finally block still disconnects.
            if (ftp.connect(config))
            {
            	String dir = sScriptFileLocationOnUnit;
            	String folderErrMsg = "Failed to create the folder to put the Script file!\n";
            	if (!isScriptSDK)
            	{
                	dir = sImageFileLocationOnUnit;
                	folderErrMsg = "Failed to create the folder to put the Image file!\n";
            	}
            	// Short-circuit: mkdir is tried only when changing into the folder fails. The
            	// remote name is built from the absolute folder path, so the current directory
            	// does not matter.
            	if (ftp.cd(dir) || ftp.mkdir(dir))
            	{
		            FtpFile remoteFile = new FtpFile(dir + fileToBeExecuted.getName(), ftp);
		            // Closing the stream finishes the upload on the unit; both are closed on
		            // every path.
		            try (OutputStream out = remoteFile.getOutputStream();
		                 InputStream in = new FileInputStream(fileToBeExecuted))
		            {
		                byte[] buf = new byte[1024];
		                int len = 0;
		                // Copies in 1024-byte chunks until read returns -1 at end of file; an
		                // IOException during the copy is reported by the outer catch, leaving
		                // result false.
		                while ((len = in.read(buf)) > 0)
		                    out.write(buf, 0, len);            	
		            }
		            result = true;
            	} else
		        {
	            	JOptionPane.showMessageDialog(null, folderErrMsg, 
	            			"Directory Creation Error", JOptionPane.ERROR_MESSAGE);              
		        	// The finally block still runs on this early return, so the FTP session is
		        	// disconnected here too.
		        	return false;
		        }
            }
        }
        catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Failed to load the file to the Unit!\n" + e.getMessage(),
            		"File Transfer Error", JOptionPane.ERROR_MESSAGE);
        }
        finally {
            ftp.disconnect();
        }

        return result;
    }

    /**
     * Picks the command set from the mode at the time of the call, which should match the folder
     * the file was just uploaded to.
     */
    private void executeFile()
    {
    	if (isScriptSDK)
    		executeScriptFile();
    	else
    		executeImageFile();
    }
    
    /**
     * Sends the image folder first and stops with an error dialog if the unit rejects it. On
     * success it waits one second, then sends the file name and a final command; only the first
     * response decides whether the sequence goes on.
     */
    private void executeImageFile()
    {
    	// The folder where ftpToUnit put the file.
    	String sCommand = "IMGP " + sImageFileLocationOnUnit;
        InstrumentResponse response = instr.sendCmd(sCommand);
        if (response.isError())
        {
            JOptionPane.showMessageDialog(null, "Command \"" + sCommand + "\" returns error: " + response.getResponse(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        JOptionPane.showMessageDialog(null, "Command \"" + sCommand + "\" returns success: " + response.getResponse(), "Success", JOptionPane.INFORMATION_MESSAGE);
        try
        {
        	Thread.sleep(1000);
        } catch (InterruptedException err)
        {
        	err.printStackTrace();
        }
        
        sCommand = "IMGL " + fileToBeExecuted.getName();
        response = instr.sendCmd(sCommand);
        
        sCommand = "IMGU";
        response = instr.sendCmd(sCommand);
    }
    
    /**
     * Loads the uploaded file by name alone, since it sits in the unit's script folder. If the
     * load succeeds, it waits one second and starts it; a failed load shows the unit's reply and
     * stops.
     */
    private void executeScriptFile()
    {
    	String sCommand = "SCRX:LOAD " + fileToBeExecuted.getName();
        InstrumentResponse response = instr.sendCmd(sCommand);
        if (response.isError())
        {
            JOptionPane.showMessageDialog(null, "Command \"" + sCommand + "\" returns error: " + response.getResponse(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        JOptionPane.showMessageDialog(null, "Command \"" + sCommand + "\" returns success: " + response.getResponse(), "Success", JOptionPane.INFORMATION_MESSAGE);
        try
        {
        	Thread.sleep(1000);
        } catch (InterruptedException err)
        {
        	err.printStackTrace();
        }
        
        sCommand = "SCRX:EXEC";
        response = instr.sendCmd(sCommand);
    }
    
    /**
     * Sends a single command and ignores the reply; the menu item is enabled only while connected,
     * which keeps instr non-null.
     */
    private void pauseScript()
    {
    	String sCommand = "SCRX:PAUSE";
    	instr.sendCmd(sCommand);
    }
    
    private void terminateScript()
    {
    	String sCommand = "SCRX:STOP";
    	instr.sendCmd(sCommand);
    }
    
	/**
	 * No input to check in this window, so the base-class validation always passes.
	 */
	@Override
	public boolean validateData() 
	{
		return true;
	}

	/**
	 * Opens the editor-choice dialog at 390 by 140 pixels, centred on this window; actionPerformed
	 * then refreshes the Compile Current File item.
	 */
	public void changeFileEditor()
	{
		ChangeFileEditorDialog changeEditorDialog = new ChangeFileEditorDialog(this);
		changeEditorDialog.setSize(390, 140);
		changeEditorDialog.setLocationRelativeTo(this);
		changeEditorDialog.setVisible(true);	
	}
	
	/**
	 * Flips the mode and updates the title, the template item and the switch label. Open editor
	 * tabs and the connection are left as they are; later choosers, uploads and run commands
	 * follow the new mode.
	 */
	public void switchToAnotherSDK()
	{
		if (isScriptSDK)
		{
			setTitle(sWindowTitle + sImageSubTitle);
			fileTemplateMenuItem.setEnabled(false);
			switchSDKItem.setText("Switch to Script SDK");
			isScriptSDK = false;
		} else
		{
			setTitle(sWindowTitle + sScriptSubTitle);
			fileTemplateMenuItem.setEnabled(true);
			switchSDKItem.setText("Switch to Image SDK");
			isScriptSDK = true;			
		}
	}
	
	/**
	 * Matches the command ignoring case against each constant in turn; any other command is
	 * ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equalsIgnoreCase(sCommandExit))
		{
			sdkFileEditorManager.exitApp();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandNewFile))
		{
			newFile();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandNewFileWithTemplate))
		{
			sdkFileEditorManager.newFileWithTemplate();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandOpenFile))
		{
			sdkFileEditorManager.openFile();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandCloseFile))
		{
			sdkFileEditorManager.closeFile();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandSaveFile))
		{
			sdkFileEditorManager.saveFile();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandSaveFileAs))
		{
			sdkFileEditorManager.saveFileAs();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandCompileCurrentFile))
		{
			compileCurrentFile();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandCompileAnotherFile))
		{
			compileAnotherFile();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandLoadObjectFile))
		{
			loadObjectFile();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandPause))
		{
			pauseScript();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandTerminate))
		{
			terminateScript();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandChangeEditor))
		{
			changeFileEditor();
			updateCompileMenu();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandConnectTo))
		{
			connectToUnit();
		} else if (e.getActionCommand().equalsIgnoreCase(sCommandSwitchSDK))
		{
			switchToAnotherSDK();
		}
	}
	
	/**
	 * Note the argument order: size comes first here, while the Font constructor takes style
	 * before size.
	 */
	public static final Font getArialFont(int size, int style)
	{
        return new Font("Arial", style, size);
	}
	
    /**
     * Headers are wrapped in the HTML fragments so they render centred in bold italic; other
     * labels keep the plain text. Both get an Arial font of the given size and style.
     */
    public static final JLabel getLabel(String name, int size, int style, boolean isHeader)
    {
        if (isHeader)
        	name = sHeaderPrefix + name + sHeaderSuffix;
        JLabel label = new JLabel(name);
        label.setFont(getArialFont(size, style));
        return label;
    }

    /**
     * Shows the name and the extra line as two right-aligned paragraphs, the second in HTML font
     * size 2.
     */
    public static final JLabel getListLabel(String name, String ipInfo, int size, int style)
    {
    	String nameWithInfo = sListHeaderBeginning + name 
    			+ sListHeaderMiddle + ipInfo
    			+ sListHeaderEnd;
        JLabel label = new JLabel(nameWithInfo);
        label.setFont(getArialFont(size, style));
        return label;
    }

    /**
     * Cells take no extra space (weights zero) and span one row. The bottom inset is 8 on row 0
     * and 4 below it, and the right inset is 10 only for LINE_END anchors. For example, gridy 0
     * with LINE_END gives insets (0, 0, 8, 10).
     */
    public static GridBagConstraints createGridBagConstraints(int gridWidth, int gridx, int gridy, int fill, int anchor)
    {
        int bottomField = 4;
        if (gridy == 0)
        {
        	bottomField = 8;
        }
        
        int rightField = 0;
        if (anchor == GridBagConstraints.LINE_END)
        	rightField = 10;
        
        GridBagConstraints gBC = new GridBagConstraints();
        gBC.weightx = 0.0;
        gBC.weighty = 0.0;
        gBC.gridwidth = gridWidth;
        gBC.gridheight = 1;
        gBC.gridx = gridx;
        gBC.gridy = gridy;
        gBC.fill = fill;
        gBC.insets = new Insets(0, 0, bottomField, rightField);
        gBC.anchor = anchor;
        return gBC;
    }
}
