/*
 * Stand-in for the unit's remote-control library (com.ixvodex.std), which no registry serves:
 * only the members that the SDK tool calls. A TCP connection to the unit's command port that
 * carries one command line and one reply line at a time.
 */
package com.ixvodex.std;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SocketConnection {
	/** System property that names the unit's command port; the unit stand-in uses the same default. */
	public static final String PORT_PROPERTY = "ixvodex.unit.port";
	public static final int DEFAULT_PORT = 5025;

	private final String hostName;
	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;

	public SocketConnection(String hostName) {
		this.hostName = hostName;
	}

	public static int getPort() {
		return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
	}

	public String getHostName() {
		return hostName;
	}

	public String getName() {
		return hostName + ":" + getPort();
	}

	void open() throws IOException {
		socket = new Socket(hostName, getPort());
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
	}

	boolean isOpen() {
		return socket != null && !socket.isClosed();
	}

	void close() throws IOException {
		if (isOpen())
			socket.close();
	}

	/** Sends one line and returns the reply line, or null when the unit sent none. */
	String exchange(String line) throws IOException {
		out.print(line + "\n");
		out.flush();
		return in.readLine();
	}
}
