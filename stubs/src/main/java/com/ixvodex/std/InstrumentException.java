/*
 * Stand-in for the unit's remote-control library (com.ixvodex.std), which no registry serves:
 * only the members that the SDK tool calls.
 */
package com.ixvodex.std;

public class InstrumentException extends Exception {
	private static final long serialVersionUID = 1L;

	public InstrumentException(String message, Throwable cause) {
		super(message, cause);
	}
}
