/*
 * Stand-in for the unit's remote-control library (com.ixvodex.std), which no registry serves:
 * only the members that the SDK tool calls. Sends commands over a SocketConnection and reports
 * the traffic to a SystemConsole.
 */
package com.ixvodex.std;

import java.io.IOException;

public class RemoteInstrument {
	private final SocketConnection connection;
	private final SystemConsole console;

	public RemoteInstrument(SocketConnection connection, SystemConsole console) {
		this.connection = connection;
		this.console = console;
	}

	public SocketConnection getConnection() {
		return connection;
	}

	public void connect() throws InstrumentException {
		console.println("Connecting to " + connection.getName());
		try {
			connection.open();
		} catch (IOException e) {
			console.println("Connection failed: " + e.getMessage());
			throw new InstrumentException("Cannot connect to " + connection.getName(), e);
		}
		console.println("Connected to " + connection.getName());
	}

	public void disconnect() throws InstrumentException {
		try {
			connection.close();
		} catch (IOException e) {
			throw new InstrumentException("Cannot disconnect from " + connection.getName(), e);
		}
		console.println("Disconnected from " + connection.getName());
	}

	public boolean isConnected() {
		return connection.isOpen();
	}

	public InstrumentResponse sendCmd(String command) {
		console.println("> " + command);
		String reply;
		try {
			reply = connection.exchange(command);
		} catch (IOException e) {
			reply = null;
		}
		console.println("< " + (reply == null ? "(no reply)" : reply));
		return new InstrumentResponse(reply);
	}
}
