/*
 * Provides a panel base whose focus handling selects all text in a plain or password text field
 * when it gains focus and clears that selection when focus leaves. An inner mouse listener builds
 * a right-click menu holding a title item, a separator and add, edit and remove items. The three
 * action items send the caller's action commands to one shared ActionListener. Add starts enabled,
 * while edit and remove start disabled until the owner turns them on through the setters.
 */
package com.ixvodex.quantumdatasdk;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class TabbedPanel extends JPanel implements FocusListener {

	private static final long serialVersionUID = -5982995827538743598L;
	/**
	 * Shared preferred size of 250 by 100 pixels, visible to subclasses because it is protected
	 * and static.
	 */
	protected static final Dimension sScrollerPreferredSize = new Dimension(250, 100);

	
	public void focusGained(FocusEvent e) {
		// The exact runtime class name is compared, so subclasses of these field types are not
		// matched; the cast suits both names because JPasswordField extends JTextField.
		String objType = e.getSource().getClass().getName();
		if (   (objType.equalsIgnoreCase("javax.swing.JTextField"))
			|| (objType.equalsIgnoreCase("javax.swing.JPasswordField"))
		   ) {
			((JTextField)e.getSource()).selectAll();
		}
	}

	public void focusLost(FocusEvent e) {
		// Selecting 0 to 0 collapses the selection to the start, so highlighted text does not stay
		// marked after focus moves elsewhere.
		String objType = e.getSource().getClass().getName();
		if (   (objType.equalsIgnoreCase("javax.swing.JTextField"))
			|| (objType.equalsIgnoreCase("javax.swing.JPasswordField"))
		   ) {
			((JTextField)e.getSource()).select(0, 0);
		}
	}

	class PopupListener extends MouseAdapter {
		private JPopupMenu aPopup;
		private JMenuItem aAddMenu;
		private JMenuItem aEditMenu;
		private JMenuItem aRemoveMenu;
		private String aMenuHeaderPrefix = "<html><p align=\"center\"><b>";
		private String aMenuHeaderSuffix = "</b></p></html>";
		
		public PopupListener(ActionListener listener,
								String entryType,
			                        String parent,
							 	String addActionCommand,
							 	String editActionCommand,
							 	String removeActionCommand
							) {
			aPopup = new JPopupMenu();
			// The title is HTML so Swing draws it bold and centered; for example entryType "Item"
			// gives "Item List Menu". It gets no listener, so choosing it sends no command.
			JMenuItem menuHeader = new JMenuItem(aMenuHeaderPrefix + entryType + " List Menu" + aMenuHeaderSuffix);
			aPopup.add(menuHeader);
			aPopup.addSeparator();
			
			aAddMenu = new JMenuItem("Add A " + entryType + " To This " + parent);
			aAddMenu.setMnemonic(KeyEvent.VK_A);
			aAddMenu.setEnabled(true);
			aAddMenu.setActionCommand(addActionCommand);
			aAddMenu.addActionListener(listener);
			aPopup.add(aAddMenu);

			aEditMenu = new JMenuItem("Edit A " + entryType + " On This " + parent);
			aEditMenu.setMnemonic(KeyEvent.VK_E);
			aEditMenu.setActionCommand(editActionCommand);
			// Edit and remove begin disabled; the owner must call setEditMenuEnabled or
			// setRemoveMenuEnabled before they can be chosen.
			aEditMenu.setEnabled(false);
			aEditMenu.addActionListener(listener);
			aPopup.add(aEditMenu);

			aRemoveMenu = new JMenuItem("Remove A " + entryType + " From This " + parent);
			aRemoveMenu.setMnemonic(KeyEvent.VK_R);
			aRemoveMenu.setEnabled(false);
			aRemoveMenu.setActionCommand(removeActionCommand);
			aRemoveMenu.addActionListener(listener);
			aPopup.add(aRemoveMenu);
		}

		public void setAddMenuEnabled(boolean aEnabled) { aAddMenu.setEnabled(aEnabled); }

		public void setEditMenuEnabled(boolean aEnabled) { aEditMenu.setEnabled(aEnabled); }

		public void setRemoveMenuEnabled(boolean aEnabled) { aRemoveMenu.setEnabled(aEnabled); }
				
		/**
		 * Press and release are both checked because the popup trigger arrives on press on some
		 * platforms and on release on others; isPopupTrigger decides which one shows the menu.
		 */
		public void mousePressed(MouseEvent e) { 
			maybeShowPopup(e); 
		}

		public void mouseReleased(MouseEvent e) { 
			maybeShowPopup(e); 
		}
		
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) { aPopup.show(e.getComponent(), e.getX(), e.getY());}
		}
	}
}
