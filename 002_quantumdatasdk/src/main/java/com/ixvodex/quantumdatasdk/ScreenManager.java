/*
 * Runs the three-step setup wizard in one frame, where a card layout holds the path, editor and
 * installation screens. Shared Prev, Next and Cancel buttons move between the cards through
 * actionPerformed. Next checks the current card first, starts the installation when leaving the
 * editor card, and on the last card hides the frame and opens the main screen. The installation
 * screen and the main screen are both given this manager as their listener, so their commands also
 * arrive here; any event the manager does not recognise is passed on to the main screen. run must
 * be called to build and show the frame.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * @file ScreenManager.java
 * @brief This class manages all sub-screens for the installation wizard.
 * These sub-screens include InputPathScreen, ChooseFileEditorScreen, 
 * InstallationScreen and MainScreen.
 */
public class ScreenManager implements ActionListener {

    /**
     * These strings are set on the buttons, but actionPerformed tells the buttons apart by event
     * source, not by command.
     */
    private static final String sCommandNext = "NEXT";
    private static final String sCommandPrev = "PREVIOUS";
    private static final String sCommandCancel = "CANCEL";

    private JPanel cardPanel;
    private CardLayout aCardLayout;
    private JFrame aFrame;
    private InputPathScreen aInputPathScreen;
    private ChooseFileEditorScreen aChooseFileEditorScreen;
    private InstallationScreen aInstallationScreen;
    private MainScreen aMainScreen;

    private JButton lPrevButton, lNextButton, lCancelButton;

    final int NCARDS = 4;
    String[] cardLabels = new String[NCARDS];
    /**
     * Static, so the position is shared by every ScreenManager instance and is not reset when a
     * new one is created.
     */
    static int currentCardIndex = 0;

    public ScreenManager() {
    }

    public void addComponentToPane(Container pane) {
        cardLabels[0] = "Input SDK Path";
        cardLabels[1] = "Choose File Editor";
        cardLabels[2] = "Installation";

        // Create next, previous and cancel buttons
        lPrevButton = new JButton("< Prev");
        lPrevButton.setVerticalTextPosition(AbstractButton.CENTER);
        lPrevButton.setHorizontalTextPosition(AbstractButton.LEADING);
        lPrevButton.setMnemonic('P');
        lPrevButton.setActionCommand(sCommandPrev);
        lPrevButton.addActionListener(this);
        // Starts disabled because the first card has no earlier step.
        lPrevButton.setEnabled(false);

        lNextButton = new JButton("Next >");
        lNextButton.setVerticalTextPosition(AbstractButton.CENTER);
        lNextButton.setHorizontalTextPosition(AbstractButton.LEADING);
        lNextButton.setMnemonic('N');
        lNextButton.setActionCommand(sCommandNext);
        lNextButton.addActionListener(this);
        lNextButton.setDefaultCapable(true);

        lCancelButton = new JButton("Cancel");
        lCancelButton.setVerticalTextPosition(AbstractButton.CENTER);
        lCancelButton.setHorizontalTextPosition(AbstractButton.LEADING);
        lCancelButton.setMnemonic('C');
        lCancelButton.setActionCommand(sCommandCancel);
        lCancelButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(lPrevButton);
        buttonPanel.add(lNextButton);
        buttonPanel.add(lCancelButton);

        aInputPathScreen = new InputPathScreen(this);
        aChooseFileEditorScreen = new ChooseFileEditorScreen(this);
        // Receives aFrame, which is set only because run creates the frame before it calls this
        // method.
        aInstallationScreen = new InstallationScreen(this, aFrame);

        aCardLayout = new CardLayout();
        cardPanel = new JPanel(aCardLayout);

        cardPanel.add(aInputPathScreen, cardLabels[0]);
        cardPanel.add(aChooseFileEditorScreen, cardLabels[1]);
        cardPanel.add(aInstallationScreen, cardLabels[2]);

        Box theComponents = new Box(BoxLayout.Y_AXIS);
        theComponents.add(Box.createVerticalGlue());
        theComponents.add(cardPanel);
        theComponents.add(Box.createVerticalGlue());

        pane.add(buttonPanel, BorderLayout.SOUTH);
        pane.add(theComponents);
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(lPrevButton)) {
            // With indices 0 to 2, the remainder equals the index itself. This dialog covers the
            // case where Prev is still enabled after going back to the first card.
            if (currentCardIndex % NCARDS == 0) {
                JOptionPane.showMessageDialog(null, "There is no \"Previous\" step!", "Invalid Button Press", JOptionPane.ERROR_MESSAGE);
            } else {
                currentCardIndex--;
                aCardLayout.show(cardPanel, cardLabels[currentCardIndex]);
            }
        } else if (evt.getSource().equals(lNextButton)) {
            if (currentCardIndex % NCARDS == 0 && !aInputPathScreen.isPathValid()) {
                JOptionPane.showMessageDialog(null, "Please input a valid path!", "Invalid Path", JOptionPane.ERROR_MESSAGE);
            } else if (currentCardIndex % NCARDS == 1 && aChooseFileEditorScreen.invalidEditor()) {
                JOptionPane.showMessageDialog(null, "Please select a valid file editor!", "Invalid File Editor", JOptionPane.ERROR_MESSAGE);
            } else if (currentCardIndex % NCARDS == 2) {
                jumpToMainScreen();
            } else {
                // Leaving the editor card locks both navigation buttons and starts the
                // installation before the installation card is shown.
                if (currentCardIndex % NCARDS == 1) {
                    lPrevButton.setEnabled(false);
                    lNextButton.setEnabled(false);
                    aInstallationScreen.run();
                } else
                    lPrevButton.setEnabled(true);

                currentCardIndex++;
                aCardLayout.show(cardPanel, cardLabels[currentCardIndex]);
            }
        } else if (evt.getSource().equals(lCancelButton)) {
            IxvoDexSDK.ExitApp();
        } else if (evt.getActionCommand().equals(InstallationScreen.doneCmd)) {
            jumpToMainScreen();
        } else if (evt.getActionCommand().equals(InstallationScreen.jumpCmd)) {
            jumpToMainScreen();
        } else {
            // Any remaining event is passed to the main screen, which was created with this
            // manager as its listener.
            aMainScreen.actionPerformed(evt);
        }
    }

    private void jumpToMainScreen() {
        // The wizard frame is hidden before the main screen is built, but it is not disposed.
        aFrame.setVisible(false);
        aMainScreen = new MainScreen(this);
    }

    public void run() {
        aFrame = new JFrame("Quantum Data SDK Setup");
        aFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Add components to the pane of the frame
        addComponentToPane(aFrame.getContentPane());

        // Apply the components' size and display the frame
        aFrame.pack();
        // Passing null centres the frame on the screen.
        aFrame.setLocationRelativeTo(null);
        aFrame.setVisible(true);
    }
}
