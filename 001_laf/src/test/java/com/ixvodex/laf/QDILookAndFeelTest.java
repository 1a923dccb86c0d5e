/*
 * Checks that the custom look and feel installs its delegates and colours. One test sizes a
 * button, paints it into an image and samples pixels at rest and when pressed, then runs its
 * space-key bindings. The other creates bare components and checks their delegate classes, the
 * popup border and the list and menu-item colours. Each test sets the look and feel itself,
 * because components pick up their UI only when constructed.
 */
package com.ixvodex.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import org.junit.Test;

public class QDILookAndFeelTest {

	/**
	 * Paints the button off screen into an image of its own size and reads one pixel; new
	 * Color(int) drops the alpha, so only RGB is compared. The button needs a nonzero size, or the
	 * image cannot be created.
	 */
	private static Color paintedAt(JButton button, int x, int y) {
		BufferedImage image = new BufferedImage(button.getWidth(), button.getHeight(), BufferedImage.TYPE_INT_ARGB);
		button.paint(image.getGraphics());
		return new Color(image.getRGB(x, y));
	}

	/**
	 * Allows each channel to differ by up to 6, so rounding in the gradient doesn't fail the
	 * check: 247 against 243 passes, 247 against 240 fails.
	 */
	private static void assertNear(Color expected, Color actual) {
		assertTrue(expected + " != " + actual, Math.abs(expected.getRed() - actual.getRed()) <= 6
				&& Math.abs(expected.getGreen() - actual.getGreen()) <= 6 && Math.abs(expected.getBlue() - actual.getBlue()) <= 6);
	}

	@Test
	public void buttonsPaintTheGradientAndThePressedLook() throws Exception {
		UIManager.setLookAndFeel(new QDILookAndFeel());
		JButton button = new JButton("Ok");
		button.setSize(120, 60);
		assertEquals(QDIButtonUI.class, button.getUI().getClass());

		// Rows 0 and 59, and row 1 when pressed, belong to the installed button border.
		assertNear(new Color(247, 247, 247), paintedAt(button, 3, 2));
		assertNear(new Color(202, 202, 202), paintedAt(button, 3, 58));

		// Armed and pressed are set together, as a mouse press leaves them; the same sampled rows
		// then read gray at the top and white at the bottom.
		button.getModel().setArmed(true);
		button.getModel().setPressed(true);
		assertNear(Color.GRAY, paintedAt(button, 3, 2));
		assertNear(Color.WHITE, paintedAt(button, 3, 58));

		// The space key presses and releases the button, which clicks it.
		boolean[] clicked = { false };
		button.addActionListener(e -> clicked[0] = true);
		// Fetches the action bound to each keystroke through the input and action maps and runs it
		// directly, so no focus or real key event is needed; the release after the press is what
		// fires the click.
		for (String key : new String[] { "pressed SPACE", "released SPACE" })
			button.getActionMap().get(button.getInputMap().get(KeyStroke.getKeyStroke(key)))
					.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, key));
		assertTrue(clicked[0]);
	}

	@Test
	public void theOtherComponentsGetTheirDelegatesAndColours() throws Exception {
		UIManager.setLookAndFeel(new QDILookAndFeel());
		assertEquals(QDITabbedPaneUI.class, new JTabbedPane().getUI().getClass());
		assertEquals(QDIScrollBarUI.class, new JScrollBar().getUI().getClass());
		JPopupMenu popup = new JPopupMenu();
		assertEquals(QDIPopupMenuUI.class, popup.getUI().getClass());
		assertEquals(Color.GRAY, ((LineBorder) popup.getBorder()).getLineColor());
		// Compared by equals against the static colours the look and feel exposes.
		assertEquals(QDILookAndFeel.qdiColor, new JList<String>().getSelectionBackground());
		assertEquals(QDILookAndFeel.gr, new JMenuItem().getBackground());
	}
}
