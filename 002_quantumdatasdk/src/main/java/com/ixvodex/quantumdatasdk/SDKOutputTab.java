package com.ixvodex.quantumdatasdk;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *
 * @file SDKOutputTab.java
 * @brief This class is a simple panel with a textArea in it to display the
 * output
 */

public class SDKOutputTab extends JPanel {

    private JTextArea textArea = null;
    private JScrollPane scrollPanel = null;

    /** Creates a new instance of SDKOutputTab */
    public SDKOutputTab() {
        // The text area is read-only and sits inside a scroll pane, so long output can be
        // scrolled.
        setLayout(new BorderLayout());

        textArea = new JTextArea();
        textArea.setEditable(false);

        scrollPanel = new JScrollPane(textArea);
        this.add(scrollPanel);

    }

    /**
     * Same as the default constructor, but the text area starts with the given text.
     */
    public SDKOutputTab(String text) {
        setLayout(new BorderLayout());

        textArea = new JTextArea(text);
        textArea.setEditable(false);

        scrollPanel = new JScrollPane(textArea);
        this.add(scrollPanel);

    }

    /**
     * Appends the text as given and adds no newline.
     */
    public void display(String text) {
        textArea.append(text);
    }

    public JTextArea getTextArea() {
        return textArea;
    }
}
