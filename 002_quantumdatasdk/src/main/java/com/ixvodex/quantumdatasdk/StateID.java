package com.ixvodex.quantumdatasdk;

/**
 *
 * @file StateID.java
 * @brief This provides the State ID for the State Machine
 */

public class StateID {

    /**
     * State IDs must stay contiguous, because StateMachine checks them as a range up to MAX_STATE.
     */
    public static final int STATE_START    = 0x00;
    public static final int STATE_INSTALL  = 0x01;
    public static final int STATE_MAIN     = 0x02;
    public static final int STATE_UPGRADE  = 0x03;
    
    /**
     * Raise MAX_STATE when adding a state, or the new state will fail isValidState.
     */
    public static final int MAX_STATE = STATE_UPGRADE;
}
