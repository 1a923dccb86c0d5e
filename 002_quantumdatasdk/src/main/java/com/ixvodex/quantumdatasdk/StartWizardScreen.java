/*
 * Shows the first window when no SDK is found in the default directory, offering to browse for an
 * existing SDK, to install one, or to quit. The constructor builds and displays the frame at once.
 * Each button sends its command to the listener passed in, which is expected to call ScreenHandler
 * with the event and the current state. ScreenHandler turns the command into the next state
 * number: quitting exits, installing returns the install state, and any other command runs the
 * search for an existing SDK and returns the state that search reports.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * @file StartWizardScreen.java
 * @brief This is the initialization page which provides the option whether to
 * "Browse to locate the SDK at another location", or "Install the SDK now" or "don't do anything"
 */
public class StartWizardScreen extends JFrame {

    /**
     * Fixed version number for JFrame serialization.
     */
    private static final long serialVersionUID = -290510954108145894L;
    /**
     * ScreenHandler matches these command strings again, ignoring case, so a change here changes
     * both ends.
     */
    private static final String sCommandBrowse = "BROWSE";
    private static final String sCommandInstall = "INSTALL";
    private static final String sCommandNothing = "NOTHING";

    public StartWizardScreen(ActionListener aActionListener) {
        InitScreen(aActionListener);
    }

    private void InitScreen(ActionListener aListener) {

        setTitle("Quantum Data SDK Setup");

        Container mainPanel = getContentPane();

        JLabel WelcomeLabel = MainScreen.getLabel("Welcome", 16, Font.BOLD, true);
        JLabel EmptyLabel = MainScreen.getLabel(" ", 16, Font.BOLD, true);
        JLabel TopLabel = MainScreen.getLabel("There is no IxvoDex SDK detected in the default directory of your system.", 14, Font.PLAIN, true);
        JLabel MiddleLabel = MainScreen.getLabel("Do you want to:", 14, Font.PLAIN, true);

        JButton ButtonBrowse = new JButton("Browse to locate the IxvoDex SDK at another location");
        ButtonBrowse.setVerticalTextPosition(AbstractButton.CENTER);
        ButtonBrowse.setHorizontalTextPosition(AbstractButton.LEADING);
        ButtonBrowse.setMnemonic('B');
        ButtonBrowse.setActionCommand(sCommandBrowse);
        ButtonBrowse.addActionListener(aListener);
        // Only the browse button is marked default-capable, so only it can become the frame's
        // default button.
        ButtonBrowse.setDefaultCapable(true);
        // Centres each button within the vertical BoxLayout panel.
        ButtonBrowse.setAlignmentX(0.5f);

        JButton ButtonInstall = new JButton("Install IxvoDex SDK");
        ButtonInstall.setVerticalTextPosition(AbstractButton.CENTER);
        ButtonInstall.setHorizontalTextPosition(AbstractButton.LEADING);
        ButtonInstall.setMnemonic('I');
        ButtonInstall.setActionCommand(sCommandInstall);
        ButtonInstall.addActionListener(aListener);
        ButtonInstall.setAlignmentX(0.5f);

        JButton ButtonNoAction = new JButton("No, don't do anything");
        ButtonNoAction.setVerticalTextPosition(AbstractButton.CENTER);
        ButtonNoAction.setHorizontalTextPosition(AbstractButton.LEADING);
        // Alt plus the mnemonic letter presses the button; this one uses X.
        ButtonNoAction.setMnemonic('X');
        ButtonNoAction.setActionCommand(sCommandNothing);
        ButtonNoAction.addActionListener(aListener);
        ButtonNoAction.setAlignmentX(0.5f);

        JPanel ButtonPanel = new JPanel();
        ButtonPanel.setLayout(new BoxLayout(ButtonPanel, BoxLayout.Y_AXIS));
        ButtonPanel.add(ButtonBrowse);
        ButtonPanel.add(ButtonInstall);
        ButtonPanel.add(ButtonNoAction);

        // Incremented after each use, so the five parts get the values 0 to 4 in the order they
        // are added.
        int rowIndex = 0;

        JPanel allComponents = new JPanel();
        GridBagLayout theLayout = new GridBagLayout();
        GridBagConstraints theConstraints = new GridBagConstraints();
        allComponents.setLayout(theLayout);

        theLayout.setConstraints(WelcomeLabel, MainScreen.createGridBagConstraints(2, 0, rowIndex++, GridBagConstraints.NONE, GridBagConstraints.CENTER));
        allComponents.add(WelcomeLabel);

        theLayout.setConstraints(EmptyLabel, MainScreen.createGridBagConstraints(2, 0, rowIndex++, GridBagConstraints.NONE, GridBagConstraints.CENTER));
        allComponents.add(EmptyLabel);

        theLayout.setConstraints(TopLabel, MainScreen.createGridBagConstraints(2, 0, rowIndex++, GridBagConstraints.NONE, GridBagConstraints.CENTER));
        allComponents.add(TopLabel);

        theLayout.setConstraints(MiddleLabel, MainScreen.createGridBagConstraints(2, 0, rowIndex++, GridBagConstraints.NONE, GridBagConstraints.CENTER));
        allComponents.add(MiddleLabel);

        theLayout.setConstraints(ButtonPanel, MainScreen.createGridBagConstraints(2, 0, rowIndex++, GridBagConstraints.NONE, GridBagConstraints.CENTER));
        allComponents.add(ButtonPanel);

        mainPanel.add(allComponents, BorderLayout.CENTER);

        // The layout is validated, and then pack sizes the frame to its content's preferred sizes
        // before it is centred and shown.
        mainPanel.validate();

        // Apply the components' size and display the frame
        this.pack();
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    // This method handles all the events regarding to this screen
    public int ScreenHandler(ActionEvent evt, int curState) {
        // Starting from the current state means a command that picks no new state returns the
        // state unchanged.
        int newState = curState;
        if (evt.getActionCommand().equalsIgnoreCase(sCommandNothing)) {
            IxvoDexSDK.ExitApp();
        } else if (evt.getActionCommand().equalsIgnoreCase(sCommandInstall)) {
            newState = StateID.STATE_INSTALL;
        } else { // evt.getActionCommand().equalsIgnoreCase(sCommandBrowse) or other commands
            // Browse and any unrecognised command both end up here, and the state returned by
            // HandleExistingSDK's run becomes the next state.
            newState = new HandleExistingSDK(this).run();
        }
        return newState;
    }
}
