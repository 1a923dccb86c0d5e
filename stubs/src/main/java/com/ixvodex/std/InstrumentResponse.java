/*
 * Stand-in for the unit's remote-control library (com.ixvodex.std), which no registry serves:
 * only the members that the SDK tool calls. One reply line of the unit: "OK <text>" or "ERR <text>".
 */
package com.ixvodex.std;

public class InstrumentResponse {
	private final String reply;

	InstrumentResponse(String reply) {
		this.reply = reply;
	}

	/** True for an ERR reply, or for no reply at all. */
	public boolean isError() {
		return reply == null || reply.startsWith("ERR");
	}

	/** The reply's text after its OK or ERR word. */
	public String getResponse() {
		if (reply == null)
			return "no reply from the unit";
		int space = reply.indexOf(' ');
		return space < 0 ? "" : reply.substring(space + 1);
	}
}
