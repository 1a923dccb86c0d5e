/*
 * Sends each written byte to a Swing text area by widening it to one char and appending it, so
 * byte 65 appends "A".
 */
package com.ixvodex.quantumdatasdk;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTextArea;

public class TextAreaOutputStream extends OutputStream{

	private JTextArea textControl;
	
	public TextAreaOutputStream(JTextArea control){
		super();
		textControl = control;
	}
	
	public void write(int b) throws IOException {
		textControl.append(String.valueOf((char)b));
	}
}
