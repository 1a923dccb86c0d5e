/*
 * Paints push buttons as a vertical gradient inside a one-pixel gray outline, with the label in a
 * font scaled to the button's height. createUI hands every button the same delegate object.
 * installUI settles each button's colors from the defaults table, and paint reads the enabled,
 * armed and pressed state from the model on each repaint.
 */
package com.ixvodex.laf;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;

public class QDIButtonUI extends BasicButtonUI {
	/**
	 * Every button shares this one UI object, so the background and foreground fields hold
	 * whatever the most recent installUI call read.
	 */
	static QDIButtonUI instance = new QDIButtonUI();

	public static ComponentUI createUI(JComponent c) {
		return instance;
	}

	Color background;
	Color foreground;

	/*
	 * take the button colors from the defaults table, unless the
	 * component has its own
	 */
	public void installUI(JComponent c) {
		background = UIManager.getColor("Button.background");
		foreground = UIManager.getColor("Button.foreground");
		// A color the application set itself is kept. Only a missing color, or one that came from
		// a defaults table (a UIResource), is replaced, so switching look and feel updates
		// defaults without overriding explicit choices.
		if (c.getBackground() == null)
			c.setBackground(background);
		else if (c.getBackground() instanceof UIResource)
			c.setBackground(background);
		if (c.getForeground() == null)
			c.setForeground(foreground);
		else if (c.getForeground() instanceof UIResource)
			c.setForeground(foreground);

		super.installUI(c);

	}

	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		Graphics2D g2 = (Graphics2D) g;

		Insets i = c.getInsets();
		Rectangle viewRect = new Rectangle(i.left, i.top, b.getWidth()
				- (i.right + i.left), b.getHeight() - (i.bottom + i.top));

		Rectangle iconRect = new Rectangle(0, 0, 0, 0);
		Rectangle labelRect = new Rectangle(0, 0, 0, 0);

		// scale font
		int fontHeight = c.getHeight() / 3;
		// The font is one third of the component height, but at least 10 points: a 24-pixel button
		// gives 8, which is raised to 10, while a 45-pixel one gives 15.
		if (fontHeight < 10)
			fontHeight = 10;
		g2.setFont(new Font(c.getFont().getName(), c.getFont().getStyle(), fontHeight));

		// This fills iconRect and labelRect and returns the text, clipped if it does not fit the
		// view. The scaled font's metrics are passed so the layout matches what is drawn, and with
		// no text the icon-text gap counts as zero.
		String text = SwingUtilities
				.layoutCompoundLabel(
						c,
						g2.getFontMetrics(),
						b.getText(),
						b.getIcon(),
						b.getVerticalAlignment(),
						b.getHorizontalAlignment(),
						b.getVerticalTextPosition(),
						b.getHorizontalTextPosition(),
						viewRect,
						iconRect,
						labelRect,
						b.getText() == null ? 0 : b.getIconTextGap());

		// create shadow buffer graphics

		BufferedImage buff = new BufferedImage(c.getWidth(), c.getHeight(),
				BufferedImage.TYPE_INT_ARGB);

		Graphics2D gbg = buff.createGraphics();

		// These locals shadow the shared fields and read the button's own colors, so each button
		// paints with what installUI or the application gave it.
		Color background = c.getBackground();
		Color foreground = c.getForeground();
		Color bgt = new Color(background.getRed(), background.getGreen(),
				background.getBlue(), 127);

		Color upColor = new Color(247, 247, 247);
		Color downColor = new Color(202, 202, 202);

		if (!model.isEnabled()) {
			upColor = QDILookAndFeel.wh;
			downColor = QDILookAndFeel.gr;
			foreground = new Color(160, 160, 160);
		}

		if (model.isEnabled()) {
			// Only while the mouse is held down over the button does the gradient reverse, to gray
			// at the top and white at the bottom.
			if (model.isArmed() && model.isPressed()) {
				Color bgp = background.darker().darker().darker();
				bgt = new Color(bgp.getRed(), bgp.getGreen(), bgp.getBlue(), 127);
				upColor = Color.GRAY;
				downColor = Color.WHITE;
			}
		}

		gbg.setColor(bgt);
		g2.setPaint(new GradientPaint(0, 0, upColor, 0, c.getHeight(),
				downColor, true));
		g2.fillRect(1, 1, c.getWidth() - 1, c.getHeight() - 1);
		g2.setColor(new Color(144, 144, 144));
		g2.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);

		// draw the buffered graphics to the button
		gbg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP,
				1.0f));
		gbg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.drawImage(buff, 0, 0, c);
		gbg.dispose();
		g2
				.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// render text
		g2.setColor(foreground);
		// The label rectangle's y is its top edge, so the ascent is added to reach the baseline
		// that drawString expects.
		g2
				.drawString(
						text,
						(int) labelRect.getX(),
						(int) labelRect.getY()
								+ g2.getFontMetrics().getAscent());
		// icon
		if (b.getIcon() != null)
			b.getIcon().paintIcon(c, g, (int) iconRect.getX(),
					(int) iconRect.getY());
	}
}
