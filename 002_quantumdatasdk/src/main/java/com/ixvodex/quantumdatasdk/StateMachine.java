package com.ixvodex.quantumdatasdk;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @file StateMachine.java
 *
 * @brief This provides state management functions
 *
 */
public class StateMachine implements ActionListener {

	private static final long serialVersionUID = -7614414677488821641L;
	private StartWizardScreen aStartWizardScreen;
	private MainScreen aMainScreen;
	private BackupExistingSDK aBackupExistingSDK;
	private int aCurrentState;

	/**
	 * Constructor
	 */
	public StateMachine() {
		init_vars();
	}

	/**
	 * Sets the initial state
	 */
	private void init_vars() {
		// Three outcomes are possible. With no default SDK installed the machine starts at the
		// wizard; with the latest SDK installed it opens the main screen; otherwise the upgrade
		// prompt chooses the state.
		if (CheckExistence.isDefaultSDKInstalled()) {
			if (CheckExistence.isDefaultSDKLatest()) {
				aCurrentState = StateID.STATE_MAIN;
			} else {
				aCurrentState = PromptForUpgrade.run(null);
			}
		} else {
			aCurrentState = StateID.STATE_START;
		}
	}

	/**
	 * Run the current screen
	 */
	public void run() {
		// Each state opens its own window and registers this object, or for install a new
		// ScreenManager, as its listener.
		switch (aCurrentState) {
		case StateID.STATE_START:
			aStartWizardScreen = new StartWizardScreen(this);
			break;
		case StateID.STATE_INSTALL:
			new ScreenManager().run();
			break;

		case StateID.STATE_MAIN:
			aMainScreen = new MainScreen(this);
			break;

		case StateID.STATE_UPGRADE:
			aBackupExistingSDK = new BackupExistingSDK(this);
			break;

		default:
			System.err.println("Invalid State:  ID=" + aCurrentState);
		}
	}

	/**
	 * Takes the command from the current screen, and decides what the next
	 * state should be.
	 * 
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		// The current screen's handler proposes the next state. The main screen handles its own
		// events and never changes state here.
		int newState = aCurrentState;
		switch (aCurrentState) {
		case StateID.STATE_START:
			newState = aStartWizardScreen.ScreenHandler(evt, aCurrentState);
			break;

		case StateID.STATE_MAIN:
			aMainScreen.actionPerformed(evt);
			break;

		case StateID.STATE_UPGRADE:
			newState = aBackupExistingSDK.ScreenHandler(evt, aCurrentState);
			break;

		default:
			System.err.println("Invalid State:  ID=" + aCurrentState);
		}

		// The current screen is freed and the new one shown only when the state actually changes
		// to a valid target.
		if (isValidState(newState) && newState != aCurrentState) {
			free(aCurrentState);
			aCurrentState = newState;
			this.run();
		}
	}

	/**
	 * Determines if the current state is valid
	 * 
	 * @param curState
	 * @return true if the state is one a screen can switch to
	 */
	public boolean isValidState(int curState) {
		boolean validState = false;
		if ((curState >= StateID.STATE_INSTALL)
				&& (curState <= StateID.MAX_STATE)) {
			validState = true;
		}
		return validState;
	}

	/**
	 * Frees the screen off the screen based on the state
	 * 
	 * @param curState
	 */
	public void free(int curState) {
		// Only hides the window for the given state. The window object itself is kept in its
		// field.
		switch (curState) {
		case StateID.STATE_START:
			aStartWizardScreen.setVisible(false);
			break;

		case StateID.STATE_MAIN:
			aMainScreen.setVisible(false);
			break;

		case StateID.STATE_UPGRADE:
			aBackupExistingSDK.setVisible(false);
			break;

		default:
			System.err.println("Invalid State:  ID=" + aCurrentState);
		}

		// Clean-up (garbage collection) and return
		System.gc();
	}

}
