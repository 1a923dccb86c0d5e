/*
 * Stand-in for the unit's remote-control library (com.ixvodex.std), which no registry serves:
 * only the members that the SDK tool calls. Prints what RemoteInstrument sends and receives to
 * whatever System.out is at that moment.
 */
package com.ixvodex.std;

public class SystemConsole {
	void println(String line) {
		System.out.println(line);
	}
}
