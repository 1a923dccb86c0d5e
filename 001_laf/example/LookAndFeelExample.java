/*
 * Opens a demo window under the custom look and feel so its button, tabs, scroll bar and popup
 * painting can be seen. main installs the look and feel before any component exists, then builds
 * the window on the event dispatch thread: a long text area in a scroll pane on one tab, a second
 * tab, a button above, and a right-click menu on the text.
 */
import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.ixvodex.laf.QDILookAndFeel;

/**
 * Shows the look and feel: a button, a tabbed pane with two tabs, a scrolled text area and its
 * popup menu (right-click the text).
 */
public class LookAndFeelExample {
	public static void main(String[] args) throws Exception {
		// Set first, since each component takes its UI delegate when it is constructed; a
		// component made earlier would keep the previous look.
		UIManager.setLookAndFeel(new QDILookAndFeel());
		SwingUtilities.invokeLater(() -> {
			// Forty copies of one line in a 10-row area overflow the viewport, so the scroll pane
			// shows its vertical scroll bar.
			JTextArea text = new JTextArea(String.join("\n", java.util.Collections.nCopies(40, "Scroll me")), 10, 30);
			JPopupMenu popup = new JPopupMenu();
			popup.add(new JMenuItem("Cut"));
			popup.add(new JMenuItem("Copy"));
			popup.add(new JMenuItem("Paste"));
			// setComponentPopupMenu opens the menu on the platform's popup trigger without a mouse
			// listener; the three items carry no actions.
			text.setComponentPopupMenu(popup);

			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab("Text", new JScrollPane(text));
			tabs.addTab("Second tab", new JTextArea("Another tab"));

			JFrame frame = new JFrame("QDI look and feel");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(new JButton("Press me"), BorderLayout.NORTH);
			frame.add(tabs, BorderLayout.CENTER);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}
}
